/*
 * Checks two screens reached from the drawer: the PIN settings screen, which keeps the PIN in the
 * "lockscreen" shared preferences under "pin", and the about screen's text.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    @Test
    public void lockScreenSettingsRefuseAnEmptyPinAndKeepAGivenOne() {
        LockscreenSettingsActivity activity = Robolectric.buildActivity(LockscreenSettingsActivity.class).setup().get();
        // Saving an empty field shows a toast, stores nothing and keeps the screen open. A
        // non-empty PIN is stored exactly as typed, and the screen finishes.
        activity.findViewById(R.id.button_save).performClick();
        assertEquals("Enter a PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences("lockscreen", Context.MODE_PRIVATE).contains("pin"));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edittext_pin)).setText("2468");
        activity.findViewById(R.id.button_save).performClick();
        assertEquals("2468", activity.getSharedPreferences("lockscreen", Context.MODE_PRIVATE).getString("pin", null));
        assertTrue(activity.isFinishing());

        // With a PIN already saved, a fresh instance must show the title "Change PIN".
        activity = Robolectric.buildActivity(LockscreenSettingsActivity.class).setup().get();
        assertEquals("Change PIN", ((TextView) activity.findViewById(R.id.textview_pin_title)).getText().toString());
    }

    @Test
    public void aboutShowsNameVersionAndContact() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text must contain the name, the version name and the developer address taken
        // from resources.
        String about = ((TextView) activity.findViewById(R.id.textview_about)).getText().toString();
        assertTrue(about.contains("Vault"));
        assertTrue(about.contains("1.0"));
        assertTrue(about.contains(activity.getString(R.string.developer_email)));
    }
}
