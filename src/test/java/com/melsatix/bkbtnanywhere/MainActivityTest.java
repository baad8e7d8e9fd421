/*
 * Drives COM_BLFOUR_MainActivity under Robolectric with the soft navigation bar shadow. Each test
 * builds a fresh screen through open(), acts on it by clicks or by calling its callbacks directly,
 * and checks the resulting dialogs, started or stopped intents, stored preferences and views.
 */
package com.melsatix.bkbtnanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen on a device with a soft navigation bar: its checks, the strip on and off, and its colour. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoftNavBarResources.class)
public class MainActivityTest {

    @Before
    public void overlayAllowed() {
        // Overlay drawing is allowed at the start of each test; the overlay test turns it off
        // itself to reach its dialog.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static COM_BLFOUR_MainActivity open() {
        // setup() runs create, start, resume and visible, so any dialog shown during start-up
        // already exists when this returns.
        return Robolectric.buildActivity(COM_BLFOUR_MainActivity.class).setup().get();
    }

    @Test
    public void autoStartDialogOnAListedBrandStoresSkipAndOpensItsSettings() {
        // The brand "vivo" is expected to get the auto-start dialog and, after allow, the vivo
        // background start-up screen named below.
        ShadowBuild.setBrand("vivo");
        COM_BLFOUR_MainActivity main = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.skip)).setChecked(true);
        // With skip checked, allow must store "checked" under skipMessage in the "auto" file,
        // start the brand's settings screen and close the dialog.
        dialog.findViewById(R.id.tvallow).performClick();

        assertEquals("checked", main.getSharedPreferences("auto", Context.MODE_PRIVATE).getString("skipMessage", null));
        assertEquals("com.vivo.permissionmanager.activity.BgStartUpManagerActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void autoStartDialogFollowsTheStoredSkipAndTheBrands() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the manufacturer is set here, not the brand, and the dialog is still expected.
        ShadowBuild.setManufacturer("Xiaomi");
        open();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Not on the first launch: the check runs once.
        ShadowDialog.reset();
        // reset() cleared the latest dialog, so null here means the second launch showed none;
        // clearing the "back" file below makes a launch count as the first again.
        open();
        assertNull(ShadowDialog.getLatestDialog());

        // A stored "checked" keeps it away even on a first launch; an unlisted brand never has it.
        app.getSharedPreferences("back", 0).edit().clear().commit();
        app.getSharedPreferences("auto", 0).edit().putString("skipMessage", "checked").commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        // Both files are cleared again, so the missing dialog can only come from the unlisted
        // manufacturer.
        ShadowBuild.setManufacturer("Google");
        app.getSharedPreferences("back", 0).edit().clear().commit();
        app.getSharedPreferences("auto", 0).edit().clear().commit();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void overlayDialogAllowOpensTheOverlaySettingsAndDenyCloses() {
        // With overlay drawing refused, the latest alert dialog is the overlay request.
        ShadowSettings.setCanDrawOverlays(false);
        COM_BLFOUR_MainActivity main = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A dialog button click posts its work to the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Allow starts the overlay permission screen for a result and leaves the activity open;
        // deny, below, finishes it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertFalse(main.isFinishing());

        main = open();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionsAreAskedAndADenialOrAnEmptyResultCloses() {
        COM_BLFOUR_MainActivity main = open();
        // 102 is the request code the activity sends, and the results below must carry it to be
        // handled.
        assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(102, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(main.isFinishing());
        // A single denial among the results is enough to finish the activity.
        main.onRequestPermissionsResult(102, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());

        main = open();
        // An empty result, which Android delivers when the request is cancelled, must also finish
        // it.
        main.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noticeHidesFromABottomInsetOf150Px() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // The real height exceeds the usable height by the bottom inset: 149 px keeps textview1
        // visible and 150 px hides it, so 150 is the cut-off.
        display.setRealHeight(height + 149);
        assertEquals(View.VISIBLE, open().findViewById(R.id.textview1).getVisibility());
        display.setRealHeight(height + 150);
        assertEquals(View.GONE, open().findViewById(R.id.textview1).getVisibility());
    }

    @Test
    public void stripSwitchStartsAndStopsTheServiceAndKeepsTheState() {
        COM_BLFOUR_MainActivity main = open();
        // Robolectric only records the start, so the test builds the service from the recorded
        // intent; then a foreground notification, the strip view in the window manager and onoff
        // true are all expected, and a fresh screen must show the pressed icon.
        main.findViewById(R.id.btnonoff).performClick();
        Intent start = shadowOf(main).getNextStartedService();
        ServiceController<COM_BLFOUR_CustomService> service =
                Robolectric.buildService(COM_BLFOUR_CustomService.class, start).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(wm.getViews().contains(service.get().view));
        assertTrue(COM_BLFOUR_MyUtils.pref.getBoolean("onoff", false));
        assertIcon(R.drawable.check_presed, open());

        // The second click must stop the same component; the test destroys the service itself,
        // after which its view must be gone and onoff false.
        main.findViewById(R.id.btnonoff).performClick();
        assertEquals(start.getComponent(), shadowOf(main).getNextStoppedService().getComponent());
        service.destroy();
        assertFalse(wm.getViews().contains(service.get().view));
        assertFalse(COM_BLFOUR_MyUtils.pref.getBoolean("onoff", true));
        assertIcon(R.drawable.check_unpresed, open());
    }

    private static void assertIcon(int id, COM_BLFOUR_MainActivity main) {
        ImageView icon = main.findViewById(R.id.btnonoff);
        // Identifies the icon by the drawable resource it was created from, read through its
        // shadow.
        assertEquals(id, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void colourPickerOkPaintsTheRunningStrip() {
        // The strip service is created first so its static imageView exists; OK without choosing a
        // colour is expected to paint it blue.
        Robolectric.buildService(COM_BLFOUR_CustomService.class).create();
        open().findViewById(R.id.selectcolor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, ((ColorDrawable) COM_BLFOUR_CustomService.imageView.getBackground()).getColor());
    }
}
