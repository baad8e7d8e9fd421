package com.melsatix.bkbtnanywhere;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown instead of the main screen on a device with no soft navigation bar.
 */
public class COM_BLFOUR_Nothaving extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("This device has no soft navigation bar, which this app needs.");
        setContentView(text);
    }
}
