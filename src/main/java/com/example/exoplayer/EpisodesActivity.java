/*
 * Shows the episodes of the series whose id is in GlobalVariables.selectedSeriesId as a grid, and
 * offers a side menu for live TV, video on demand, series, settings and logout. onCreate sets the
 * layout, turns autoplay off, wires views and listeners through initViews and setupListeners, then
 * starts EpisodeLoader. The loader posts the series id to the server, parses the JSON reply into
 * the shared GlobalVariables.episodeList and, on success, binds an EpisodeListAdapter over that
 * list and shows the grid. Choosing a grid cell stores the chosen episode id in
 * GlobalVariables.selectedEpisodeId and opens SeriesPlayer.
 */
package com.example.exoplayer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.exoplayer.adapters.EpisodeListAdapter;
import com.example.exoplayer.ChannelGuideModel.EpisodeItem;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Depends on process-wide state in GlobalVariables: seriesList and selectedSeriesId must be
 * non-null before this activity starts, because setupListeners dereferences both, and every load
 * replaces episodeList.
 */
public class EpisodesActivity extends AppCompatActivity {

    /**
     * Stays visible while episodes load and is hidden only after a successful load.
     */
    private ProgressBar progressBar;
    private GridView episodeGrid;
    /**
     * Null until a load succeeds; playEpisode reads it to map a grid position to an episode id.
     */
    private EpisodeListAdapter episodeAdapter;
    /**
     * Each layout is the focusable, clickable menu entry; its focus listener swaps the background
     * of the button with the matching name.
     */
    private LinearLayout tvLayout, settingsLayout, vodLayout, logoutLayout, seriesLayout;
    private Button searchButton, tvButton, vodButton, logoutButton, settingsButton, seriesButton;
    /**
     * Despite its name, this view shows the selected series title, set in setupListeners.
     */
    private TextView pageNumber;
    private EditText searchBar;

    /**
     * Must run after setContentView, since findViewById looks views up in the content that was
     * set.
     */
    private void initViews() {
        progressBar = findViewById(IdResources.progress);
        episodeGrid = findViewById(IdResources.recycler_view);
        tvLayout = findViewById(IdResources.tv_layout);
        vodLayout = findViewById(IdResources.vod_layout);
        settingsLayout = findViewById(IdResources.settings_layout);
        logoutLayout = findViewById(IdResources.logout_layout);
        seriesLayout = findViewById(IdResources.series_layout);
        searchBar = findViewById(IdResources.searchbar);
        searchButton = findViewById(IdResources.searchbar_Btn);
        tvButton = findViewById(IdResources.tv_Btn);
        vodButton = findViewById(IdResources.vod_Btn);
        logoutButton = findViewById(IdResources.logout_Btn);
        settingsButton = findViewById(IdResources.settings_Btn);
        seriesButton = findViewById(IdResources.series_Btn);
        pageNumber = findViewById(IdResources.pageNumber);

        // Touch or D-pad selection of a cell plays the episode at that grid position.
        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }

        });

        // Needs every field above to be assigned, because the listeners it installs reference
        // them.
        setupListeners();
    }

    /**
     * Sets the header title and installs focus, key and click handlers for each menu entry, the
     * logout dialog, the search button and the grid.
     */
    private void setupListeners() {

        // Linear search for the selected series, compared case-insensitively; if no series
        // matches, pageNumber keeps whatever text the layout gave it.
        for (int i=0; i<GlobalVariables.seriesList.size(); i++) {
            if (GlobalVariables.selectedSeriesId.equalsIgnoreCase(GlobalVariables.seriesList.get(i).getSeriesId())){
                String seriesTitle = GlobalVariables.seriesList.get(i).getTitle();
                pageNumber.setText(seriesTitle);
                break;
            }
        }

        // Shows the focused icon while the entry has focus and the normal icon once focus leaves;
        // the other menu entries below follow the same pattern.
        logoutLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    logoutButton.setBackgroundResource(DrawableResources.logoutbtn_focus);
                }else if (hasFocus){
                    return;
                }else {
                    logoutButton.setBackgroundResource(DrawableResources.logoutbtn);
                }
            }
        });

        vodLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    vodButton.setBackgroundResource(DrawableResources.mkvideo_focus);
                }else if (hasFocus){
                    return;
                }else {
                    vodButton.setBackgroundResource(DrawableResources.mkvideo);
                }
            }
        });

        settingsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    settingsButton.setBackgroundResource(DrawableResources.mksetting_focus);
                }else if (hasFocus){
                    return;
                }else {
                    settingsButton.setBackgroundResource(DrawableResources.mksetting);
                }
            }
        });

        tvLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    tvButton.setBackgroundResource(DrawableResources.mkchannel_focus);
                }else if (hasFocus){
                    return;
                }else {
                    tvButton.setBackgroundResource(DrawableResources.mkchannel);
                }
            }
        });

        seriesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    seriesButton.setBackgroundResource(DrawableResources.tvseries_focus);
                }else if (hasFocus){
                    return;
                }else {
                    seriesButton.setBackgroundResource(DrawableResources.tvseries);
                }
            }
        });

        // On a key-down of D-pad center or Enter this opens the series screen and returns true to
        // mark the key as handled; other keys and key-up events return false and go on to default
        // handling.
        seriesLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
                        // From API 22 the flags clear the task, so SerialTV starts as the only
                        // activity and this one is removed; older versions start SerialTV on top
                        // of the current stack.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                            startActivity(new Intent(EpisodesActivity.this, SerialTV.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }else {
                            Intent seriesTV = new Intent(EpisodesActivity.this, SerialTV.class);
                            startActivity(seriesTV);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Click path for touch or mouse, with the same navigation as the key path above.
        seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    startActivity(new Intent(EpisodesActivity.this, SerialTV.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    Intent seriesTV = new Intent(EpisodesActivity.this, SerialTV.class);
                    startActivity(seriesTV);
                }
            }
        });

        // Same key handling as the series entry, but opens TVSettings.
        settingsLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                            startActivity(new Intent(EpisodesActivity.this, TVSettings.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }else {
                            Intent settings = new Intent(EpisodesActivity.this, TVSettings.class);
                            startActivity(settings);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    startActivity(new Intent(EpisodesActivity.this, TVSettings.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    Intent settings = new Intent(EpisodesActivity.this, TVSettings.class);
                    startActivity(settings);
                }
            }
        });

        // On API 22+ this activity is finished and LiveTV starts in a cleared task; on older
        // versions LiveTV is pushed on top and this activity stays in the stack.
        tvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    finish();
                    startActivity(new Intent(EpisodesActivity.this, LiveTV.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    startActivity(new Intent(EpisodesActivity.this, LiveTV.class));
                }
            }
        });

        // Key equivalent of the live TV click handler, consuming only key-down of D-pad center or
        // Enter.
        tvLayout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                        finish();
                        startActivity(new Intent(EpisodesActivity.this, LiveTV.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else {
                        startActivity(new Intent(EpisodesActivity.this, LiveTV.class));
                    }
                    return true;
                }
            }
            return false;
        });

        // Same pattern as the live TV entry, but opens VideoOnDemand.
        vodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    finish();
                    startActivity(new Intent(EpisodesActivity.this, VideoOnDemand.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    startActivity(new Intent(EpisodesActivity.this, VideoOnDemand.class));
                }
            }
        });

        vodLayout.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                        finish();
                        startActivity(new Intent(EpisodesActivity.this, VideoOnDemand.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else {
                        startActivity(new Intent(EpisodesActivity.this, VideoOnDemand.class));
                    }
                    return true;
                }
            }
            return false;
        });

        // Logout button listener
        logoutLayout.setOnKeyListener((v, keyCode, event) -> {
            // Builds a yes/no confirmation dialog from logout_layout; its button and dismiss
            // handling is delegated to separate listener classes, each given this activity and the
            // dialog.
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
                    LayoutInflater layoutInflaterAndroid = (LayoutInflater)
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mView = layoutInflaterAndroid.inflate(R.layout.logout_layout, null);
                    // Inside the lambda, this still refers to the activity, so the dialog is
                    // themed and owned by it.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setView(mView);
                    final AlertDialog dialog = alertDialogBuilder.create();
                    dialog.setOnDismissListener(new EpisodesDismissListener(this, dialog));
                    final Button yesBtn = mView.findViewById(IdResources.yes_btn);
                    final Button noBtn = mView.findViewById(IdResources.no_btn);

                    // Puts focus on the confirming button so a D-pad user lands on it.
                    yesBtn.requestFocus();

                    yesBtn.setOnKeyListener(new EpisodesKeyLoginListener(this, dialog));
                    yesBtn.setOnClickListener(new EpisodesClickLoginListener(this, dialog));
                    noBtn.setOnKeyListener(new EpisodesKeyDismissListener(this, dialog));
                    noBtn.setOnClickListener(new EpisodesClickDismissListener(this, dialog));
                    // The key-down is consumed only after the dialog is shown.
                    dialog.show();
                    return true;
                }
            }
            return false;
        });
        // Click path for logout; unlike the key path it builds the same dialog with inline
        // listeners.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving focus here also triggers the focus listener above, so the logout icon
                // shows its focused state while the dialog is up.
                logoutLayout.requestFocus();
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) EpisodesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mView = layoutInflaterAndroid.inflate(R.layout.logout_layout, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EpisodesActivity.this);
                alertDialogBuilder.setView(mView);
                final AlertDialog dialog = alertDialogBuilder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                        dialog.dismiss();
                    }
                });
                final Button yesBtn = mView.findViewById(IdResources.yes_btn);
                final Button noBtn = mView.findViewById(IdResources.no_btn);

                yesBtn.requestFocus();

                // Confirming logout sets adsEnabled back to true and restarts LoginActivity in a
                // cleared task; on API 22+ finishAffinity also closes this activity and those
                // below it in the same affinity.
                yesBtn.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                                    dialog.dismiss();
                                    GlobalVariables.adsEnabled = true;
                                    startActivity(new Intent(EpisodesActivity.this, LoginActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    finishAffinity();
                                }else {
                                    dialog.dismiss();
                                    GlobalVariables.adsEnabled = true;
                                    startActivity(new Intent(EpisodesActivity.this, LoginActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }

                        // Returns false for every key, so the key still goes on to default
                        // handling after logout starts.
                        return false;
                    }
                });
                // Click path for the confirm button; here finishAffinity runs on every API level
                // after LoginActivity is started.
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                            dialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(EpisodesActivity.this, LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }else {
                            dialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(EpisodesActivity.this, LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        finishAffinity();
                    }
                });
                // Declining only closes the dialog and leaves the user on this screen.
                noBtn.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {

                                dialog.dismiss();

                            }
                        }

                        return false;
                    }
                });
                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Swaps the search icon between its on and off backgrounds as focus moves.
        searchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchButton.setBackgroundResource(DrawableResources.searchbtn_on);
                }else if (hasFocus){
                    return;
                }else {
                    searchButton.setBackgroundResource(DrawableResources.searchbtn_off);
                }
            }
        });

        // The search text is checked but no search is run
        searchButton.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
                    searchBar.getText().toString().matches("");
                    return true;
                }
            }
            return false;
        });
        searchButton.setOnClickListener(v -> searchBar.getText().toString().matches(""));

        episodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playEpisode(position);
            }

        });

    }

    /**
     * Turns a grid position into the selected episode and opens the player. The adapter item's
     * toString is taken as the episode id and compared case-insensitively with each id in
     * episodeList, and the first match is stored in selectedEpisodeId. For example, if the item at
     * position 2 prints "e7" and the list holds "E5" and "E7", index 1 matches and
     * selectedEpisodeId becomes "e7". With no match, selectedEpisodeId keeps its earlier value and
     * SeriesPlayer still starts. This needs episodeAdapter, so it depends on a successful load.
     */
    public void playEpisode(int position){
        for (int i=0; i<GlobalVariables.episodeList.size(); i++){
            String id = episodeAdapter.getItem(position).toString();
            if (id.equalsIgnoreCase(GlobalVariables.episodeList.get(i).getEpisodeId())){
                GlobalVariables.selectedEpisodeId = id;
                GlobalVariables.episodeList.get(i).getSeasonNumber();
                break;
            }
        }
        startActivity(new Intent(this, SeriesPlayer.class));
    }

    /**
     * Turns autoplay off, builds the screen, then starts loading episodes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episodes);
        GlobalVariables.autoPlay = false;
        initViews();
        // The loader runs its network work off the main thread; its onPreExecute resets
        // episodeList on the main thread first.
        new EpisodeLoader(this).execute("1");
    }

    /**
     * Fetches the episodes of the selected series: onPreExecute shows a dialog and resets the
     * list, doInBackground does the HTTP POST and JSON parsing, and onPostExecute shows the grid.
     * The result string is "success" or "fail".
     */
    public class EpisodeLoader extends AsyncTask<String, Void, String> {

        public EpisodeLoader(Context activity) {
        }

        /**
         * Created in onPreExecute and dismissed in onPostExecute whatever the result, so both
         * stages must run in that order.
         */
        ProgressDialog loadingDialog;

        @Override
        protected String doInBackground(String... params) {

            URL url;
            HttpURLConnection urlConnection;
            StringBuilder strResult = new StringBuilder();
            String line;
            InputStream inputStream;
            BufferedReader reader;
            // The & joins onto the string-resource URL, so that URL must already carry a query
            // part.
            String apiUrl = getString(StringResources.LoginAPI)+"&episodes";

            try {
                url = new URL(apiUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Sends a form-style body of the single field series_id. For example, an id of "12
                // a" is encoded as series_id=12+a, since URLEncoder turns a space into a plus.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                String postData = URLEncoder.encode("series_id", "UTF-8")
                        + "=" + URLEncoder.encode(GlobalVariables.selectedSeriesId, "UTF-8");
                writer.write(postData);
                writer.flush();
                // Closing the writer flushes the body before getInputStream sends the request and
                // waits for the reply.
                writer.close();
                outputStream.close();

                inputStream = urlConnection.getInputStream();
                // ISO-8859-1 maps each byte to one char; readLine drops line breaks, so the lines
                // are joined with no separator between them.
                reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                while ((line = reader.readLine()) != null) {
                    strResult.append(line);
                }

                reader.close();
                inputStream.close();
                urlConnection.disconnect();
            } catch (IOException e) {
                return "fail";
            }

            try {
                // The server may send the JSON with quotes escaped as &quot;, so they are turned
                // back into real quotes before parsing. For example,
                // [{&quot;title&quot;:&quot;A&quot;}] becomes [{"title":"A"}].
                JSONArray jsonArray = new JSONArray(strResult.toString().replace("&quot;","\""));

                // Each object must hold title, episode_id, season_number and episode_number;
                // getString throws if one is missing and the whole load returns "fail", while
                // items added before the bad one stay in episodeList.
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EpisodeItem episodeItem = new EpisodeItem();
                    String title, episodeId, seasonNum, episodeNum;
                    title = jsonObject.getString("title");
                    episodeId = jsonObject.getString("episode_id");
                    seasonNum = jsonObject.getString("season_number");
                    episodeNum = jsonObject.getString("episode_number");

                    episodeItem.setEpisodeId(episodeId);
                    episodeItem.setTitle(title);
                    episodeItem.setSeasonNumber(seasonNum);
                    episodeItem.setEpisodeNumber(episodeNum);

                    // Appends to the shared list that onPreExecute replaced, which is the same
                    // list the adapter is later built on.
                    GlobalVariables.episodeList.add(episodeItem);
                }
                return "success";

            } catch (Exception e) {
                return "fail";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread once doInBackground returns, so the views below can be
            // changed directly.
            loadingDialog.dismiss();

            // The pattern has no regex metacharacters, so this matches exactly the string
            // "success"; on "fail" the progress bar stays and the grid is not shown.
            if (result.matches("success")) {
                progressBar.setVisibility(View.GONE);
                episodeGrid.setVisibility(View.VISIBLE);
                // Built on the shared episodeList that the loader just filled, so playEpisode's
                // lookups see the same items.
                episodeAdapter = new EpisodeListAdapter(GlobalVariables.episodeList, EpisodesActivity.this);
                episodeGrid.setAdapter(episodeAdapter);
                // Gives the grid focus so D-pad navigation starts on the episodes.
                episodeGrid.requestFocus();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // An indeterminate modal dialog that stays up until onPostExecute.
            loadingDialog = ProgressDialog.show(EpisodesActivity.this, "",
                    "Retrieving Episodes...", true);
            // A fresh list on every load keeps episodes from an earlier series from piling up;
            // this runs on the main thread before doInBackground starts adding items.
            GlobalVariables.episodeList = new ArrayList<>();
        }
    }
}
