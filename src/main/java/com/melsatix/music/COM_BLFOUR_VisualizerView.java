/*
 * Holds the newest FFT frame and redraws on each one: updateVisualizerFFT stores the array and
 * invalidates, and onDraw hands that array and a rect covering the whole view to the renderers in
 * the order they were added.
 */
package com.melsatix.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Keeps the last FFT frame and has each renderer draw it over the view's bounds.
 */
public class COM_BLFOUR_VisualizerView extends View {
    private byte[] mFFTBytes;
    private final Rect mRect = new Rect();
    private final ArrayList<COM_BLFOUR_BarGraphCOMLWFOURRenderer> mRenderers = new ArrayList<>();

    public COM_BLFOUR_VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller's array itself is stored, not a copy, so a change to it before the next draw
     * shows up in that draw.
     */
    public void updateVisualizerFFT(byte[] bytes) {
        mFFTBytes = bytes;
        invalidate();
    }

    public void addRenderer(COM_BLFOUR_BarGraphCOMLWFOURRenderer renderer) {
        mRenderers.add(renderer);
    }

    public void clearRenderers() {
        mRenderers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the first frame arrives nothing is drawn, even when renderers have been added.
        if (mFFTBytes == null) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        for (COM_BLFOUR_BarGraphCOMLWFOURRenderer renderer : mRenderers) {
            renderer.render(canvas, mFFTBytes, mRect);
        }
    }
}
