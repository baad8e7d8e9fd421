package com.melsatix.bkbtnanywhere;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's settings: the screens read and write "onoff" and "musicserv" through the static
 * pref and editor once an instance has been made.
 */
public class COM_BLFOUR_MyUtils {
    public static SharedPreferences pref;
    public static SharedPreferences.Editor editor;

    public COM_BLFOUR_MyUtils(Context context) {
        pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();
    }
}
