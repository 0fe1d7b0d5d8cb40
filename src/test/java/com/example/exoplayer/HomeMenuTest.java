/*
 * Opens the home menu after a logged-in reset. Checks what its account check on opening leaves in
 * GlobalVariables, and what each tile then does: either open the next screen or show a toast
 * refusing access. Tiles are driven both by click and by remote keys through press.
 */
package com.example.exoplayer;

import static com.example.exoplayer.TestSupport.USER;
import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.press;
import static com.example.exoplayer.TestSupport.settle;
import static com.example.exoplayer.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetLoggedIn();
    }

    /**
     * settle lets the account check started on creation deliver before any tile is used, since the
     * tiles depend on isPremium.
     */
    private static HomeMenu open() throws Exception {
        HomeMenu menu = Robolectric.buildActivity(HomeMenu.class).setup().get();
        settle();
        return menu;
    }

    @Test
    public void unpaidAccountOpensSeriesAndSettingsButNotLiveTvOrVod() throws Exception {
        HomeMenu menu = open();
        // The account flags are kept as Strings: "0" for this unpaid account, and "1" after
        // setPremium.
        assertEquals("0", GlobalVariables.isPremium);
        assertEquals("2027-06-30", GlobalVariables.premiumDate);

        menu.findViewById(R.id.livetv).performClick();
        assertEquals("You current package does not allow you to access Live TV", ShadowToast.getTextOfLatestToast());
        press(menu.getWindow(), menu.findViewById(R.id.vod), KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("You current package does not allow you to access VOD", ShadowToast.getTextOfLatestToast());
        // Neither refused tile started an activity.
        assertNull(nextStarted(menu));

        menu.findViewById(R.id.setting).performClick();
        // The tile with id setting opens SerialTV, not the settings screen; settings come from the
        // preferences tile below.
        assertEquals(SerialTV.class.getName(), nextStarted(menu));
    }

    @Test
    public void settingsOpenFromTheirTile() throws Exception {
        HomeMenu menu = open();
        press(menu.getWindow(), menu.findViewById(R.id.preferences), KeyEvent.KEYCODE_ENTER);
        assertEquals(TVSettings.class.getName(), nextStarted(menu));
    }

    @Test
    public void paidAccountOpensLiveTvAndVod() throws Exception {
        ApiStandIn.setPremium(USER, true);
        HomeMenu menu = open();
        assertEquals("1", GlobalVariables.isPremium);
        menu.findViewById(R.id.livetv).performClick();
        assertEquals(LiveTV.class.getName(), nextStarted(menu));
        // A second menu is opened for VOD because the first one has already started LiveTV.
        HomeMenu again = open();
        again.findViewById(R.id.vod).performClick();
        assertEquals(VideoOnDemand.class.getName(), nextStarted(again));
    }

    @Test
    public void aFailedAccountCheckShowsFailedAndKeepsTheGlobals() throws Exception {
        // The key is replaced with one the service did not issue at login, so the account check
        // fails.
        GlobalVariables.loginKey = "not-issued";
        open();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // isPremium stays as the reset left it, the empty string, since the failed check writes
        // nothing.
        assertEquals("", GlobalVariables.isPremium);
    }

    @Test
    public void backShowsTheAppcompatExitDialog() throws Exception {
        HomeMenu menu = open();
        menu.onBackPressed();
        // Back builds the AndroidX AlertDialog, not the platform one, with a No button and the
        // exit message.
        assertTrue(shownDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) shownDialog();
        assertEquals("No", exit.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Click Yes to exit!", ((android.widget.TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }
}
