/*
 * Plays one video stream full screen. onCreate wires click and key handlers on the player view,
 * schedules a focus move and starts MediaUrlTask, which posts GlobalVariables.movieId and loginKey
 * to the login API and stores the reply's "media" value in streamUrl. On success, and if the
 * activity is not destroyed, onPostExecute calls startPlayback, which releases any old player,
 * builds a new one, attaches it to the view and gives it a media source for streamUrl. Pause and
 * destroy release the player (stop does so under a condition), keeping three of its values in
 * fields that the next startPlayback passes back; onResume rebuilds once streamUrl is no longer
 * "DEFAULT".
 */
package com.example.exoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import c.a.a.a.h1.v;
import c.a.a.a.k1.q;
import c.a.a.a.k1.s;
import c.a.a.a.x;
import c.a.a.a.z;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Each player built here gets this activity as its listener through player.a(this) in
 * buildMediaSource, so the three a(...) overrides at the end receive its callbacks.
 */
public class FullscreenExoVideoActivity extends AppCompatActivity implements c.a.a.a.o0.b_2 {

    private PlayerView playerView;
    private c.a.a.a.x0 player;
    ProgressBar progressBar;
    private LinearLayout container;
    /**
     * These three outlive each player: releasePlayer copies them from the old one and
     * startPlayback hands them to the next, so the first build uses true, 0 and 0.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private Handler uiHandler;
    private Runnable uiRunnable;
    /**
     * Written twice: MediaUrlTask stores the raw "media" value here on its background thread, and
     * startPlayback later overwrites it with streamUrl.
     */
    String url = "";
    public int controlsShown = 0;
    /**
     * "DEFAULT" marks that no address has been fetched yet; onResume compares against it before
     * rebuilding a player.
     */
    public String streamUrl = "DEFAULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fullscreenexovideo);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        playerView = findViewById(R.id.vlc_surface);
        playerView.requestFocus();
        progressBar = findViewById(R.id.progress);
        container = findViewById(R.id.vlc_container);
        // controlsShown alternates on each click. From 0 it calls playerView.b() and restarts the 3 s
        // focus timer; from 1 it only resets to 0, so every second click changes nothing on
        // screen.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsShown == 0) {
                    playerView.b();
                    uiHandler.removeCallbacks(uiRunnable);
                    uiHandler.postDelayed(uiRunnable, 3000);
                    controlsShown = 1;
                } else {
                    controlsShown = 0;
                }
            }
        });
        playerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false below lets the view's default key handling run as well. Center
                // and Enter share the click toggle, and DPAD_DOWN calls b() whatever controlsShown holds.
                // Only the key-down of a press acts, so a press toggles once.
                event.startTracking();
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (controlsShown != 0) {
                        controlsShown = 0;
                    } else {
                        playerView.b();
                        uiHandler.removeCallbacks(uiRunnable);
                        uiHandler.postDelayed(uiRunnable, 3000);
                        controlsShown = 1;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (controlsShown != 0) {
                        controlsShown = 0;
                    } else {
                        playerView.b();
                        uiHandler.removeCallbacks(uiRunnable);
                        uiHandler.postDelayed(uiRunnable, 3000);
                        controlsShown = 1;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    playerView.b();
                }
                return false;
            }
        });
        uiHandler = new Handler();
        uiRunnable = new Runnable() {
            @Override
            public void run() {
                container.requestFocus();
            }
        };
        // First focus move, 3 s after creation; the toggles remove the pending one before posting
        // again, so at most one is queued.
        uiHandler.postDelayed(uiRunnable, 3000);
        // Start a background async task to get movie url info
        new MediaUrlTask(this).execute(GlobalVariables.movieId, GlobalVariables.loginKey);
    }

    /**
     * Wraps the uri with an h1.s builder over an s factory made from this context, the result of
     * i0.a with the app name and a q, then passes the source, true and this activity to the
     * current player, so player must already be assigned, as startPlayback ensures.
     */
    private v buildMediaSource(Uri uri) {
        q bandwidthMeter = new q();
        s dataSourceFactory = new s(this,
                c.a.a.a.l1.i0.a(this, getString(R.string.app_name)), bandwidthMeter);
        c.a.a.a.h1.s mediaSource = new c.a.a.a.h1.s.b_2(dataSourceFactory).a(uri);
        player.a(mediaSource);
        player.a(true);
        player.a(this);
        return mediaSource;
    }

    /**
     * Only true is passed in this file: it adds the translucent-status flag to the window and sets
     * the immersive flags on the player view, while false would only clear FLAG_FULLSCREEN and
     * leave the view's flags as they are.
     */
    private void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Runs on the main thread from onPostExecute or onResume. releasePlayer comes first so the old
     * player's values are saved into the fields and it is freed before z.b makes the replacement;
     * player is then assigned before buildMediaSource, which calls methods on it.
     */
    private void startPlayback() {
        progressBar.setVisibility(View.VISIBLE);
        setFullscreen(true);
        releasePlayer();

        player = z.b(this);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        url = streamUrl;
        v mediaSource = buildMediaSource(Uri.parse(url));
        player.c(2);
        player.a(playWhenReady);
        player.a(currentWindow, playbackPosition);
        player.a(mediaSource, false, false);
        // The bar is shown at the start and hidden here within the same main-thread call, so no
        // frame is drawn in between.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Fetches the stream address off the main thread; the context parameter is not stored, and the
     * task works through the outer activity's getString, url, streamUrl and startPlayback.
     */
    public class MediaUrlTask extends AsyncTask<String, Void, String> {
        public MediaUrlTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String movieId = params[0];
            String loginKey = params[1];
            String data = "";
            // The endpoint is the LoginAPI string resource with "&vodPlayer" appended; HomeMenu's
            // account check uses the same resource with "&account".
            String urlAddress = getString(R.string.LoginAPI) + "&vodPlayer";
            try {
                OutputStream outputStream;
                URL url = new URL(urlAddress);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // Form-encoded body, e.g. movieId "12" and loginKey "a b" give
                // "movie_id=12&login_key=a+b".
                String postData = URLEncoder.encode("movie_id", "UTF-8") + "=" + URLEncoder.encode(movieId, "UTF-8") + "&"
                        + URLEncoder.encode("login_key", "UTF-8") + "=" + URLEncoder.encode(loginKey, "UTF-8");
                bufferedWriter.write(postData);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    data = data + line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            } catch (IOException e) {
                // Any connection or read error, an HTTP error status raised by getInputStream
                // among them, ends the task with "fail" and no playback.
                return "fail";
            }
            try {
                // The body may carry &quot; entities in place of quotes, so they are restored
                // before parsing; &amp; in the "media" value is restored the same way.
                data = data.replace("&quot;", "\"");
                JSONObject json = new JSONObject(data);
                // url here is the activity's String field, since the URL local above ended with
                // its try block; getString throws when "media" is missing, which also gives
                // "fail".
                url = json.getString("media");
                url = url.replace("&amp;", "&");
                streamUrl = url;
            } catch (Exception e) {
                return "fail";
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            // A screen already destroyed gets no player.
            if (result.equalsIgnoreCase("success") && !isDestroyed()) {
                // A "fail" result leaves streamUrl unchanged, so nothing plays and onResume keeps
                // skipping the rebuild while it still holds "DEFAULT".
                startPlayback();
            }
        }
    }

    /**
     * Copies three values from the player into playWhenReady, playbackPosition and currentWindow
     * before a() and dropping the reference; with no player it does nothing, so the lifecycle
     * methods can call it in any order.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.n();
            playbackPosition = player.A();
            currentWindow = player.x();
            player.a();
            player = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSystemUi();
        // onPause has normally released already; this also covers a player that onPostExecute
        // built while the activity was paused.
        releasePlayer();
        // The player released at pause is built again once the address is known.
        if (!streamUrl.equals("DEFAULT")) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (c.a.a.a.l1.i0.a < Build.VERSION_CODES.N || player == null) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * State and timeline callbacks are required by the listener interface but ignored here.
     */
    @Override
    public void a(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void a(c.a.a.a.y0 timeline, Object manifest, int
            reason) {
    }

    @Override
    public void a(x error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
