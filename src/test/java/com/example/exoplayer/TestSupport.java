package com.example.exoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ApiStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** What the tests share: the API stand-in, a reset of the process-wide state, and waiting for tasks. */
final class TestSupport {
    static final String USER = "jan@example.com";
    static final String PASSWORD = "tajne123";

    /** AsyncTasks run one after another on a real thread, as AsyncTask's own serial executor runs them, but counted. */
    private static final AtomicInteger pendingTasks = new AtomicInteger();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    private TestSupport() {
    }

    /** Starts the API stand-in, marks every account unpaid and resets GlobalVariables to its first values. */
    static void reset() throws Exception {
        // normal permissions, granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE");
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pendingTasks.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    pendingTasks.decrementAndGet();
                }
            });
        });
        ApiStandIn.start();
        ApiStandIn.setPremium(USER, false);
        GlobalVariables.loginKey = "";
        GlobalVariables.isPremium = "";
        GlobalVariables.premiumDate = "";
        GlobalVariables.quality = "720p";
        GlobalVariables.selectedCategoryId = "0";
        GlobalVariables.movieId = "0";
        GlobalVariables.selectedSeriesId = "0";
        GlobalVariables.selectedEpisodeId = "0";
        GlobalVariables.selectedChannelId = "0";
        GlobalVariables.autoPlay = true;
        GlobalVariables.channels = null;
        GlobalVariables.movieList = null;
        GlobalVariables.seriesList = null;
        GlobalVariables.episodeList = null;
        GlobalVariables.channelCache = new ArrayList<>();
        GlobalVariables.adsEnabled = false;
        MainActivity.currentMediaUrl = "";
    }

    /** As reset, then logged in: GlobalVariables holds a login key the stand-in issued. */
    static void resetLoggedIn() throws Exception {
        reset();
        GlobalVariables.loginKey = loginKey();
    }

    /** The app's preferences, where LoginActivity and TVSettings keep what they save. */
    static android.content.SharedPreferences prefs() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    /** The device has no active network. */
    static void noNetwork() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** A login key issued by the stand-in, as LoginActivity would get it. */
    static String loginKey() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + ApiStandIn.PORT + "/api.php?&login").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + USER + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(body).getString("login_key");
    }

    /** Runs the main looper until every AsyncTask has finished and its results are delivered. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (pendingTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("background tasks did not finish");
    }

    /** The class name of the activity the activity started next, or null. */
    static String nextStarted(android.app.Activity activity) {
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Lets a frame pass, so that what was shown is laid out. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** A key pressed down on the view, as the remote sends it: the view takes focus and the window routes the key. */
    static void press(android.view.Window window, View view, int keyCode) {
        frame();
        view.requestFocus();
        window.getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A key pressed and released on the view: a view with no key listener of its own takes it as a click. */
    static void pressAndRelease(android.view.Window window, View view, int keyCode) {
        press(window, view, keyCode);
        window.getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether a shown text view under the view reads exactly the text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
