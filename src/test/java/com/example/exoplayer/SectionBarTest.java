/*
 * Checks the navigation bar that the five main screens share, under Robolectric. It covers which
 * screen each section row starts and with which intent flags, whether the current screen finishes,
 * TVSettings' premium refusal, the focus artwork of each button, and the logout dialog. Each case
 * builds a fresh activity through open, which waits in settle for that activity's background
 * tasks. It then pops the intents the activity started from its shadow's queue. setUp logs in
 * before every test, so each screen loads from the local API server, and it resets process-wide
 * GlobalVariables such as isPremium and adsEnabled, which some tests change.
 */
package com.example.exoplayer;

import static com.example.exoplayer.TestSupport.USER;
import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.press;
import static com.example.exoplayer.TestSupport.pressAndRelease;
import static com.example.exoplayer.TestSupport.settle;
import static com.example.exoplayer.TestSupport.shownDialog;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bar of sections and logout that LiveTV, VideoOnDemand, SerialTV, EpisodesActivity and TVSettings share. */
@RunWith(RobolectricTestRunner.class)
public class SectionBarTest {
    /**
     * Flags expected on a row that replaces the whole task. rowsOpen compares getFlags() for
     * equality, so any flag beyond these fails the check.
     */
    private static final int CLEAR_TASK = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
    /**
     * CLEAR_TASK's flags plus CLEAR_TOP; the expected tables use it for the series and settings
     * rows.
     */
    private static final int CLEAR_TOP_AND_TASK = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
    /**
     * Row ids in the order that rowsOpen's expected tables are indexed: index 0 is live TV and
     * index 3 is settings. The logout row is not here because it opens a dialog, not a screen.
     */
    private static final int[] ROWS = {R.id.tv_layout, R.id.vod_layout, R.id.series_layout, R.id.settings_layout};

    @Before
    public void setUp() throws Exception {
        // Logged in with a key the server issued, so screens that load on creation receive data.
        TestSupport.resetLoggedIn();
    }

    private static Activity open(Class<? extends Activity> screen) throws Exception {
        // setup() runs create, start and resume; settle then waits until every AsyncTask started
        // by then has delivered its result on the main looper.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** Each row by click and by key: the screen it opens (or null), its flags, and whether this screen finishes. */
    private static void rowsOpen(Class<? extends Activity> screen, Object[][] expected) throws Exception {
        // Eight cases per screen: four rows, each reached by click and by key. Each case uses a
        // newly built activity, so one row's start or finish cannot carry into the next.
        for (int row = 0; row < ROWS.length; row++) {
            for (boolean byKey : new boolean[] {false, true}) {
                Activity activity = open(screen);
                if (byKey) {
                    // Keys alternate by row, so both remote keys are covered: rows 0 and 2 send
                    // DPAD_CENTER and rows 1 and 3 send ENTER. pressAndRelease sends key-down then
                    // key-up, which a view with no key listener of its own takes as a click.
                    pressAndRelease(activity.getWindow(), activity.findViewById(ROWS[row]), row % 2 == 0 ? KeyEvent.KEYCODE_DPAD_CENTER : KeyEvent.KEYCODE_ENTER);
                } else {
                    activity.findViewById(ROWS[row]).performClick();
                }
                // Pops the first intent this activity started, or null if it started none.
                Intent next = shadowOf(activity).getNextStartedActivity();
                String where = screen.getSimpleName() + " row " + row + (byKey ? " by key" : " by click");
                // A null entry marks the screen's own section row, which must start nothing.
                if (expected[row] == null) {
                    assertNull(where, next);
                    continue;
                }
                // Each expected entry holds the target class, the flags and whether the source
                // screen finishes, in that order.
                assertEquals(where, ((Class<?>) expected[row][0]).getName(), next.getComponent().getClassName());
                assertEquals(where, expected[row][1], next.getFlags());
                // In the tables below, the tv and vod rows expect the source screen to finish; the
                // series and settings rows expect it to stay.
                assertEquals(where, expected[row][2], activity.isFinishing());
                // A second pop must find nothing, so one row action starts exactly one screen.
                assertNull(where, shadowOf(activity).getNextStartedActivity());
            }
        }
    }

    @Test
    public void everyScreensRowsOpenTheirScreensWithTheirFlags() throws Exception {
        Object[] tv = {LiveTV.class, CLEAR_TASK, true};
        Object[] vod = {VideoOnDemand.class, CLEAR_TASK, true};
        Object[] series = {SerialTV.class, CLEAR_TOP_AND_TASK, false};
        Object[] settings = {TVSettings.class, CLEAR_TOP_AND_TASK, false};
        // LiveTV's own row starts nothing, while VideoOnDemand's own row, on the next line, starts
        // VideoOnDemand again.
        rowsOpen(LiveTV.class, new Object[][] {null, vod, series, settings});
        rowsOpen(VideoOnDemand.class, new Object[][] {tv, vod, series, settings});
        rowsOpen(SerialTV.class, new Object[][] {tv, vod, null, settings});
        rowsOpen(EpisodesActivity.class, new Object[][] {tv, vod, series, settings});
        // TVSettings refuses its first three rows without premium, so isPremium is set to "1"
        // before its pass. The next test checks the refusal.
        GlobalVariables.isPremium = "1";
        rowsOpen(TVSettings.class, new Object[][] {tv, vod, series, settings});
    }

    @Test
    public void settingsOpensTvVodAndSeriesOnlyWithPremium() throws Exception {
        // Indexed like ROWS. The fourth row, settings itself, is not exercised here.
        String[] refused = {"Live TV", "VOD", "Serial TV"};
        for (int row = 0; row < 3; row++) {
            Activity settings = open(TVSettings.class);
            settings.findViewById(ROWS[row]).performClick();
            // reset cleared isPremium, so each row shows a refusal toast naming its section and
            // starts nothing.
            assertEquals("You current package does not allow you to access " + refused[row], ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(settings));
        }
    }

    @Test
    public void focusSwapsEachButtonToItsFocusArtworkAndBack() throws Exception {
        // Each entry holds the view that takes focus, the button whose background changes, the
        // unfocused drawable and the focused drawable. The search button is its own focus target.
        int[][] artwork = {{R.id.tv_layout, R.id.tv_Btn, R.drawable.mkchannel, R.drawable.mkchannel_focus},
                {R.id.vod_layout, R.id.vod_Btn, R.drawable.mkvideo, R.drawable.mkvideo_focus},
                {R.id.series_layout, R.id.series_Btn, R.drawable.tvseries, R.drawable.tvseries_focus},
                {R.id.settings_layout, R.id.settings_Btn, R.drawable.mksetting, R.drawable.mksetting_focus},
                {R.id.logout_layout, R.id.logout_Btn, R.drawable.logoutbtn, R.drawable.logoutbtn_focus},
                {R.id.searchbar_Btn, R.id.searchbar_Btn, R.drawable.searchbtn_off, R.drawable.searchbtn_on}};
        for (Class<? extends Activity> screen : new Class[] {LiveTV.class, VideoOnDemand.class, SerialTV.class, EpisodesActivity.class, TVSettings.class}) {
            Activity activity = open(screen);
            for (int[] entry : artwork) {
                if (activity.findViewById(entry[0]) == null) {
                    continue; // TVSettings has no search
                }
                // Lets a frame pass so the views are laid out and can take focus.
                TestSupport.frame();
                activity.findViewById(entry[0]).requestFocus();
                assertEquals(screen.getSimpleName(), entry[3], artwork(activity, entry[1]));
                // Moves focus to a different row (vod when tv is under test, otherwise tv); this
                // must restore the unfocused artwork.
                activity.findViewById(entry[0] == R.id.tv_layout ? R.id.vod_layout : R.id.tv_layout).requestFocus();
                assertEquals(screen.getSimpleName(), entry[2], artwork(activity, entry[1]));
            }
        }
    }

    private static int artwork(Activity activity, int button) {
        // Robolectric's shadow reports the resource id the background drawable was created from,
        // which the Drawable itself does not expose.
        return shadowOf(((Button) activity.findViewById(button)).getBackground()).getCreatedFromResId();
    }

    /** The logout dialog by click or by key; Yes pressed the same way. What Yes did: adsEnabled, the screen started, finishing. */
    private static Object[] logout(Class<? extends Activity> screen, boolean byKey, boolean yes) throws Exception {
        // Opens the dialog and answers it the same way, both by click or both by key.
        return logout(screen, byKey, byKey, yes);
    }

    /** The logout dialog opened by click or by key, and Yes or No pressed by click or by key. */
    private static Object[] logout(Class<? extends Activity> screen, boolean openByKey, boolean byKey, boolean yes) throws Exception {
        // Cleared first, so the returned flag shows only what the answer set.
        GlobalVariables.adsEnabled = false;
        Activity activity = open(screen);
        if (openByKey) {
            // Opening by key sends only a key-down, so the dialog is expected to appear from
            // ENTER's key-down alone.
            press(activity.getWindow(), activity.findViewById(R.id.logout_layout), KeyEvent.KEYCODE_ENTER);
        } else {
            activity.findViewById(R.id.logout_layout).performClick();
        }
        // Null if no dialog is showing, in which case the next lines throw.
        Dialog dialog = shownDialog();
        int button = yes ? R.id.yes_btn : R.id.no_btn;
        if (byKey) {
            // The key goes to the dialog's own window, not the activity's, because the dialog's
            // buttons are in that window.
            press(dialog.getWindow(), dialog.findViewById(button), KeyEvent.KEYCODE_DPAD_CENTER);
        } else {
            dialog.findViewById(button).performClick();
        }
        // Either answer must close the dialog.
        assertFalse(dialog.isShowing());
        // The test compares this triple in order: adsEnabled after the answer, the class name of
        // the screen started or null, and whether the screen is finishing.
        return new Object[] {GlobalVariables.adsEnabled, nextStarted(activity), activity.isFinishing()};
    }

    @Test
    public void logoutYesDoesWhatEachPathSaysAndNoKeepsTheScreen() throws Exception {
        String login = LoginActivity.class.getName();
        // Yes on every screen and by every path sets adsEnabled to true, starts LoginActivity and
        // finishes the screen.
        Object[] toLogin = {true, login, true};
        assertEquals(asList(toLogin), asList(logout(LiveTV.class, false, true)));
        assertEquals(asList(toLogin), asList(logout(LiveTV.class, true, true)));
        assertEquals(asList(toLogin), asList(logout(VideoOnDemand.class, false, true)));
        assertEquals(asList(toLogin), asList(logout(VideoOnDemand.class, true, true)));
        assertEquals(asList(toLogin), asList(logout(SerialTV.class, false, true)));
        assertEquals(asList(toLogin), asList(logout(SerialTV.class, true, true)));
        assertEquals(asList(toLogin), asList(logout(EpisodesActivity.class, false, true)));
        assertEquals(asList(toLogin), asList(logout(EpisodesActivity.class, true, true)));
        assertEquals(asList(toLogin), asList(logout(TVSettings.class, false, true)));
        assertEquals(asList(toLogin), asList(logout(TVSettings.class, true, true)));
        for (Class<? extends Activity> screen : new Class[] {LiveTV.class, VideoOnDemand.class, SerialTV.class, EpisodesActivity.class, TVSettings.class}) {
            // the dialog that a click opens, confirmed with the remote's key
            assertEquals(screen.getSimpleName(), asList(toLogin), asList(logout(screen, false, true, true)));
            // No must leave adsEnabled false, start nothing and keep the screen open, whether
            // answered by click or by key.
            for (boolean byKey : new boolean[] {false, true}) {
                assertEquals(screen.getSimpleName(), asList(false, null, false), asList(logout(screen, byKey, false)));
            }
        }
    }

    @Test
    public void afterLogoutTheLoginScreenFillsTheSavedFieldsWithoutLoggingIn() throws Exception {
        // Saved credentials, which the login screen reads when it is created.
        TestSupport.prefs().edit().putString("username", USER).putString("password", "tajne123").apply();
        logout(VideoOnDemand.class, false, true);
        // Cleared so the last assertion can tell whether LoginActivity logged in by itself.
        GlobalVariables.loginKey = "";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        // The saved username fills the field. No started screen and an unchanged login key show
        // that filling the fields does not submit them.
        assertEquals(USER, ((EditText) login.findViewById(R.id.emailaddress)).getText().toString());
        assertNull(nextStarted(login));
        assertTrue(GlobalVariables.loginKey.isEmpty());
    }
}
