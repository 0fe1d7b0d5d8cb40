/*
 * Drives the login screen from a full reset, without a stored key, filling the fields through
 * submit and letting settle deliver the reply. Results are read from several places:
 * GlobalVariables.loginKey, the username, password and Quality preferences, the activity started
 * next, toasts and dialogs.
 */
package com.example.exoplayer;

import static com.example.exoplayer.TestSupport.PASSWORD;
import static com.example.exoplayer.TestSupport.USER;
import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.prefs;
import static com.example.exoplayer.TestSupport.settle;
import static com.example.exoplayer.TestSupport.shownDialog;
import static com.example.exoplayer.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        // Unlike resetLoggedIn in the other tests, reset leaves loginKey empty, which several
        // asserts below depend on.
        TestSupport.reset();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills the form, clicks the login button and settles, so the reply has arrived by the time
     * submit returns.
     */
    private static void submit(LoginActivity login, String user, String password, boolean remember) throws Exception {
        ((EditText) login.findViewById(R.id.emailaddress)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(remember);
        login.findViewById(R.id.loginButton).performClick();
        settle();
    }

    @Test
    public void goodCredentialsStoreTheKeyAndOpenTheHomeMenu() throws Exception {
        LoginActivity login = open();
        submit(login, USER, PASSWORD, false);
        assertNotEquals("", GlobalVariables.loginKey);
        assertEquals(HomeMenu.class.getName(), nextStarted(login));
        // With remember unchecked, the username preference stays unset.
        assertEquals("", prefs().getString("username", ""));
    }

    @Test
    public void wrongPasswordShowsTheErrorDialogThatOkCloses() throws Exception {
        LoginActivity login = open();
        submit(login, USER, "wrong", false);
        Dialog error = shownDialog();
        // The error dialog is found by its text and closed by its okButton; no key is stored and
        // nothing is started.
        assertTrue(shows(error.getWindow().getDecorView(), "Tus credenciales no son válidas"));
        assertNull(nextStarted(login));
        assertEquals("", GlobalVariables.loginKey);
        error.findViewById(R.id.okButton).performClick();
        assertFalse(error.isShowing());
    }

    @Test
    public void emptyFieldsShowTheToastAndSendNothing() throws Exception {
        LoginActivity login = open();
        // An empty password alone triggers the toast, so both fields must be filled.
        submit(login, USER, "", false);
        assertEquals("Por favor, introduzca su correo electrónico y contraseña", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog());
        assertEquals("", GlobalVariables.loginKey);
    }

    @Test
    public void rememberMeSavesTheCredentialsAndTheNextStartLogsInByItself() throws Exception {
        submit(open(), USER, PASSWORD, true);
        assertEquals(USER, prefs().getString("username", ""));
        assertEquals(PASSWORD, prefs().getString("password", ""));

        // The key is cleared so that the second start must log in again by itself from the saved
        // credentials.
        GlobalVariables.loginKey = "";
        // The Quality saved here must reach GlobalVariables.quality when the login screen starts.
        prefs().edit().putString("Quality", "480p").apply();
        LoginActivity again = open();
        settle();
        assertEquals(USER, ((EditText) again.findViewById(R.id.emailaddress)).getText().toString());
        assertNotEquals("", GlobalVariables.loginKey);
        assertEquals(HomeMenu.class.getName(), nextStarted(again));
        assertEquals("480p", GlobalVariables.quality);
    }

    @Test
    public void afterALogoutTheSavedFieldsAreFilledWithoutLoggingIn() throws Exception {
        prefs().edit().putString("username", USER).putString("password", PASSWORD).apply();
        // With adsEnabled set, the saved credentials only fill the fields: no login is sent and no
        // screen starts.
        GlobalVariables.adsEnabled = true;
        LoginActivity login = open();
        settle();
        assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertNull(nextStarted(login));
        assertEquals("", GlobalVariables.loginKey);
    }

    @Test
    public void withoutANetworkTheLoginButtonShowsTheInternetDialog() throws Exception {
        // The network check comes before any request: the internet dialog shows and no key is
        // stored.
        TestSupport.noNetwork();
        LoginActivity login = open();
        submit(login, USER, PASSWORD, false);
        assertTrue(shows(shownDialog().getWindow().getDecorView(), "Brak połączenia z internetem"));
        assertEquals("", GlobalVariables.loginKey);
    }

    @Test
    public void backShowsTheExitDialogThatNieCloses() {
        LoginActivity login = open();
        login.onBackPressed();
        AlertDialog exit = (AlertDialog) shownDialog();
        assertEquals("Nie", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so that the dismissal queued by the button click runs before
        // isShowing is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        // Nie only closes the dialog; the activity keeps running.
        assertFalse(login.isFinishing());
    }
}
