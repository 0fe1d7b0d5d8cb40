/*
 * Builds every activity the manifest declares through create, start and resume while logged in,
 * and checks that each one has a content view.
 */
package com.example.exoplayer;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {
    @Test
    public void everyActivityOfTheManifestIsCreated() throws Exception {
        TestSupport.resetLoggedIn();
        // Asks the package manager for the app's own package with GET_ACTIVITIES, so that the
        // activities array is filled.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            // the screen's loads are delivered before the next screen opens, as a user opens them one after another
            TestSupport.settle();
            // The class name is the failure message, so a failing assert names the screen.
            assertNotNull(info.name, activity.findViewById(android.R.id.content));
        }
    }
}
