package com.melsatix.music;

import android.content.Context;

/**
 * Reads and writes the music bars' settings in the preferences file that the callers name.
 */
public class COM_BLFOUR_Sp {

    /**
     * The bars' stroke width; 10 until one is saved.
     */
    public static int getSize(Context context, String prefname, String key) {
        return context.getSharedPreferences(prefname, Context.MODE_PRIVATE).getInt(key, 10);
    }

    /**
     * 1 Large, 2 Mediam, 3 Small; Large until one is saved.
     */
    public static int getHeight(Context context, String prefname, String key) {
        return context.getSharedPreferences(prefname, Context.MODE_PRIVATE).getInt(key, 1);
    }

    public static int getMColor(Context context, String prefname, String key, int defaultColor) {
        return context.getSharedPreferences(prefname, Context.MODE_PRIVATE).getInt(key, defaultColor);
    }

    public static void saveHeight(Context context, String prefname, String key, int height) {
        context.getSharedPreferences(prefname, Context.MODE_PRIVATE).edit().putInt(key, height).apply();
    }

    public static void saveMColor(Context context, String prefname, String key, int color) {
        context.getSharedPreferences(prefname, Context.MODE_PRIVATE).edit().putInt(key, color).apply();
    }
}
