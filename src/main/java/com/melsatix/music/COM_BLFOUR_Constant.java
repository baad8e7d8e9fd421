package com.melsatix.music;

/**
 * Names of the music bars' settings: the preferences file and its keys.
 */
public class COM_BLFOUR_Constant {
    public static final String prefname = "musicpref";
    public static final String size = "size";
    public static final String barheight = "barheight";
    public static final String mcolor = "mcolor";
}
