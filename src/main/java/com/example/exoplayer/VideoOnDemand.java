/*
 * Drives a remote-control video-on-demand screen that loads movie categories from a server,
 * fetches movie pages for the selected category, searches movies by text and shows a chosen
 * movie's details before playback. Three AsyncTasks do the network work. CategoryLoadTask runs
 * once from onCreate and, on success, picks the first category and starts MovieListTask for page
 * 1. MovieListTask publishes its fresh list as the shared movie list only on success, while
 * SearchTask publishes its list whenever it finishes. Paging buttons, category keys and the search
 * button start those tasks, and the grid, the details panel and the play button read the shared
 * list and GlobalVariables.movieId.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.exoplayer.adapters.MovieListAdapter;
import com.example.exoplayer.adapters.VodCategoryAdapter;
import com.example.exoplayer.Category;
import com.example.exoplayer.ChannelGuideModel.Movie;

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
 * Video-on-demand screen: a category list, a paged movie grid and a details panel. The current
 * page of movies lives in GlobalVariables.movieList and the selected category id in
 * GlobalVariables.selectedCategoryId.
 */
public class VideoOnDemand extends AppCompatActivity {
    private ListView categoryList;
    private Button tvButton, vodButton, settingsButton, logoutButton, searchButton, playButton, seriesButton;
    private LinearLayout vodLayout, tvLayout, settingsLayout, logoutLayout, seriesLayout;
    private EditText searchBar;
    private ProgressBar progressBar;
    /**
     * Holds the categories parsed by the latest CategoryLoadTask; onPreExecute swaps in a new list
     * before each load, so the adapter built afterwards sees only that response.
     */
    private List<Category> categories = new ArrayList<>();
    private VodCategoryAdapter categoryAdapter;
    /**
     * Rebuilt over GlobalVariables.movieList each time a movie or search task finishes;
     * showMovieDetails reads ids from it by grid position.
     */
    private MovieListAdapter movieAdapter;
    private GridView movieGrid;
    private LinearLayout movieDetails;
    private TextView title, description, year, pageNumber;
    private ImageView movieImage;
    /**
     * Id of the highlighted category, taken from the adapter item's toString or from the first
     * Category's id.
     */
    private String selectedCategory = "";
    /** The number of the page the grid shows, which a failed page load puts back on the counter. */
    private String shownPage = "1";
    private ImageButton pageNext, pagePrevious;

    /**
     * Must run after setContentView, because every lookup resolves against the inflated
     * activity_vod layout. It must also run before any task starts, since the tasks' onPostExecute
     * methods write to these views.
     */
    private void initViews() {
        categoryList = findViewById(IdResources.listView);
        progressBar = findViewById(IdResources.progress);
        movieGrid = findViewById(IdResources.recycler_view);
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
        movieDetails = findViewById(IdResources.moviedetails);
        title = findViewById(IdResources.title);
        description = findViewById(IdResources.description);
        year = findViewById(IdResources.year);
        playButton = findViewById(IdResources.playBtn);
        movieImage = findViewById(IdResources.movieimage);
        pageNext = findViewById(IdResources.pageNext);
        pagePrevious = findViewById(IdResources.pagePrevious);
        pageNumber = findViewById(IdResources.pageNumber);
        // Listeners are attached only after all views are found, because several handlers refer to
        // other views, such as playButton to movieGrid and movieDetails.
        setListeners();

    }

    private void setListeners() {
        pageNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a full page holds 30 movies; only then can a next page exist
                if(GlobalVariables.movieList.size() == 30){
                    // The counter text is the only record of the requested page; it is always a
                    // decimal written by this class, so parsing it does not fail.
                    int i = Integer.parseInt(pageNumber.getText().toString());
                    ++i;
                    // The counter moves before the request. For example, from "2" with 30 movies
                    // shown it reads "3" while page 3 loads, and MovieListTask.onPostExecute sets
                    // it back if the load fails.
                    pageNumber.setText(String.valueOf(i));
                    new MovieListTask(VideoOnDemand.this).execute(String.valueOf(i));
                }
            }
        });
        pagePrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the floor: on page 1 this press does nothing, and from "3" it shows
                // "2" and reloads page 2 of the same category.
                int i = Integer.parseInt(pageNumber.getText().toString());
                if(i > 1){
                    --i;
                    pageNumber.setText(String.valueOf(i));
                    new MovieListTask(VideoOnDemand.this).execute(String.valueOf(i));
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoOnDemand.this, FullscreenExoVideoActivity.class));
            }
        });
        playButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down events are handled, so each press acts once and not again on
                // key-up.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Any D-pad move closes the details panel and puts focus back on the
                            // grid. Returning true consumes the key, so focus never travels from
                            // the play button to a neighbouring view.
                            movieDetails.setVisibility(View.GONE);
                            movieGrid.requestFocus();
                            return true;

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            // Enter or centre plays the movie whose id showMovieDetails stored in
                            // GlobalVariables.movieId; the details panel stays open behind the
                            // player.
                            startActivity(new Intent(VideoOnDemand.this, FullscreenExoVideoActivity.class));
                            return true;

                    }
                }
                // Other keys and key-up events fall through to the default focus handling.
                return false;
            }
        });
        // The five menu entries swap each button's background between a focused and a plain
        // drawable as their layout gains or loses focus, so the highlight follows D-pad focus.
        logoutLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    logoutButton.setBackgroundResource(DrawableResources.logoutbtn_focus);
                }else {
                    if(hasFocus){
                        return;
                    }
                    logoutButton.setBackgroundResource(DrawableResources.logoutbtn);
                }
            }
        });
        vodLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    vodButton.setBackgroundResource(DrawableResources.mkvideo_focus);
                }else {
                    if(hasFocus){
                        return;
                    }
                    vodButton.setBackgroundResource(DrawableResources.mkvideo);
                }
            }
        });
        settingsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    settingsButton.setBackgroundResource(DrawableResources.mksetting_focus);
                }else {
                    if(hasFocus){
                        return;
                    }
                    settingsButton.setBackgroundResource(DrawableResources.mksetting);
                }
            }
        });
        tvLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tvButton.setBackgroundResource(DrawableResources.mkchannel_focus);
                }else {
                    if(hasFocus){
                        return;
                    }
                    tvButton.setBackgroundResource(DrawableResources.mkchannel);
                }
            }
        });
        seriesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    seriesButton.setBackgroundResource(DrawableResources.tvseries_focus);
                }else {
                    if(hasFocus){
                        return;
                    }
                    seriesButton.setBackgroundResource(DrawableResources.tvseries);
                }
            }
        });
        seriesLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_CENTER:case KeyEvent.KEYCODE_ENTER:
                            // On API 22 and above the new screen starts with
                            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK,
                            // which clears the task so Back cannot return here. Below 22 this
                            // activity stays on the back stack.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                                startActivity(new Intent(VideoOnDemand.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }else {
                                Intent intent = new Intent(VideoOnDemand.this, SerialTV.class);
                                startActivity(intent);
                            }
                            return true;

                    }
                }
                return false;
            }
        });
        seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    startActivity(new Intent(VideoOnDemand.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    Intent intent = new Intent(VideoOnDemand.this, SerialTV.class);
                    startActivity(intent);
                }
            }
        });
        // Same launch rule as the series entry, here for the settings screen.
        settingsLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_CENTER:case KeyEvent.KEYCODE_ENTER:
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                                startActivity(new Intent(VideoOnDemand.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }else {
                                Intent intent = new Intent(VideoOnDemand.this, TVSettings.class);
                                startActivity(intent);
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
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    startActivity(new Intent(VideoOnDemand.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    Intent intent = new Intent(VideoOnDemand.this, TVSettings.class);
                    startActivity(intent);
                }
            }
        });
        // On API 22 and above the LiveTV screen replaces the whole task and this activity finishes
        // first; below 22 LiveTV is simply pushed on top of this screen.
        tvLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    finish();
                    startActivity(new Intent(VideoOnDemand.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else {
                    startActivity(new Intent(VideoOnDemand.this, LiveTV.class));
                }        }
        });
        tvLayout.setOnKeyListener((view, keyCode, keyEvent) -> {
            if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_CENTER:case KeyEvent.KEYCODE_ENTER:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                        finish();
                        startActivity(new Intent(VideoOnDemand.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else {
                        startActivity(new Intent(VideoOnDemand.this, LiveTV.class));
                    }                        return true;

                }
            }
            return false;
        });
        // Selecting the VOD entry while already here restarts this same screen, which runs
        // onCreate again and reloads categories from the server.
        vodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    finish();
                    startActivity(new Intent(VideoOnDemand.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }else{
                    startActivity(new Intent(VideoOnDemand.this, VideoOnDemand.class));
                }
            }
        });
        vodLayout.setOnKeyListener((view, keyCode, keyEvent) -> {
            if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_CENTER:case KeyEvent.KEYCODE_ENTER:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                        finish();
                        startActivity(new Intent(VideoOnDemand.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }else{
                        startActivity(new Intent(VideoOnDemand.this, VideoOnDemand.class));
                    }                        return true;
                }
            }
            return false;
        });
        // Handled in the key listener only on key-down of centre or Enter, unlike the other menu
        // entries, which test the action before the key code; both orders accept the same events.
        logoutLayout.setOnKeyListener((view, keyCode, keyEvent) -> {
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                        // The confirmation dialog is built from logout_layout, with the yes button
                        // focused first so a single centre press confirms.
                        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View logoutView = inflater.inflate(R.layout.logout_layout, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoOnDemand.this);
                        builder.setView(logoutView);
                        AlertDialog dialog = builder.create();
                        // Here the dialog's dismiss, key and click handling comes from separate
                        // listener classes, each given this activity and the dialog; the click
                        // path below builds the same dialog with inline listeners.
                        dialog.setOnDismissListener(new VodDismissListener(this, dialog));
                        Button yes = logoutView.findViewById(IdResources.yes_btn);
                        Button no = logoutView.findViewById(IdResources.no_btn);
                        yes.requestFocus();
                        yes.setOnKeyListener(new VodKeyLoginListener(this, dialog));
                        yes.setOnClickListener(new VodClickLoginListener(this, dialog));
                        no.setOnKeyListener(new VodKeyDismissListener(this, dialog));
                        no.setOnClickListener(new VodClickDismissListener(this, dialog));
                        dialog.show();
                        return true;
                    }
            }
            return false;
        });
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Focus moves to the logout entry first, so after the dialog is dismissed the
                // highlight stays on logout.
                logoutLayout.requestFocus();
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View logoutView = inflater.inflate(R.layout.logout_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoOnDemand.this);
                builder.setView(logoutView);
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.dismiss();
                    }
                });
                Button yes = logoutView.findViewById(IdResources.yes_btn);
                Button no = logoutView.findViewById(IdResources.no_btn);
                yes.requestFocus();
                yes.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        switch (keyCode){
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                if(event.getAction() == KeyEvent.ACTION_DOWN){
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                                        dialog.dismiss();
                                        // The global ads flag is set back to true before
                                        // LoginActivity replaces the task, so whichever screen
                                        // reads it next starts with ads on.
                                        GlobalVariables.adsEnabled = true;
                                        startActivity(new Intent(VideoOnDemand.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                        // On API 22 and above finishAffinity also finishes every
                                        // activity of this affinity below the current one, and the
                                        // new task flags clear the rest.
                                        finishAffinity();
                                    }else{
                                        dialog.dismiss();
                                        GlobalVariables.adsEnabled = true;
                                        startActivity(new Intent(VideoOnDemand.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }
                                }
                                break;
                        }
                        // Returning false lets the key also reach the button's default handling
                        // after the logout has started.
                        return false;
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                            dialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(VideoOnDemand.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finishAffinity();
                        }else{
                            dialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(VideoOnDemand.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            finishAffinity();
                        }

                    }
                });
                no.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if(event.getAction() == KeyEvent.ACTION_DOWN){
                            switch (keyCode){
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    // Only centre and Enter close the dialog; other keys keep
                                    // moving focus between the two buttons.
                                    dialog.dismiss();
                            }
                        }

                        return false;
                    }
                });
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        searchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    searchButton.setBackgroundResource(DrawableResources.searchbtn_on);
                }else {
                    if(hasFocus){
                        return;
                    }
                    searchButton.setBackgroundResource(DrawableResources.searchbtn_off);
                }
            }
        });
        // An empty query does nothing, but centre or Enter is still consumed. A query of only
        // spaces is not empty and is sent as it is.
        searchButton.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        String search = searchBar.getText().toString();
                        if (!search.equalsIgnoreCase("")) {
                            new VideoOnDemand.SearchTask(VideoOnDemand.this).execute(search);
                        }
                        return true;
                }
            }
            return false;
        });
        searchButton.setOnClickListener(view -> {
            String search = searchBar.getText().toString();
            if (!search.equalsIgnoreCase("")) {
                new VideoOnDemand.SearchTask(VideoOnDemand.this).execute(search);
            }
        });
        // Centre or Enter on a category always reloads page 1, even for the current category, and
        // returns false so the list's own key handling still runs.
        categoryList.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // The adapter item's toString supplies the category key, which becomes
                        // both the local and the shared selection read by MovieListTask.
                        selectedCategory = categoryAdapter.getItem(categoryList.getSelectedItemPosition()).toString();
                        GlobalVariables.selectedCategoryId = selectedCategory;
                        pageNumber.setText("1");
                        new MovieListTask(VideoOnDemand.this).execute("1");

                }
            }
            return false;
        });
        // Touch or click on a tile opens the details panel; its position indexes the current movie
        // adapter.
        movieGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showMovieDetails(i);
            }
        });
    }

    /**
     * Public entry point for a category selection by position, used with categoryAdapter's current
     * data. It reloads page 1 only when the choice changes, whereas the key handler in
     * setListeners reloads even when the choice is unchanged.
     */
    public void onCategorySelected(int position){
        selectedCategory = categoryAdapter.getItem(position).toString();
        // matches() treats GlobalVariables.selectedCategoryId as a regular expression, so this is a
        // whole-string equality test only while ids hold no regex metacharacters. Movies reload
        // only when the chosen category differs from the current one.
        if (!selectedCategory.matches(GlobalVariables.selectedCategoryId)){
            GlobalVariables.selectedCategoryId = selectedCategory;
            pageNumber.setText("1");
            new MovieListTask(VideoOnDemand.this).execute("1");
        }
    }

    /**
     * Looks up the grid item's id in the shared movie list, case-insensitively, and copies the
     * first match into the panel and into GlobalVariables.movieId. If no movie matches, the panel
     * still opens with whatever text and image it showed before.
     */
    public void showMovieDetails(int position){
        for(int i = 0; i < GlobalVariables.movieList.size(); ++i){
            // The id comes from the adapter item at the clicked position, so this call does not
            // depend on i; it yields the same string on every pass.
            String movieId = movieAdapter.getItem(position).toString();
            if (movieId.equalsIgnoreCase(GlobalVariables.movieList.get(i).getId())){
                GlobalVariables.movieId = movieId;
                String movieTitle = GlobalVariables.movieList.get(i).getTitle();
                String movieDescription = GlobalVariables.movieList.get(i).getDescription();
                // replace swaps every occurrence of the text "https" in the image address for
                // "http", not just the scheme; an address that starts with http is unchanged.
                String imageUrl = GlobalVariables.movieList.get(i).getImage().replace("https","http");
                String movieYear = GlobalVariables.movieList.get(i).getYear();
                title.setText(movieTitle);
                // The list tasks store descriptions in upper case, so this shows them in lower
                // case instead.
                description.setText(movieDescription.toLowerCase());
                year.setText(movieYear);
                // Picasso loads the poster asynchronously into the image view; the texts above are
                // already set when the request starts.
                com.squareup.picasso.Picasso.with(VideoOnDemand.this).load(imageUrl).into(movieImage);
                break;
            }
        }
        movieDetails.setVisibility(View.VISIBLE);
        // Focus moves to play so the next centre press starts the movie; playButton's key listener
        // closes the panel again on any D-pad move.
        playButton.requestFocus();
    }

    /**
     * Back never finishes this screen, because super.onBackPressed is not called. The first press
     * closes an open details panel; otherwise it moves focus to the logout entry, from where
     * logging out or another menu entry leaves.
     */
    @Override
    public void onBackPressed() {
        if(movieDetails.getVisibility() == View.VISIBLE){
            movieDetails.setVisibility(View.GONE);
            movieGrid.requestFocus();
        }else {
            logoutLayout.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        // Cleared on entry, so a playback flag set elsewhere does not carry over to this screen.
        GlobalVariables.autoPlay = false;
        initViews();
        // Category loading starts the whole chain: on success it selects the first category and
        // loads page 1 of its movies.
        new CategoryLoadTask(this).execute();
    }

    /**
     * Fetches the category list once, off the UI thread. It only fills the categories field and
     * leaves all view updates to onPostExecute on the UI thread.
     */
    public class CategoryLoadTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        /**
         * The context argument is unused; the task reaches views and resources through the
         * enclosing activity.
         */
        public CategoryLoadTask(Context context) {

        }

        @Override
        protected String doInBackground(String[] params) {
            // Stays "fail" unless the full response parses; onPostExecute checks for "success"
            // only.
            String result = "fail";
            // Plain request with the connection's default method and no body, unlike the POST
            // requests of the movie and search tasks.
            String requestUrl = getString(StringResources.LoginAPI) + "&movieCategory";
            try {
                URL url = new URL(requestUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                InputStream in = connection.getInputStream();
                String json = "";
                // Lines are joined with no separator, which JSON parsing tolerates because line
                // breaks between tokens are only whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                String l = "";
                while ((l = reader.readLine()) != null) {

                    json = json + l;
                }
                reader.close();
                in.close();
                connection.disconnect();
                try {
                    // The response may carry &quot; entities for double quotes; they are turned
                    // back into quotes before parsing, so escaped JSON still parses.
                    json = json.replace("&quot;", "\"");
                    JSONArray jarr = new JSONArray(json);
                    for(int x = 0; x < jarr.length(); ++x){
                        Category category = new Category();
                        String id;
                        String name;
                        JSONObject obj = jarr.getJSONObject(x);
                        // getString throws when a key is missing, which jumps to the empty catch
                        // below. Categories parsed before the bad entry stay in the list, but the
                        // result stays "fail".
                        name = obj.getString("name");
                        id = obj.getString("category_id");
                        category.setName(name);
                        category.setId(id);
                        category.setCount(0);
                        // Duplicates are skipped as judged by Category's equals; with reference
                        // equality every new Category counts as distinct.
                        if (!categories.contains(category)) {
                            categories.add(category);
                        }
                    }
                    result = "success";
                }catch(Exception e){
                }


            } catch (IOException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is dismissed on both outcomes. After a failure the category list gets no
            // adapter and no movies load.
            progressDialog.dismiss();
            if (s.matches("success")) {
                categoryAdapter = new VodCategoryAdapter(categories, VideoOnDemand.this);
                categoryList.setAdapter(categoryAdapter);
                // An empty response has no category to select and no movies to load.
                if (categories.isEmpty()) {
                    return;
                }
                // The first category is selected and its id becomes the shared selection read by
                // MovieListTask.
                selectedCategory = categories.get(0).getId();
                GlobalVariables.selectedCategoryId = selectedCategory;
                categoryList.requestFocus();
                categoryList.setSelection(0);
                pageNumber.setText("1");
                new MovieListTask(VideoOnDemand.this).execute("1");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(VideoOnDemand.this, "","Retrieving Categories...",true);
            // Runs on the UI thread before doInBackground, so the background loop always appends
            // to an empty list.
            categories = new ArrayList<>();
        }
    }

    /**
     * Loads one page of movies for GlobalVariables.selectedCategoryId. The page number arrives as
     * execute's first argument and is remembered in page for onPostExecute. When several loads
     * overlap, the one that finishes last decides the shown list and shownPage.
     */
    public class MovieListTask extends AsyncTask<String, Void, String> {
        String page;
        ProgressDialog progressDialog;
        List<Movie> pageMovies;

        public MovieListTask(Context context) {
            // Default only; doInBackground always replaces it with params[0].
            page = "1";
        }

        @Override
        protected String doInBackground(String[] params) {
            String result = "fail";
            page = params[0];
            // The page travels in the query string and the category in the POST body. For example,
            // page "2" with category id "12" adds "&movies&page=2" to the URL and sends
            // "category=12".
            String requestUrl = getString(StringResources.LoginAPI) + "&movies&page=" + page;
            try {
                URL url = new URL(requestUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Both key and value are form-encoded in UTF-8, so ids with spaces or symbols are
                // sent intact.
                String data = URLEncoder.encode("category", "UTF-8") + "=" + URLEncoder.encode(GlobalVariables.selectedCategoryId, "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                InputStream in = connection.getInputStream();
                String json = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                String l = "";
                while ((l = reader.readLine()) != null) {

                    json = json + l;
                }
                reader.close();
                in.close();
                connection.disconnect();
                try {
                    json = json.replace("&quot;", "\"");
                    JSONArray jarr = new JSONArray(json);
                    for(int x = 0; x < jarr.length(); ++x){
                        String id, title, description, image, year, version;
                        JSONArray category;
                        JSONObject obj = jarr.getJSONObject(x);
                        Movie movie = new Movie();
                        // Every entry must have the category array and the title, description,
                        // year, version, movie_id and image fields; a missing one stops parsing
                        // and the task reports "fail".
                        category = obj.getJSONArray("category");
                        title = obj.getString("title");
                        description = obj.getString("description");
                        year = obj.getString("year");
                        version = obj.getString("version");
                        id = obj.getString("movie_id");
                        image = obj.getString("image");
                        movie.setId(id);
                        // Title, description and year are stored in upper case, while id and image
                        // keep their server form; ids are later compared case-insensitively
                        // anyway.
                        movie.setTitle(title.toUpperCase());
                        movie.setDescription(description.toUpperCase());
                        movie.setYear(year.toUpperCase());
                        movie.setImage(image);
                        movie.setVersion(version);
                        movie.setCategories(category);
                        // Entries are appended to this task's own list, which becomes the shared
                        // GlobalVariables.movieList only on success. That list therefore holds
                        // only the shown page, and the size == 30 check in the next-page button
                        // relies on that.
                        pageMovies.add(movie);
                    }
                    result = "success";
                }catch(Exception e){
                }


            } catch (IOException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s.matches("success")) {
                // The spinner and grid are toggled only on success, so before the first successful
                // load the progress bar stays in place.
                progressBar.setVisibility(View.GONE);
                movieGrid.setVisibility(View.VISIBLE);
                GlobalVariables.movieList = pageMovies;
                // Recording the page only here keeps shownPage equal to the page whose movies the
                // grid holds, which is what the failure branch restores.
                shownPage = page;
                movieAdapter = new MovieListAdapter(GlobalVariables.movieList, VideoOnDemand.this);
                movieGrid.setAdapter(movieAdapter);
                // Focus moves to the grid so the remote can browse the new page at once.
                movieGrid.requestFocus();
            }else {
                // On failure the visible page counter goes back to the page the grid still shows,
                // since the next/previous buttons already changed it before the request. For
                // example, a failed load of page 3 from page 2 shows 2 again. The grid keeps its
                // previous adapter and GlobalVariables.movieList its movies.
                pageNumber.setText(shownPage);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each load gets a fresh list, so a reused screen never mixes movies from two pages or
            // categories.
            progressDialog = ProgressDialog.show(VideoOnDemand.this, "","Retrieving Categories...",true);
            pageMovies = new ArrayList<>();
        }
    }

    /**
     * Sends the typed text to the server's search and keeps only entries whose type is "movie",
     * ignoring case. Its results replace the shared movie list and the grid whether or not parsing
     * succeeded.
     */
    public class SearchTask extends AsyncTask<String, Void, String> {
        String query;
        ProgressDialog progressDialog;
        List<Movie> foundMovies;
        Context context;

        /**
         * The context is kept only for the toast shown when no result is found.
         */
        public SearchTask(Context context) {
            query = "";
            this.context = context;
        }

        @Override
        protected String doInBackground(String[] params) {
            String result = "fail";
            query = params[0];
            String requestUrl = getString(StringResources.LoginAPI) + "&vodSearch";
            try {
                URL url = new URL(requestUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The query is sent form-encoded in the POST body, so spaces and non-ASCII letters
                // reach the server as typed.
                String data = URLEncoder.encode("search", "UTF-8") + "=" + URLEncoder.encode(query, "UTF-8");
                writer.write(data);
                writer.flush();
                writer.close();
                os.close();
                InputStream in = connection.getInputStream();
                String json = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
                String l = "";
                while ((l = reader.readLine()) != null) {

                    json = json + l;
                }
                reader.close();
                in.close();
                connection.disconnect();
                try {
                    json = json.replace("&quot;", "\"");
                    JSONArray jarr = new JSONArray(json);
                    for(int x = 0; x < jarr.length(); ++x){
                        String id, type, title, description, image, year;
                        JSONArray category;
                        JSONObject obj = jarr.getJSONObject(x);
                        // The categories array is read before the type check, so an entry of any
                        // type without it stops parsing and the task reports "fail".
                        category = obj.getJSONArray("categories");
                        Movie movie = new Movie();
                        type = obj.getString("type");
                        if(type != null){
                            // Non-movie entries are skipped without error. A response with no
                            // movie entries still succeeds and shows an empty grid.
                            if (type.equalsIgnoreCase("movie")){
                                title = obj.getString("title");
                                description = obj.getString("description");
                                year = obj.getString("year");
                                id = obj.getString("movie_id");
                                image = obj.getString("image");
                                movie.setId(id);
                                movie.setTitle(title.toUpperCase());
                                movie.setDescription(description.toUpperCase());
                                movie.setYear(year.toUpperCase());
                                movie.setImage(image);
                                movie.setCategories(category);
                                foundMovies.add(movie);
                            }
                        }
                    }
                    result = "success";
                }catch(Exception e){
                }
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Published before the outcome check, so after a failure the grid shows whatever
            // entries were parsed before the error, possibly none.
            GlobalVariables.movieList = foundMovies;
            if (s.matches("success")) {
                progressBar.setVisibility(View.GONE);
                movieGrid.setVisibility(View.VISIBLE);
                movieAdapter = new MovieListAdapter(GlobalVariables.movieList, VideoOnDemand.this);
                movieGrid.setAdapter(movieAdapter);
                movieGrid.requestFocus();
            }else {
                progressBar.setVisibility(View.GONE);
                movieGrid.setVisibility(View.VISIBLE);
                movieAdapter = new MovieListAdapter(GlobalVariables.movieList, VideoOnDemand.this);
                movieGrid.setAdapter(movieAdapter);
                movieGrid.requestFocus();
                Toast.makeText(context, "Nie znaleziono wyniku", Toast.LENGTH_SHORT).show();
                // Only the counter text changes; shownPage keeps its last category page, and a
                // later next or previous press counts from "1".
                pageNumber.setText("1");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(VideoOnDemand.this, "","Wyszukiwanie filmów..",true);
            // Search results fill a list of their own that replaces the current page in the shared
            // list used by paging when the search ends.
            foundMovies = new ArrayList<>();
        }
    }
}
