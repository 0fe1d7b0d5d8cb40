/*
 * Checks TVSettings. It shows the premium expiry from GlobalVariables, the device's ANDROID_ID and
 * the quality saved in preferences. Its save button writes the checked quality to both preferences
 * and GlobalVariables.quality, and LoginActivity restores it on creation. Each test starts from
 * TestSupport.reset, without a login key. A last check shows that MovieDetails inflates its
 * layout.
 */
package com.example.exoplayer;

import static com.example.exoplayer.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static TVSettings open() throws Exception {
        TVSettings settings = Robolectric.buildActivity(TVSettings.class).setup().get();
        settle();
        return settings;
    }

    private static String text(TVSettings settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePremiumDateTheDeviceIdAndTheSavedQuality() throws Exception {
        GlobalVariables.premiumDate = "2027-06-30";
        // Written into Robolectric's secure settings, where the screen reads this value as the
        // device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TVSettings settings = open();
        assertEquals("2027-06-30", text(settings, R.id.expiry_text));
        assertTrue(text(settings, R.id.notice_text).contains("ważne do 2027-06-30."));
        assertEquals("a1b2c3d4", text(settings, R.id.imei_text));
        // With no quality saved, best is checked; the save test below pairs best with 720p.
        assertTrue(((RadioButton) settings.findViewById(R.id.best)).isChecked());

        // With 480p saved, a newly opened screen checks lower.
        TestSupport.prefs().edit().putString("Quality", "480p").apply();
        assertTrue(((RadioButton) open().findViewById(R.id.lower)).isChecked());
    }

    @Test
    public void saveStoresTheCheckedQualityThatTheNextLoginRestores() throws Exception {
        // Parallel arrays: each radio and the quality string it saves.
        int[] radios = {R.id.lowest, R.id.lower, R.id.best};
        String[] qualities = {"360p", "480p", "720p"};
        for (int i = 0; i < radios.length; i++) {
            TVSettings settings = open();
            ((RadioButton) settings.findViewById(radios[i])).setChecked(true);
            settings.findViewById(R.id.saveButton).performClick();
            assertEquals(qualities[i], TestSupport.prefs().getString("Quality", ""));
            assertEquals(qualities[i], GlobalVariables.quality);
            assertEquals("Wybrano jakość " + qualities[i], ShadowToast.getTextOfLatestToast());
        }
        TVSettings settings = open();
        ((RadioButton) settings.findViewById(R.id.lowest)).setChecked(true);
        settings.findViewById(R.id.saveButton).performClick();
        // Overwritten, so the next check shows that LoginActivity restored 360p from preferences.
        GlobalVariables.quality = "720p";
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("360p", GlobalVariables.quality);
    }

    @Test
    public void movieDetailsShowsItsLayout() {
        MovieDetails details = Robolectric.buildActivity(MovieDetails.class).setup().get();
        android.view.ViewGroup content = details.findViewById(android.R.id.content);
        // content holds exactly one child, the inflated layout.
        assertEquals(1, content.getChildCount());
    }
}
