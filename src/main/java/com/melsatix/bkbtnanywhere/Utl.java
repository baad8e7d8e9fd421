package com.melsatix.bkbtnanywhere;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view from a 1080x1920 design, as COM_BLFOUR_GalleryAdapter does. The Vivo forms keep the
 * design's shape by taking both sides from the screen width. The margins and rules the layout gave
 * the view stay.
 */
public class Utl {

    public static void SetUILinear(Context context, View view, int w, int h) {
        setSize(context, view, w, h, false);
    }

    public static void SetUILinearVivo(Context context, View view, int w, int h) {
        setSize(context, view, w, h, true);
    }

    public static void SetUIRelative(Context context, View view, int w, int h) {
        setSize(context, view, w, h, false);
    }

    public static void SetUIRelativeVivo(Context context, View view, int w, int h) {
        setSize(context, view, w, h, true);
    }

    private static void setSize(Context context, View view, int w, int h, boolean vivo) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dm.widthPixels * w / 1080;
        params.height = vivo ? dm.widthPixels * h / 1080 : dm.heightPixels * h / 1920;
        view.setLayoutParams(params);
    }
}
