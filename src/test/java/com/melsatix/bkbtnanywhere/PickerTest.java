/*
 * Tests the three ways to put a picture on the strip. The image and emoji pickers go through the
 * shared pick helper; CreateemojiActivity goes through create(), and its result is read from
 * COM_BLFOUR_MainActivity's four static slots by row() and from the strip's background bitmap by
 * strip(). Each test first creates COM_BLFOUR_CustomService so its static imageView exists.
 */
package com.melsatix.bkbtnanywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The strip's pictures: image, emoji image and typed emojis, with the emoji rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoftNavBarResources.class)
public class PickerTest {

    @Before
    public void stripRuns() {
        Robolectric.buildService(COM_BLFOUR_CustomService.class).create();
    }

    private static Bitmap strip() {
        // Once a picture is set, the background is expected to be a BitmapDrawable; any other
        // drawable makes the cast fail.
        return ((BitmapDrawable) COM_BLFOUR_CustomService.imageView.getBackground()).getBitmap();
    }

    /** Lists one row per asset, puts the tapped one (the second) on the strip and closes; back closes. */
    private static void pick(Class<? extends Activity> picker, String folder, int secondColour) throws Exception {
        Activity activity = Robolectric.buildActivity(picker).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(activity.getAssets().list(folder).length, list.getAdapter().getCount());
        // Position 1 is the second row; the caller passes that asset's top-left colour, so pixel
        // (0, 0) of the strip shows which asset was applied.
        shadowOf(list).performItemClick(1);
        assertEquals(secondColour, strip().getPixel(0, 0));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(picker).setup().get();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagePickerPutsTheTappedImageOnTheStrip() throws Exception {
        pick(SetImageActivity.class, "Imagenav", Color.parseColor("#1B5E20"));
    }

    @Test
    public void emojiPickerPutsTheTappedImageOnTheStrip() throws Exception {
        pick(SetemojiActivity.class, "emojinav", Color.parseColor("#FFF9C4"));
    }

    private static CreateemojiActivity create(String typed) {
        CreateemojiActivity create = Robolectric.buildActivity(CreateemojiActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.enter)).setText(typed);
        create.findViewById(R.id.save).performClick();
        return create;
    }

    private static String row() {
        // Slots print as [text] from t1 to t4, so two emojis in the middle slots read [][😀][😎][].
        TextView[] slots = {COM_BLFOUR_MainActivity.t1, COM_BLFOUR_MainActivity.t2, COM_BLFOUR_MainActivity.t3, COM_BLFOUR_MainActivity.t4};
        StringBuilder row = new StringBuilder();
        for (TextView slot : slots) {
            row.append('[').append(slot.getText()).append(']');
        }
        return row.toString();
    }

    @Test
    public void twoTypedEmojisGoInTypedOrderAndTheSampleGoesOnTheStrip() {
        // The main screen is set up first so its static slots and sample exist before anything is
        // saved.
        Robolectric.buildActivity(COM_BLFOUR_MainActivity.class).setup();
        CreateemojiActivity create = create("😀😎");
        // Two emojis go into slots 2 and 3 in the order typed, and the sample bitmap goes on the
        // strip, compared here by width.
        assertEquals("[][😀][😎][]", row());
        assertEquals(COM_BLFOUR_MainActivity.sample.getWidth(), strip().getWidth());
        assertTrue(create.isFinishing());
        // Letters and a space beside two emojis are accepted, since only the emojis are counted,
        // and the row stays the same.
        create("😀😎 ok");
        assertEquals("[][😀][😎][]", row());
    }

    @Test
    public void threeAndFourEmojisFillTheRowFromTheStart() {
        Robolectric.buildActivity(COM_BLFOUR_MainActivity.class).setup();
        create("😀😎🙂");
        assertEquals("[😀][😎][🙂][]", row());
        create("😀😎🙂🚀");
        assertEquals("[😀][😎][🙂][🚀]", row());
    }

    @Test
    public void zeroOneOrFiveEmojisAreRefused() {
        Robolectric.buildActivity(COM_BLFOUR_MainActivity.class).setup();
        // These count 0, 1 and 5 emojis; each must bring the toast and leave the screen open.
        for (String typed : new String[]{"abc", "😀", "😀😎🙂🚀🌟"}) {
            CreateemojiActivity create = create(typed);
            assertEquals("Enter only 4 emojis", ShadowToast.getTextOfLatestToast());
            assertFalse(create.isFinishing());
        }
    }

    @Test
    public void emojisAreCountedBySurrogatePairs() {
        // Counting goes by surrogate pairs, so "a😀b😎" gives 2, while ☀, a single char, gives 0
        // even though isEmoji accepts it. isEmoji is true for a string containing any emoji, and
        // false for plain letters and for the empty string.
        assertEquals(2, COM_BLFOUR_MainActivity.getCountEmoji("a😀b😎"));
        assertEquals(0, COM_BLFOUR_MainActivity.getCountEmoji("☀"));
        assertTrue(COM_BLFOUR_MainActivity.isEmoji("☀"));
        assertTrue(COM_BLFOUR_MainActivity.isEmoji("x😀"));
        assertFalse(COM_BLFOUR_MainActivity.isEmoji("abc"));
        assertFalse(COM_BLFOUR_MainActivity.isEmoji(""));
    }
}
