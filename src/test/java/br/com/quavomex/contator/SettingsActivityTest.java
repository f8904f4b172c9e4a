/*
 * Opens SettingsActivity the way the app does, through MainActivity's settings menu item, with
 * steps and sound seeded in the preferences. The tests check that the screen shows the stored
 * values and that Save writes its fields. They also check that MainActivity uses the new values
 * after it resumes, that the up arrow discards edits, and that a settings screen with no
 * MainActivity behind it hands over to MainActivity. MainActivity is paused before settings is
 * built and resumed later, as on a real return.
 */
package br.com.quavomex.contator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("apcpont", Context.MODE_PRIVATE);
    private ActivityController<MainActivity> main;
    private SettingsActivity settings;

    @Before
    public void openSettings() {
        // The values differ from the defaults of 1 and off, so the fields can be seen to come from
        // storage.
        prefs.edit().putInt("increaseValue", 2).putInt("decreaseValue", 3).putBoolean("sound", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses MainActivity so that the later resume, which is where MainActivity rereads its
        // steps, follows the real order.
        main.pause();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void showsSavedSettingsAndSaveAppliesOnReturn() {
        assertEquals("2", settings.textInputIncrement.getText().toString());
        assertEquals("3", settings.textInputDecrease.getText().toString());
        assertTrue(settings.soundSwitch.isChecked());

        settings.textInputIncrement.setText("5");
        // "abc" cannot be parsed as a step.
        settings.textInputDecrease.setText("abc");
        settings.soundSwitch.setChecked(false);
        settings.buttonSave.performClick();
        assertTrue(settings.isFinishing());
        // Sound is written as soon as Save is pressed, before MainActivity resumes.
        assertFalse(prefs.getBoolean("sound", true));

        main.resume();
        main.get().findViewById(R.id.buttonAdd).performClick();
        main.get().findViewById(R.id.buttonRemove).performClick();
        // The count goes 0 plus 5 to 5, then 5 minus 1 to 4. So the increase step is now 5, and
        // the unparsable decrease step acts as 1.
        assertEquals("4", ((TextView) main.get().findViewById(R.id.numberResult)).getText().toString());
    }

    @Test
    public void upArrowFinishesWithoutSaving() {
        settings.textInputIncrement.setText("9");
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // The stored step is still the seeded 2. The default of 1 would apply only if the key were
        // missing.
        assertEquals(2, prefs.getInt("increaseValue", 1));
    }

    @Test
    public void restoredAloneOpensMainInstead() {
        // A null instance stands for no live MainActivity. In that case SettingsActivity finishes
        // and starts MainActivity instead.
        MainActivity.instance = null;
        settings = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
