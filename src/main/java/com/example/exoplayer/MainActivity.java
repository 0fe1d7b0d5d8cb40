/*
 * Drives a TV-style playback screen. onCreate builds the views, finds the entry of
 * GlobalVariables.channelCache whose id matches selectedChannelId and passes its name to
 * showChannel, which starts FetchStreamTask. A successful stream fetch stores the URL in the
 * static currentMediaUrl, rebuilds the player field through releasePlayer and preparePlayer, and
 * then starts FetchEpgTask, whose result fills the program list. D-pad left and right step
 * selectedChannelId through the cache and repeat that chain, while up, down, centre and enter
 * toggle the bottom panel. The player is rebuilt from currentMediaUrl in onResume, when the
 * playback state is 4 and after errors that isBehindLiveWindow accepts, and it is released in
 * onStop and onDestroy.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.a.a.a.d1.e;
import c.a.a.a.h1.m;
import c.a.a.a.j1.k;
import c.a.a.a.k1.q;
import c.a.a.a.k1.u;
import c.a.a.a.l1.i0;
import c.a.a.a.x;
import c.a.a.a.y;
import c.a.a.a.z;

import com.example.exoplayer.ChannelGuideModel.EpgEntry;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the HLS stream of the channel picked in GlobalVariables.selectedChannelId. It fetches the
 * stream URL and then the programme guide in background tasks. The one-letter a, b and c overrides
 * below come from c.a.a.a.o0.b_2.
 */
public class MainActivity extends AppCompatActivity implements c.a.a.a.o0.b_2 {

    private PlayerView playerView;
    private y player;
    /**
     * Together with windowIndex and positionMs, this holds what releasePlayer read from the old
     * player so that preparePlayer can pass it to the next one; the first player gets true, 0 and
     * 0.
     */
    private boolean playWhenReady = true;
    private int windowIndex = 0;
    private long positionMs = 0;
    /**
     * Static, so the URL outlives this activity: a new instance's first onResume prepares a player
     * from whatever URL the last successful FetchStreamTask stored, and before any fetch succeeds
     * it still holds its initial value.
     */
    public static String currentMediaUrl="";
    FrameLayout mainFrame;
    LinearLayout detailsLayout,bottomPanel;
    ImageButton favoriteButton;

    TextView channelNameText,overlayChannelName;
    private ChannelAdapter channelAdapter;
    ProgressBar progressBar;
    RecyclerView channelList, programList;
    protected RecyclerView.LayoutManager
            channelLayoutManager,programLayoutManager;
    /**
     * Each FetchEpgTask result replaces this list with the task's own list rather than filling it.
     */
    private List<EpgEntry> epgEntries = new ArrayList<EpgEntry>();

    /**
     * Returns true only when the connectivity service reports an active network that is connected
     * or connecting; with no active network it returns false.
     */
    public static boolean isNetworkAvailable(Context aContext) {
        final ConnectivityManager cm = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean status = false;
        if (ni != null && ni.isConnectedOrConnecting()) {
            ni.getType();
            status = true;
            ni.getType();
            ni.getType();

            WifiManager wifiManager = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;

            if ( wifiManager != null ) wifiInfo = wifiManager.getConnectionInfo();
            if ( wifiInfo != null ) wifiInfo.getSSID();
        }
        return status;
    }
    /**
     * Walks the cause chain from e.b() and returns true at the first link that is an instance of
     * m; a chain without one gives false.
     */
    private static boolean isBehindLiveWindow(x e) {
        // only source errors (type 0) can be caused by a stale live window
        if (e.b != 0) {
            return false;
        }
        Throwable cause = e.b();
        while (cause != null) {
            if (cause instanceof m) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Stores the result of z.a in the player field, attaches it to playerView and hands it the
     * playWhenReady, windowIndex and positionMs values saved by releasePlayer. Callers release the
     * old player first because this overwrites the field. Any exception is shown as a toast, and
     * an exception thrown after z.a returns leaves the new object in the player field.
     */
    private void preparePlayer(String streamUrl) {
        try {
            q bandwidthMeter = new q();
            e extractorsFactory = new e();
            c.a.a.a.j1.b_2.d videoTrackSelectionFactory = new c.a.a.a.j1.b_2.d(bandwidthMeter);
            c.a.a.a.j1.d trackSelector = new c.a.a.a.j1.d(videoTrackSelectionFactory);
            player = z.a(this, trackSelector);
            playerView.setPlayer(player);
            player.a(this);
            // The quality setting picks a rendition by suffixing the playlist name: for example
            // .../live.m3u8 with 480p becomes .../live_480.m3u8. String.replace changes every
            // .m3u8 in the URL, and any other quality value leaves the URL unchanged.
            if("480p".equals(GlobalVariables.quality))
            {
                streamUrl = streamUrl.replace(".m3u8", "_480.m3u8");
            }
            if("360p".equals(GlobalVariables.quality)) {
                streamUrl = streamUrl.replace(".m3u8", "_360.m3u8");
            }
            Uri uri = Uri.parse(streamUrl);
            u dataSourceFactory = new u(i0.a(this, "HLS_Player"));
            com.google.android.exoplayer2.source.hls.e hlsDataSourceFactory = new com.google.android.exoplayer2.source.hls.e(dataSourceFactory);
            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(hlsDataSourceFactory);
            HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(uri);
            // The saved playWhenReady value, window index and position are applied before the
            // media source is handed over in the last call.
            player.a(playWhenReady);
            player.a(windowIndex, positionMs);
            player.a(mediaSource, true, true);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Finds the current channel by case-insensitive id and moves to the next cache entry; at the
     * last entry nothing changes. If the id is not found, position stays 0, so with three channels
     * an unknown id jumps to index 1.
     */
    private void playNext()
    {
        int position=0;
        for (int index=0;index<GlobalVariables.channelCache.size();index++)
        {
            if(GlobalVariables.selectedChannelId.equalsIgnoreCase(GlobalVariables.channelCache.get(index).getId()))
            {
                position=index;
                break;
            }
        }
        position+=1;
        if(position<GlobalVariables.channelCache.size()) {
            GlobalVariables.selectedChannelId = GlobalVariables.channelCache.get(position).getId();
            showChannel(GlobalVariables.channelCache.get(position).getName());
        }
    }

    /**
     * Mirrors playNext: at the first entry, or with an id that is not in the cache (0 minus 1
     * gives -1), the channel stays unchanged.
     */
    private void playPrevious()
    {
        int position=0;
        for (int index=0;index<GlobalVariables.channelCache.size();index++)
        {
            if(GlobalVariables.selectedChannelId.equalsIgnoreCase(GlobalVariables.channelCache.get(index).getId()))
            {
                position=index;
                break;
            }
        }
        position-=1;
        if(position>=0) {
            GlobalVariables.selectedChannelId = GlobalVariables.channelCache.get(position).getId();
            showChannel(GlobalVariables.channelCache.get(position).getName());
        }
    }

    /**
     * Binds the views, sets both lists to horizontal scrolling and shows the channel cache, then
     * starts playback of the selected channel when online or shows the no-connection dialog.
     * Listeners are attached last, after showChannel has already started its fetch.
     */
    private void initViews() {

        playerView = findViewById(IdResources.video_view);
        mainFrame = findViewById(IdResources.mainframe);
        detailsLayout=findViewById(IdResources.details_layout);
        bottomPanel=findViewById(IdResources.bottom_panel);
        favoriteButton = findViewById(IdResources.addfavorite);
        favoriteButton.setImageResource(DrawableResources.ic_fav);

        Button  favourites = findViewById(IdResources.favourites);
        ImageButton setting=findViewById(IdResources.settings);
        ImageButton logout=findViewById(IdResources._logout);

        channelNameText=findViewById(IdResources.channelname);
        overlayChannelName=findViewById(IdResources.channel_name);
        channelList =  findViewById(IdResources.recyclerView);
        programList =  findViewById(IdResources.recyclerView2);
        channelList.setVerticalScrollBarEnabled(false);
        channelList.setHorizontalScrollBarEnabled(false);
        channelLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        channelList.setLayoutManager(channelLayoutManager);
        channelList.setItemAnimator(new DefaultItemAnimator());

        programList.setVerticalScrollBarEnabled(false);
        programList.setHorizontalScrollBarEnabled(false);
        programLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        programList.setLayoutManager(programLayoutManager);
        programList.setItemAnimator(new DefaultItemAnimator());
         // The adapter gets the shared cache list itself, the same list that playNext and
         // playPrevious index into.
         channelAdapter = new ChannelAdapter(this, GlobalVariables.channelCache);
         channelList.setAdapter(channelAdapter);

        channelList.scrollToPosition(0);
        channelList.setVisibility(View.VISIBLE);
        channelList.requestFocus();

        progressBar=findViewById(IdResources.progress);
        progressBar.setVisibility(View.GONE);
        // mainFrame requests focus after channelList, so focus ends on mainFrame and its key
        // listener receives the D-pad keys.
        mainFrame.requestFocus();
        if(isNetworkAvailable(this))
        {
            // Only the first case-insensitive id match is shown. With no match nothing is fetched,
            // and onResume builds the player from currentMediaUrl as it stands.
            for (int i=0;i<GlobalVariables.channelCache.size();i++)
            {
                if(GlobalVariables.selectedChannelId.equalsIgnoreCase(GlobalVariables.channelCache.get(i).getId()))
                {
                    showChannel(GlobalVariables.channelCache.get(i).getName());
                    break;
                }
            }
        }
            else
                showNoInternetDialog();


        setupListeners();
    }

    private void setupListeners() {
        // Gaining focus hides the bottom panel, so returning focus to mainFrame, as
        // onSectionSelected and FetchEpgTask do, also closes the panel.
        mainFrame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bottomPanel.setVisibility(View.GONE);
                }
            }
        });
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomPanel.setVisibility(bottomPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mainFrame.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN events are handled; every other action returns false and is
                // left to the system.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            playPrevious();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            playNext();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:

                            // Opening the panel moves focus into programList, while closing it
                            // leaves focus where it is.
                            if (bottomPanel.getVisibility() == View.VISIBLE) {

                                bottomPanel.setVisibility(View.GONE);
                            }
                            else
                            {
                                bottomPanel.setVisibility(View.VISIBLE);
                                programList.requestFocus();
                            }
                            return true;

                        default:
                            return false;
                    }
                }
                else
                    return false;
            }

        });
    }

    /**
     * Copies n(), A() and x() into playWhenReady, positionMs and windowIndex before calling a()
     * and clearing the field. When player is already null it does nothing, so a second call
     * changes nothing.
     */
    private void releasePlayer() {
        if(player != null) {
            playWhenReady = player.n();
            positionMs = player.A();
            windowIndex = player.x();
            player.a();
            player = null;
        }
    }
    /**
     * Shows the internet_response layout in an AlertDialog; clipping to the outline is applied
     * only from Lollipop, where View.setClipToOutline exists.
     */
    private void showNoInternetDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.internet_response, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setClipToOutline(true);
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(layout);
        final AlertDialog dialog=alert.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    /**
     * Back first closes an open bottom panel; with the panel closed it finishes this screen and
     * opens LiveTV.
     */
    @Override
    public void onBackPressed() {
        if (bottomPanel.getVisibility() == View.VISIBLE)
        {
            bottomPanel.setVisibility(View.GONE);
        }
        else {
            finish();
            startActivity(new Intent(this, LiveTV.class));

        }
    }
    /**
     * This override and the others that call c.a.a.a.p0 pass the event straight on with this
     * object as the first argument, while the empty overrides ignore their events.
     */
    @Override
    public void a(int repeatMode) {
        c.a.a.a.p0.b(this, repeatMode);
    }

    @Override
    public void a(c.a.a.a.h1.f0 trackGroups, k trackSelections) {
    }
    /**
     * Keeps the screen on while this window shows. onResume then finds player null and builds one
     * from currentMediaUrl, before the stream fetch started from initViews can deliver its result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
    }

    /**
     * onStop releases any existing player, so this branch runs only if a player was created later,
     * for example by a FetchStreamTask result that arrived between onStop and onDestroy; a(false)
     * is called before releasePlayer reads the player's values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.a(false);
            releasePlayer();
        }
    }

    @Override
    public void a(c.a.a.a.m0 playbackParameters) {
       c.a.a.a.p0.a(this, playbackParameters);
    }
    /**
     * Builds toast text only for type 1 errors whose cause is an a_2. Its d field is appended when
     * it is non-null, otherwise its b field, except when the cause's own cause is a c_2, which
     * shows plain Error. A d of xyz gives Errorxyz with no separator, and every other error shows
     * no toast.
     */
    @Override
    public void a(x error) {
        String errorString = "Error";
       // type 1: renderer error
       if (error.b == 1) {
           Exception cause = error.a();
           if (cause instanceof c.a.a.a.e1.b_2.a_2) {
               c.a.a.a.e1.b_2.a_2 decoderInitializationException = (c.a.a.a.e1.b_2.a_2) cause;
               if (decoderInitializationException.d == null) {
                   if (decoderInitializationException.getCause() instanceof c.a.a.a.e1.d.c_2) {
                       errorString = "Error";
                   } else if (decoderInitializationException.c_4) {
                       errorString = "Error" + decoderInitializationException.b;
                   } else {
                       errorString = "Error" + decoderInitializationException.b;
                   }
               } else {
                   errorString = "Error" + decoderInitializationException.d;
               }
           } else {
               errorString = null;
           }
       } else
       {
           errorString=null;
       }
        if (errorString != null) {
            Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
        }
        // Independent of the toast, the player is rebuilt from currentMediaUrl with the values
        // that releasePlayer saved from the failing player.
        if (isBehindLiveWindow(error)) {
            releasePlayer();
            preparePlayer(currentMediaUrl);
        }
    }

    @Override
    public void b(int reason) {

    }

    @Override
    public void c() {

    }

    @Override
    public void a(c.a.a.a.y0 timeline, Object manifest, int reason) {
        c.a.a.a.p0.a(this, timeline, manifest, reason);
    }

    @Override
    public void a(boolean isLoading) {
    }
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // state 4: playback ended, restart the stream
        if (playbackState == 4)
        {
            releasePlayer();
            preparePlayer(currentMediaUrl);
        }
    }
    @Override
    public void b(boolean shuffleModeEnabled) {
        c.a.a.a.p0.c(this, shuffleModeEnabled);
    }
    @Override
    public void c(boolean isPlaying) {
        c.a.a.a.p0.a(this, isPlaying);
    }

    /**
     * Puts the name in both text views, shows the overlay and starts FetchStreamTask for
     * GlobalVariables.selectedChannelId, so callers must set that id first. Each call posts its
     * own hide after 5000 ms: a switch 3 s after the previous one sees the overlay vanish 2 s
     * after the new name appeared.
     */
    public void showChannel(String channelName) {
        channelNameText.setText(channelName);
        overlayChannelName.setText(channelName);
        overlayChannelName.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's looper, so the hide runs on the UI thread
        // when showChannel is called from it.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                overlayChannelName.setVisibility(View.GONE);

            }
        }, 5000);
        if(isNetworkAvailable(this)) {
            // The arguments must be in this order, because doInBackground reads the channel id
            // from index 0 and the login key from index 1.
            new MainActivity.FetchStreamTask(MainActivity.this).execute(GlobalVariables.selectedChannelId, GlobalVariables.loginKey);
        }else {
            showNoInternetDialog();
        }
    }

    /**
     * String.matches with a plain word acts as an exact, case-sensitive whole-string check.
     * CHANNEL moves focus into programList while detailsLayout is shown; otherwise, and for
     * PROGRAM, the panel closes and mainFrame takes focus. Any other title does nothing.
     */
    public void onSectionSelected(String title) {
        if (title.matches("CHANNEL")) {
            if (detailsLayout.getVisibility() == View.VISIBLE)
                programList.requestFocus(0);
            else
            {
                bottomPanel.setVisibility(View.GONE);
                mainFrame.requestFocus();
            }
        } else if (title.matches("PROGRAM")) {
            bottomPanel.setVisibility(View.GONE);
            mainFrame.requestFocus();

        }

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player when none exists or when i0.a is below Nougat (24). onStop releases any
        // player, so release and rebuild stay paired.
        if (i0.a < Build.VERSION_CODES.N || player == null) {
            releasePlayer();
            preparePlayer(currentMediaUrl);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // releasePlayer returns early on null, so in effect this releases whenever a player
        // exists, whatever i0.a is, and onResume later rebuilds it.
        if (i0.a < Build.VERSION_CODES.N || player != null) {
            releasePlayer();

        }
    }


    /**
     * Posts the channel id and login key to the URL in StringResources.LoginAPI with &tvPlayer
     * appended, then stores the reply's media field in currentMediaUrl and reports success or fail
     * to onPostExecute.
     */
    public class FetchStreamTask extends AsyncTask<String, Void, String> {

        public FetchStreamTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            String strResponse = "";
            String data = "";
            String channelId = strings[0];
            String loginKey = strings[1];
            URL url = null;
            try {
                url = new URL(MainActivity.this.getString(StringResources.LoginAPI) + "&tvPlayer");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The body is form-encoded: for example id 12 and key ab c give
                // channel_id=12&login_key=ab+c.
                data = URLEncoder.encode("channel_id", "UTF-8") + "=" + URLEncoder.encode(channelId, "UTF-8") + "&"
                        + URLEncoder.encode("login_key", "UTF-8") + "=" + URLEncoder.encode(loginKey, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and its lines are joined with no separator
                // before parsing.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    strResponse += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            } catch (IOException e) {
                // Any IOException, including the one getInputStream throws for an HTTP error
                // status, ends the task with fail.
                return "fail";
            }

            try {
                // Entity-encoded quotes are turned back into real quotes before parsing. For
                // example, {&quot;media&quot;:...} becomes {"media":...}.
                strResponse = strResponse.replace("&quot;", "\"");
                JSONObject root = new JSONObject(strResponse);
                // getString throws when media is missing, which the catch turns into fail with
                // currentMediaUrl left unchanged. The field is written here on the background
                // thread and read later by onPostExecute on the UI thread.
                currentMediaUrl= root.getString("media");
                // "a.m3u8?x=1&amp;y=2" becomes "a.m3u8?x=1&y=2".
                currentMediaUrl=currentMediaUrl.replace("&amp;","&");
            } catch (Exception e2) {

                return "fail";
            }

            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            // On "fail" nothing changes: the old stream keeps playing and the guide is not
            // refreshed. A screen already destroyed gets no new player.
            if (s.equalsIgnoreCase("success") && !isDestroyed()) {

                releasePlayer();
                preparePlayer(currentMediaUrl);
                new MainActivity.FetchEpgTask(MainActivity.this).execute(GlobalVariables.selectedChannelId);

            }

            }
    }

    /**
     * Posts the channel id to the StringResources.LoginAPI URL with &epg appended and turns items
     * of the returned JSON array into EpgEntry objects for the program list.
     */
    public class FetchEpgTask extends AsyncTask<String, Void, String> {
        private List<EpgEntry> entries;

        public FetchEpgTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A new list of this task's own is created on the UI thread before the background
            // fill, so a later task never fills it. The previous adapter keeps the old list.
            entries = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            String strResponse = "";
            String data = "";
            String channelId = strings[0];
            URL url = null;
            try {
                url = new URL(MainActivity.this.getString(StringResources.LoginAPI) + "&epg");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                data = URLEncoder.encode("channel_id", "UTF-8") + "=" + URLEncoder.encode(channelId, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    strResponse += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            } catch (IOException e) {
                return "fail";
            }

            try {
                strResponse = strResponse.replace("&quot;", "\"");
                JSONArray jsonArray = new JSONArray(strResponse);

                // Exactly ten items are read. An array of four throws at index 4 and the task
                // returns fail, yet the four entries already added are still shown, because
                // onPostExecute does not check the result.
                for (int a = 0; a < 10; a++) {

                    JSONObject jObj = jsonArray.getJSONObject(a);
                    EpgEntry entry = new EpgEntry();
                    String title = jObj.getString("title");
                    String begin = jObj.getString("begin");
                    String end = jObj.getString("end");
                    entry.setTitle(title);
                    entry.setBegin(begin);
                    entry.setEnd(end);
                    entries.add(entry);
                }
            } catch (Exception e2) {
                return "fail";
            }
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {

            // This runs on every outcome; after a failed request entries is empty, so the program
            // list becomes empty.
            epgEntries = entries;
            ProgramAdapter programAdapter = new ProgramAdapter(MainActivity.this, epgEntries);
            programList.setAdapter(programAdapter);
            programList.scrollToPosition(0);
            programList.setVisibility(View.VISIBLE);
                // Focus goes to programList only while the bottom panel is open; otherwise
                // mainFrame takes it, and its focus listener keeps the panel closed.
                if(bottomPanel.getVisibility()==View.VISIBLE)
                    programList.requestFocus();
                else
                mainFrame.requestFocus();

        }
    }


}
