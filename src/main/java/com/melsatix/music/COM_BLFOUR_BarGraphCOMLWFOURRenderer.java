package com.melsatix.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws an FFT frame as bars: one bar for every n-th frequency bin (n is mDivisions), as tall as the
 * bin's magnitude, standing on the bottom edge or hanging from the top. The bar size and colour
 * saved by COM_BLFOUR_Music_setting are read on each draw; the paint's own colour stands until a
 * colour is saved.
 */
public class COM_BLFOUR_BarGraphCOMLWFOURRenderer {
    private final Context mContext;
    private final int mDivisions;
    private final Paint mPaint;
    private final boolean mTop;
    private final int mDefaultColor;

    public COM_BLFOUR_BarGraphCOMLWFOURRenderer(Context context, int divisions, Paint paint, boolean top) {
        mContext = context;
        mDivisions = divisions;
        mPaint = paint;
        mTop = top;
        mDefaultColor = paint.getColor();
    }

    /**
     * The frame holds real and imaginary byte pairs, so a bin's magnitude is at most 128 * sqrt(2).
     * Large bars may fill the view, Mediam half and Small a third of it.
     */
    public void render(Canvas canvas, byte[] fft, Rect rect) {
        int barheight = COM_BLFOUR_Sp.getHeight(mContext, COM_BLFOUR_Constant.prefname, COM_BLFOUR_Constant.barheight);
        mPaint.setColor(COM_BLFOUR_Sp.getMColor(mContext, COM_BLFOUR_Constant.prefname, COM_BLFOUR_Constant.mcolor, mDefaultColor));
        int bars = fft.length / (2 * mDivisions);
        for (int i = 0; i < bars; i++) {
            int k = 2 * mDivisions * i;
            float magnitude = (float) Math.hypot(fft[k], fft[k + 1]);
            float length = rect.height() * magnitude / (181f * barheight);
            float x = rect.left + (i + 0.5f) * rect.width() / bars;
            if (mTop) {
                canvas.drawLine(x, rect.top, x, rect.top + length, mPaint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - length, mPaint);
            }
        }
    }
}
