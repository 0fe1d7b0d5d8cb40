/*
 * Plays one episode full screen. onCreate starts a MediaUrlTask, which posts the selected episode
 * id and login key from GlobalVariables to the server. The task pulls the "media" field out of the
 * JSON reply and stores it in streamUrl. On success, onPostExecute calls startPlayback, which
 * releases any old player, takes a new one from z.b, attaches it to playerView and gives it a
 * media source built from streamUrl. The player is released on pause and destroy, and under a
 * version check on stop; onResume rebuilds it only once streamUrl has left its "DEFAULT" value. A
 * shared Handler task moves focus to the player container three seconds after creation and after
 * each time the controls are toggled on.
 */
package com.example.exoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import c.a.a.a.h1.f0;
import c.a.a.a.h1.v;
import c.a.a.a.j1.k;
import c.a.a.a.k1.q;
import c.a.a.a.k1.s;
import c.a.a.a.l1.i0;
import c.a.a.a.m0;
import c.a.a.a.p0;
import c.a.a.a.x;
import c.a.a.a.x0;
import c.a.a.a.y0;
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

public class SeriesPlayer extends AppCompatActivity implements c.a.a.a.o0.b_2 {

    private PlayerView playerView;
    /**
     * Null whenever no player is held; only startPlayback assigns it and only releasePlayer sets
     * it back to null.
     */
    private x0 player;

    /**
     * These three values are read back from the old player in releasePlayer and handed to the next
     * one in startPlayback; the first build uses true, window 0 and position 0.
     */
    private boolean playWhenReady = true;
    private int resumeWindow = 0;
    private long resumePosition = 0;

    /**
     * Written by the background task and then overwritten from streamUrl in startPlayback.
     */
    String mediaUrl = "";
    ProgressBar progressBar;

    private Handler hideHandler;
    private Runnable hideRunnable;
    private LinearLayout playerContainer;
    /**
     * Takes only the values 0 and 1. Going from 0 to 1 calls playerView.b() and restarts the focus
     * timer; going from 1 to 0 does nothing else.
     */
    public int controlsShown = 0;

    /**
     * "DEFAULT" is a sentinel meaning no address has been fetched yet; onResume compares against
     * exactly this string before starting playback.
     */
    public String streamUrl = "DEFAULT";

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_series_player);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Focus goes to the player view first, so remote key presses reach its key listener below.
        playerView = findViewById(R.id.vlc_surface);
        playerView.requestFocus();
        progressBar = findViewById(R.id.progress);



        // Obsługa focus i pilot
        playerContainer = findViewById(R.id.vlc_container);
        // A click toggles the controls in the same way as Enter and D-pad center do in the key
        // listener.
        playerView.setOnClickListener(view ->
        {
            if (controlsShown == 0) {
                playerView.b();
                controlsShown = 1;

                // The pending focus task is removed before it is posted again, so repeated toggles
                // restart the three-second delay instead of queuing several tasks.
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, 3000);
            } else {
                controlsShown = 0;
            }
        });

        playerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Tracking is started for every key. The listener always returns false, so the
                // view's own key handling still runs afterwards. Only the key-down of a press acts.
                event.startTracking();
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if(keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    if (controlsShown == 0) {
                        playerView.b();
                        controlsShown = 1;

                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 3000);
                    } else {
                        controlsShown = 0;
                    }
                }
                else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                {
                    if (controlsShown == 0) {
                        playerView.b();
                        controlsShown = 1;

                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 3000);
                    } else {
                        controlsShown = 0;
                    }
                }

                // D-pad down calls playerView.b() on every key-down without touching controlsShown
                // or the focus timer.
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    playerView.b();
                }

                return false;
            }
        });

        // Po 3 s fokus przechodzi na kontener odtwarzacza
        hideHandler = new Handler();
        // Moving focus to the container is the only thing this task does; it is shared by the
        // click and key listeners above.
        hideRunnable = () -> playerContainer.requestFocus();
        // The first post runs three seconds after creation even when no key has been pressed.
        hideHandler.postDelayed(hideRunnable, 3000);

        // The episode id and login key are read once, at creation; the context passed to the task
        // is not kept.
        new MediaUrlTask(this).execute(GlobalVariables.selectedEpisodeId, GlobalVariables.loginKey);
    }

    /**
     * Called from onResume; sets the immersive sticky flags on the player view, so the status and
     * navigation bars are hidden.
     */
    @SuppressLint("InlinedApi")
    private void hideSystemUi() {

        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Fetches the media address off the main thread and reports the string "success" or "fail". It
     * writes mediaUrl and streamUrl of the enclosing activity directly.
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

            String episodeId = params[0];
            String loginKey = params[1];

            String data = "";
            String response = "";
            try {

                // "&vodPlayer" is appended to the LoginAPI string resource as it stands.
                URL url = new URL(getString(R.string.LoginAPI) + "&vodPlayer");

                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setDoOutput(true);

                httpURLConnection.setDoInput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // The body is form-encoded; for example, episode id 12 and key a b give
                // episode_id=12&login_key=a+b.
                data = URLEncoder.encode("episode_id", "UTF-8") + "=" + URLEncoder.encode(episodeId, "UTF-8")
                        + "&" +
                        URLEncoder.encode("login_key", "UTF-8") + "=" + URLEncoder.encode(loginKey, "UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and its lines are joined with no separator,
                // so line breaks are gone before parsing.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));

                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    response += line;
                }

                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

            } catch (IOException e) {


                // Any I/O failure returns "fail" before parsing is tried. This includes an error
                // status, which HttpURLConnection reports through getInputStream as an
                // IOException.
                return "fail";
            }

            try {


                // Escaped quotes are restored before parsing, so {&quot;media&quot;:&quot;u&quot;}
                // becomes {"media":"u"}.
                response = response.replace("&quot;", "\"");


                JSONObject json = new JSONObject(response);

                mediaUrl = json.getString("media");
                // "&amp;" is unescaped only after parsing, so query parameters inside the media
                // address keep their separators.
                mediaUrl = mediaUrl.replace("&amp;", "&");
                // onResume and startPlayback both read streamUrl rather than mediaUrl.
                streamUrl = mediaUrl;

            } catch (Exception e) {

                // A reply that is not a JSON object, or that has no "media" string, also returns
                // "fail" and leaves streamUrl unchanged.
                return "fail";
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {

            // Any other result leaves the screen as it is, with no message shown. A screen already
            // destroyed gets no player.
            if (result.equalsIgnoreCase("success") && !isDestroyed()) {
                startPlayback();
            }

        }
    }

    /**
     * Runs on the main thread from onPostExecute and onResume. An existing player is released
     * first, so its position and play state are saved and reused below.
     */
    private void startPlayback() {
        progressBar.setVisibility(View.VISIBLE);

        setFullscreen(true);
        releasePlayer();

        // The player is created and attached before buildMediaSource runs, because that method
        // calls player's methods and needs the field to be set.
        player = z.b(this);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        mediaUrl = streamUrl;

        v mediaSource = buildMediaSource(Uri.parse(mediaUrl));

        player.c(2);
        // These calls receive the playWhenReady flag, window and position that releasePlayer
        // saved.
        player.a(playWhenReady);
        player.a(resumeWindow, resumePosition);
        player.a(mediaSource, false, false);

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Assembles the source from a q, an s built from this activity, i0.a(this, app name) and that
     * q, and the s.b_2 builder applied to the uri. It also passes the source, true and this
     * activity to player's a overloads, so player must be non-null on entry.
     */
    private v buildMediaSource(Uri uri) {
        q bandwidthMeter = new q();
        s dataSourceFactory = new s(this,i0.a(this,getString(R.string.app_name)),bandwidthMeter);
        c.a.a.a.h1.s mediaSource = new c.a.a.a.h1.s.b_2(dataSourceFactory)
                .a(uri);



        // The same source is passed to the player again by the three-argument a call in
        // startPlayback.
        player.a(mediaSource);
        player.a(true);
        // This activity is passed as the c.a.a.a.o0.b_2 implementation whose methods are defined
        // at the end of the class.
        player.a(this);

        return mediaSource;
    }

    /**
     * Włącza lub wyłącza tryb pełnego ekranu.
     */
    private void setFullscreen(boolean enable)
    {
        // Only startPlayback calls this, always with true. The false branch clears FLAG_FULLSCREEN
        // alone and leaves the view's system UI flags as they were.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (enable) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            playerView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // Changes made to params take effect only once they are written back here.
        getWindow().setAttributes(params);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When player is null, releasePlayer does nothing. Otherwise, releasing here depends on
        // how i0.a compares with Build.VERSION_CODES.M.
        if (i0.a <= Build.VERSION_CODES.M || player == null) {
            releasePlayer();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause releases the player and saves its state, so onResume starts from the saved
        // values.
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();

        hideSystemUi();
        releasePlayer();
        // The player released at pause is built again once the address is known.
        if (!streamUrl.equals("DEFAULT")) {
            startPlayback();
        }

    }

    /**
     * The player's state is read before a() is called and the field is cleared; a second call sees
     * null and does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.n();
            resumePosition = player.A();
            resumeWindow = player.x();
            player.a();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {

        // Back does not run the default behaviour: it releases the player, opens EpisodesActivity
        // and finishes this screen.
        releasePlayer();
        startActivity(new Intent(SeriesPlayer.this, EpisodesActivity.class));
        finish();
    }

    @Override
    public void a(int repeatMode) {
        // Most of these listener methods forward their arguments unchanged to the matching static
        // p0 method, with this activity as the first argument.
        p0.b(this, repeatMode);
    }

    @Override
    public void a(f0 trackGroups, k trackSelections) {
        p0.a(this, trackGroups, trackSelections);
    }

    @Override
    public void a(m0 parameters) {
        p0.a(this, parameters);
    }

    @Override
    public void a(x error) {

        // A player error only shows a short toast with its message; this method does nothing else.
        Toast.makeText(SeriesPlayer.this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The timeline callback and the play-state callback below have empty bodies.
     */
    @Override
    public void a(y0 timeline, Object manifest, int reason) {

    }

    @Override
    public void a(boolean isLoading) {
        p0.b(this, isLoading);
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void b(int reason) {
        p0.a(this, reason);
    }

    @Override
    public void b(boolean shuffleModeEnabled) {
        p0.c(this, shuffleModeEnabled);
    }

    @Override
    public void c() {
        p0.a(this);
    }

    @Override
    public void c(boolean isPlaying) {
        p0.a(this, isPlaying);
    }

}
