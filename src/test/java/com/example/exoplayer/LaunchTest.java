/*
 * Resolves the launcher activity from the manifest, as a home screen would, then starts it and
 * checks the login form.
 */
package com.example.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The launcher activity that the manifest names opens on the login form, its fonts taken from assets. */
    @Test
    public void launcherShowsLoginForm() throws Exception {
        // A MAIN plus LAUNCHER intent limited to this package matches only the app's own entry
        // points.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher must exist; with a second one, the get(0) below would pick one of
        // them arbitrarily.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);

        // The activity is given the same MAIN intent it would receive from a launcher.
        Activity login = Robolectric.buildActivity(launcher, main).setup().get();
        EditText email = login.findViewById(R.id.emailaddress);
        EditText password = login.findViewById(R.id.password);
        CheckBox remember = login.findViewById(R.id.checkbox);
        Button loginButton = login.findViewById(R.id.loginButton);
        assertNotNull(email);
        assertNotNull(password);
        assertNotNull(remember);
        // Only the button text is checked; the fields just need to exist in the layout.
        assertEquals("Zaloguj", loginButton.getText().toString());
        Typeface heading = ((TextView) login.findViewById(R.id.heading1)).getTypeface();
        assertNotNull(heading);
        // A typeface other than DEFAULT shows that the custom font was applied.
        assertNotSame(Typeface.DEFAULT, heading);
    }
}
