/*
 * Exercises COM_BLFOUR_Music_setting and COM_BLFOUR_MusicService under Robolectric. The settings
 * test clicks the screen and reads values back from the "musicpref" file through stored(); the
 * drawing tests create the service, feed its Visualizer fake FFT frames through the shadow, and
 * render the service's bar view into a bitmap to inspect one column of pixels.
 */
package com.melsatix.bkbtnanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.melsatix.music.COM_BLFOUR_Constant;
import com.melsatix.music.COM_BLFOUR_Sp;
import com.melsatix.music.COM_BLFOUR_VisualizerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

/** The music settings and the music bars. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private static COM_BLFOUR_Music_setting openSettings() {
        return Robolectric.buildActivity(COM_BLFOUR_Music_setting.class).setup().get();
    }

    private static int stored(String key) {
        // A key never written reads as 0, so a missing value fails the equality checks below.
        return RuntimeEnvironment.getApplication().getSharedPreferences(COM_BLFOUR_Constant.prefname, Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void settingsToggleTheServiceAndStoreSizeAndColour() {
        COM_BLFOUR_Music_setting settings = openSettings();
        // The settings screen is expected to place an AdView in its ad container.
        assertTrue(((FrameLayout) settings.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        settings.findViewById(R.id.btnonoff).performClick();
        assertEquals(COM_BLFOUR_MusicService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
        assertTrue(COM_BLFOUR_MyUtils.pref.getBoolean("musicserv", false));
        settings.findViewById(R.id.btnonoff).performClick();
        assertEquals(COM_BLFOUR_MusicService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
        assertFalse(COM_BLFOUR_MyUtils.pref.getBoolean("musicserv", true));

        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(2);
        // Position 2 is the third entry, Small, stored as 3 once the looper runs the selection
        // callback: stored value = position + 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, stored(COM_BLFOUR_Constant.barheight));

        settings.findViewById(R.id.setbarcolor).performClick();
        // OK without picking a colour is expected to store Color.BLUE under mcolor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, stored(COM_BLFOUR_Constant.mcolor));

        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void reopenedSettingsShowAndKeepTheStoredSize() {
        // A stored 2 (Mediam) must select position 1, and the spinner's own first selection
        // callback must not overwrite it.
        COM_BLFOUR_Sp.saveHeight(RuntimeEnvironment.getApplication(), COM_BLFOUR_Constant.prefname, COM_BLFOUR_Constant.barheight, 2);
        Spinner spinner = openSettings().findViewById(R.id.spinner);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(2, stored(COM_BLFOUR_Constant.barheight));
    }

    private static void frame(byte value) {
        // The service's static visualizer must already exist; the shadow source fills every byte
        // of the capture with the given value, and triggerDataCapture hands it to the service's
        // listener.
        ShadowVisualizer visualizer = shadowOf(COM_BLFOUR_MusicService.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, value);
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();
    }

    /** The bars drawn on a 256x100 view: the column of pixels through the first bar. */
    private static int[] firstBar() {
        COM_BLFOUR_VisualizerView view = COM_BLFOUR_MusicService.visualizerView;
        // Measured and laid out by hand at 256x100, so the bar lengths below depend on a known
        // height of 100.
        view.measure(View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 256, 100);
        Bitmap bitmap = Bitmap.createBitmap(256, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] column = new int[100];
        // Copies the pixels at x = 2 from top to bottom, so column[99] is the bottom row, where
        // bars stand.
        bitmap.getPixels(column, 0, 1, 2, 0, 1, 100);
        return column;
    }

    @Test
    public void fftFramesDrawBarsInTheStoredColourAndStoppingReleasesTheVisualizer() {
        Context app = RuntimeEnvironment.getApplication();
        COM_BLFOUR_Sp.saveMColor(app, COM_BLFOUR_Constant.prefname, COM_BLFOUR_Constant.mcolor, Color.GREEN);
        ServiceController<COM_BLFOUR_MusicService> service =
                Robolectric.buildService(COM_BLFOUR_MusicService.class).create().startCommand(0, 1);
        COM_BLFOUR_VisualizerView view = COM_BLFOUR_MusicService.visualizerView;
        assertSame(view, service.get().view.findViewById(R.id.vvservice));

        // Every byte 90 gives each bin a magnitude of hypot(90, 90) ≈ 127.3; at Large (1) a bar is
        // 100 * 127.3 / 181 ≈ 70 px tall, rising from row 99 to about row 30, so row 35 is covered
        // and row 25 is not.
        frame((byte) 90);
        assertEquals(View.VISIBLE, view.getVisibility());
        int[] bar = firstBar();
        assertEquals(Color.GREEN, bar[99]);
        assertEquals(Color.GREEN, bar[35]);
        assertEquals(0, bar[25]);

        // An all-zero frame is expected to hide the view, and destroying the service to release
        // the visualizer and clear the static field.
        frame((byte) 0);
        assertEquals(View.GONE, view.getVisibility());
        service.destroy();
        assertNull(COM_BLFOUR_MusicService.visualizer);
    }

    @Test
    public void smallerStoredSizesDrawShorterBarsInThePaintColourUntilOneIsSaved() {
        Context app = RuntimeEnvironment.getApplication();
        // Only create is run, with no start command; the static visualizer and view are expected
        // to exist already.
        Robolectric.buildService(COM_BLFOUR_MusicService.class).create();
        frame((byte) 90);
        // No colour has been saved in this test, so the bars keep the paint's own colour. Mediam
        // (2) gives 100 * 127.3 / 362 ≈ 35 px, up to about row 65: row 70 is drawn and row 60 is
        // not.
        COM_BLFOUR_Sp.saveHeight(app, COM_BLFOUR_Constant.prefname, COM_BLFOUR_Constant.barheight, 2);
        int[] bar = firstBar();
        assertEquals(200, Color.alpha(bar[70]));
        assertTrue(Color.red(bar[70]) > 220 && Color.green(bar[70]) < 80);
        assertEquals(0, bar[60]);
        // The size is read on each draw, so no new frame is needed. Small (3) gives 100 * 127.3 /
        // 543 ≈ 23 px, up to about row 77: row 80 is drawn and row 72 is not.
        COM_BLFOUR_Sp.saveHeight(app, COM_BLFOUR_Constant.prefname, COM_BLFOUR_Constant.barheight, 3);
        bar = firstBar();
        assertEquals(200, Color.alpha(bar[80]));
        assertEquals(0, bar[72]);
        // An empty array is the edge case for checkArr, which must return true for it.
        assertTrue(COM_BLFOUR_MusicService.checkArr(new byte[0]));
    }
}
