package com.melsatix.bkbtnanywhere;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Sizes a view from a 1080x1920 design, as COM_BLFOUR_GalleryAdapter does. The Vivo forms keep the
 * design's shape by taking both sides from the screen width. The margins and rules the layout gave
 * the view stay.
 */
public class Utl {

    public static void SetUILinear(Context context, View view, int w, int h) {
        setSize(context, view, (LinearLayout.LayoutParams) view.getLayoutParams(), w, h, false);
    }

    public static void SetUILinearVivo(Context context, View view, int w, int h) {
        setSize(context, view, (LinearLayout.LayoutParams) view.getLayoutParams(), w, h, true);
    }

    public static void SetUIRelative(Context context, View view, int w, int h) {
        setSize(context, view, (RelativeLayout.LayoutParams) view.getLayoutParams(), w, h, false);
    }

    public static void SetUIRelativeVivo(Context context, View view, int w, int h) {
        setSize(context, view, (RelativeLayout.LayoutParams) view.getLayoutParams(), w, h, true);
    }

    private static void setSize(Context context, View view, ViewGroup.LayoutParams params, int w, int h, boolean vivo) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.width = dm.widthPixels * w / 1080;
        params.height = vivo ? dm.widthPixels * h / 1080 : dm.heightPixels * h / 1920;
        view.setLayoutParams(params);
    }
}
