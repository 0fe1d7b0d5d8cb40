/*
 * Starts the app as a launcher would and prints what its first screen shows. It finds the launcher
 * activity by querying the package manager with a MAIN/LAUNCHER intent limited to the app's
 * package, then builds that activity with the same intent. It then prints the visible text views
 * of the activity's window, and of the latest dialog if that dialog is still showing. The server
 * is started before the activity is built and stopped at the end, so the first screen's requests
 * can reach it.
 */
package com.example.exoplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;

/**
 * The start (README): runs the manifest's launcher activity under Robolectric with the API stand-in
 * serving, and prints what the first screen shows. Not one of the tests: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiStandIn.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the manifest declares no launcher activity.
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        System.out.println("API stand-in serving at " + activity.getString(R.string.LoginAPI));
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + activity.getString(R.string.app_name) + "):");
        print(activity.getWindow().getDecorView(), activity);
        // The latest dialog the app created, if any; one already dismissed is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), activity);
        }
        ApiStandIn.stop();
    }

    /** Each shown text view of the tree: its kind, id, text and, for an empty field, its hint. */
    static void print(View view, Activity activity) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A view with no id (View.NO_ID is -1) prints as a dash, since getResourceEntryName
            // would throw for it.
            String id = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "-";
            // An empty EditText prints its hint in brackets; any other text view prints its text,
            // even when empty.
            String shown = text.getText().length() == 0 && view instanceof EditText ? "(" + text.getHint() + ")" : text.getText().toString();
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + shown);
        }
        // Children are visited in order, depth first, so the output follows the layout tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
