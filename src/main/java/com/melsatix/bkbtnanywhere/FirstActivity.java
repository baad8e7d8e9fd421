package com.melsatix.bkbtnanywhere;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by SplashActivity when start-up ends; it leads on to the main screen.
 */
public class FirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, COM_BLFOUR_MainActivity.class));
        finish();
    }
}
