/*
 * Drives MainActivity under Robolectric through its own views, options menu and reset dialog, and
 * checks the shown count against the "apcpont" preferences file. Tests seed that file before
 * start() because the activity reads it while it is being set up. Ads are counted from the log
 * lines the stub ad SDKs write, and sounds from the MediaPlayer shadows Robolectric creates.
 * Calling start() twice builds a fresh activity, so it sees preferences changed in between.
 */
package br.com.quavomex.contator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same file and keys MainActivity uses: "oldnumber" holds the count as a string,
     * "increaseValue" and "decreaseValue" hold the steps as ints, and "sound" holds a boolean.
     * Robolectric gives each test a fresh application, so each test begins with this file empty.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("apcpont", Context.MODE_PRIVATE);
    private MainActivity activity;

    private String shown() {
        return ((TextView) activity.findViewById(R.id.numberResult)).getText().toString();
    }

    private void start() {
        // Runs a new activity through create, start and resume. A second call leaves the earlier
        // instance in place and reassigns the field.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    /**
     * Opens the confirmation with the fab and presses the given button. It then idles the main
     * looper so work the click posted has run before the caller asserts.
     */
    private void reset(int button) {
        activity.findViewById(R.id.fab).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sums both tags because either ad branch may show an ad, and the test must count one ad
     * however it is shown.
     */
    private int ads() {
        return ShadowLog.getLogsForTag("AdColony").size() + ShadowLog.getLogsForTag("StartApp").size();
    }

    /**
     * Gives the intent the menu item started, or null if it started none.
     */
    private Intent menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsStoredCount() {
        // The count is stored as a string, not an int.
        prefs.edit().putString("oldnumber", "42").commit();
        start();
        assertEquals("42", shown());
    }

    @Test
    public void startShowsZeroForMissingOrUnparsableCount() {
        // A missing key and a value that does not parse both fall back to 0 instead of failing.
        start();
        assertEquals("0", shown());
        prefs.edit().putString("oldnumber", "abc").commit();
        start();
        assertEquals("0", shown());
    }

    @Test
    public void addUsesIncreaseStepAndStoresCount() {
        // With a step of 3, one tap takes 0 to 3, and the new count is written back as the string
        // "3".
        prefs.edit().putInt("increaseValue", 3).commit();
        start();
        tap(R.id.buttonAdd, 1);
        assertEquals("3", shown());
        assertEquals("3", prefs.getString("oldnumber", null));
    }

    @Test
    public void removeUsesDecreaseStepBelowZeroAndStoresCount() {
        // With a step of 2, one tap takes 0 to -2, so the count is not held at zero.
        prefs.edit().putInt("decreaseValue", 2).commit();
        start();
        tap(R.id.buttonRemove, 1);
        assertEquals("-2", shown());
        assertEquals("-2", prefs.getString("oldnumber", null));
    }

    @Test
    public void resetYesSetsZeroAndCancelKeepsCount() {
        start();
        // Two taps at the default step of 1 give 2. Cancel must keep that value, and confirming
        // must show and store 0.
        tap(R.id.buttonAdd, 2);
        reset(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("2", shown());
        reset(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", shown());
        assertEquals("0", prefs.getString("oldnumber", null));
    }

    @Test
    public void twentiethTapShowsOneAdAndResetRestartsTapCount() {
        start();
        tap(R.id.buttonAdd, 10);
        reset(AlertDialog.BUTTON_POSITIVE);
        // Ten taps before the reset plus 19 after it would be 29, which is past 20, so seeing no
        // ad here proves the reset set the tap count back. The 20th tap after the reset then gives
        // exactly one ad.
        tap(R.id.buttonRemove, 19);
        assertEquals(0, ads());
        tap(R.id.buttonAdd, 1);
        assertEquals(1, ads());
    }

    @Test
    public void soundPlaysClipPerTapOnlyWhenOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Without media info for a source, ShadowMediaPlayer fails when a player is set up, so
        // every source gets default info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
        tap(R.id.buttonAdd, 1);
        tap(R.id.buttonRemove, 1);
        // With sound off, start and the two taps create only one player between them.
        assertEquals(1, players.size());

        prefs.edit().putBoolean("sound", true).commit();
        start();
        tap(R.id.buttonAdd, 1);
        ShadowMediaPlayer added = players.get(players.size() - 1);
        // Adding plays R.raw.success on a player that has been started.
        assertEquals(R.raw.success, added.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, added.getState());
        tap(R.id.buttonRemove, 1);
        assertEquals(R.raw.error, players.get(players.size() - 1).getSourceResId());
        // Removing plays R.raw.error, and by then the previous player has been released.
        assertEquals(ShadowMediaPlayer.State.END, added.getState());
        tap(R.id.buttonAdd, 1);
        reset(AlertDialog.BUTTON_POSITIVE);
        // A confirmed reset also plays the error clip.
        assertEquals(R.raw.error, players.get(players.size() - 1).getSourceResId());
    }

    @Test
    public void aboutShowsItsText() {
        start();
        Intent intent = menu(R.id.about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The first child of the content frame is the root of activity_about, which holds the
        // about text.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void rateOpensStoreAppOrElseStorePage() {
        start();
        // Robolectric does not check intents by default, so the market intent counts as started
        // even though nothing handles it.
        assertEquals(Uri.parse("market://details?id=br.com.quavomex.contator"), menu(R.id.rate).getData());

        Uri page = Uri.parse("http://play.google.com/store/apps/details?id=br.com.quavomex.contator");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Only the web page gets a handler. With checkActivities on, starting an intent that has
        // no handler throws, so the market intent fails and the activity falls back to the store
        // page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = menu(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(page, web.getData());
    }

    @Test
    public void exitGoesHome() {
        start();
        // Exit starts the home screen instead of only finishing.
        Intent intent = menu(R.id.exit);
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }
}
