/*
 * Live TV screen for a remote-driven UI. It binds the menu, the search bar, the category list and
 * the channel grid, then downloads categories and channels over HTTP and shows them. onCreate
 * calls initViews after setContentView. initViews wires every listener and then starts
 * LoadCategoriesTask. When that task completes, it picks the first category and starts
 * LoadCategoryChannelsTask if GlobalVariables.channelCache already holds channels, or
 * LoadAllChannelsTask otherwise, which fills that cache and the visible list in one pass. search,
 * openChannel and the three tasks share GlobalVariables.channels, channelCache, selectedCategoryId
 * and selectedChannelId; the menu entries switch activities, and the logout entry asks for
 * confirmation before returning to LoginActivity.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.example.exoplayer.adapters.LiveCategoryAdapter;
import com.example.exoplayer.adapters.ChannelListAdapter;
import com.example.exoplayer.Category;
import com.example.exoplayer.ChannelGuideModel.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveTV extends AppCompatActivity {
    private Button tvButton;
    private LinearLayout tvLayout;
    private Button vodButton;
    private LinearLayout vodLayout;
    private Button seriesButton;
    private LinearLayout seriesLayout;
    private Button settingsButton;
    private LinearLayout settingsLayout;
    private Button logoutButton;
    private LinearLayout logoutLayout;
    private Button searchButton;
    private EditText searchBar;
    private ListView categoryList;
    private ProgressBar progressBar;
    private GridView channelGrid;
    private LiveCategoryAdapter categoryAdapter;
    private ChannelListAdapter channelAdapter;
    /**
     * Categories parsed from the server, in response order, with duplicates dropped.
     * LoadCategoriesTask replaces this list before each fetch, and the category adapter is built
     * on it.
     */
    private List<Category> categories;
    /**
     * Category value that the channel loaders compare each channel's category field against. It is
     * set to the first category's ID after categories load, and to the selected list item's text
     * when the user picks another category.
     */
    private String currentCategory;

    /**
     * Starts with an empty category list and no current category; both are replaced once
     * categories load.
     */
    public LiveTV (){
        this.categories = new ArrayList<Category>();
        this.currentCategory = "";
    }

    /**
     * Looks up views from the activity_live_tv layout, so it must run after setContentView.
     * setupListeners is called last, so listeners are attached only after every field has been
     * looked up.
     */
    private void initViews() {
        this.categoryList = findViewById(IdResources.listView);
        this.progressBar = findViewById(IdResources.progress);
        this.channelGrid = findViewById(IdResources.recycler_view);

        this.tvLayout = findViewById(IdResources.tv_layout);
        this.vodLayout = findViewById(IdResources.vod_layout);
        this.settingsLayout = findViewById(IdResources.settings_layout);
        this.logoutLayout = findViewById(IdResources.logout_layout);
        this.seriesLayout = findViewById(IdResources.series_layout);
        this.searchBar = findViewById(IdResources.searchbar);
        this.searchButton = findViewById(IdResources.searchbar_Btn);

        this.tvButton = findViewById(IdResources.tv_Btn);
        this.vodButton = findViewById(IdResources.vod_Btn);
        this.logoutButton = findViewById(IdResources.logout_Btn);
        this.settingsButton= findViewById(IdResources.settings_Btn);
        this.seriesButton= findViewById(IdResources.series_Btn);

        setupListeners();
    }

    /**
     * Attaches focus, key and click handlers to the menu entries, search controls, category list
     * and channel grid, then starts the category download. The download is started last, so its
     * results arrive after the listeners are already in place.
     */
    private void setupListeners() {
        // Each menu entry swaps its button's background between a focused and a normal drawable as
        // focus enters and leaves the surrounding layout. The same pattern repeats for the other
        // four entries and for the search button.
        this.logoutLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LiveTV.this.logoutButton.setBackgroundResource(DrawableResources.logoutbtn_focus);
                } else if (hasFocus){

                } else {
                    LiveTV.this.logoutButton.setBackgroundResource(DrawableResources.logoutbtn);
                }
            }
        });

        this.vodLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LiveTV.this.vodButton.setBackgroundResource(DrawableResources.mkvideo_focus);
                } else if (hasFocus){

                } else {
                    LiveTV.this.vodButton.setBackgroundResource(DrawableResources.mkvideo);
                }
            }
        });

        this.settingsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LiveTV.this.settingsButton.setBackgroundResource(DrawableResources.mksetting_focus);
                } else if (hasFocus){

                } else {
                    LiveTV.this.settingsButton.setBackgroundResource(DrawableResources.mksetting);
                }
            }
        });

        this.tvLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LiveTV.this.tvButton.setBackgroundResource(DrawableResources.mkchannel_focus);
                } else if (hasFocus){

                } else {
                    LiveTV.this.tvButton.setBackgroundResource(DrawableResources.mkchannel);
                }
            }
        });

        this.seriesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LiveTV.this.seriesButton.setBackgroundResource(DrawableResources.tvseries_focus);
                } else if (hasFocus){

                } else {
                    LiveTV.this.seriesButton.setBackgroundResource(DrawableResources.tvseries);
                }
            }
        });

        // A center or Enter key-down opens SerialTV. Returning true consumes the press, while
        // other keys return false and pass through to the layout's normal handling.
        this.seriesLayout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // From API 22 up, CLEAR_TASK with NEW_TASK starts SerialTV as the root of a
                    // fresh task, which removes this screen from the back stack. On older versions
                    // SerialTV is started normally and this screen stays below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LiveTV.this.startActivity(new Intent(LiveTV.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        LiveTV.this.startActivity(new Intent(LiveTV.this, SerialTV.class));
                    }
                    return true;
                }
                return false;
            }
        });

        // Touch or click path to the same SerialTV launch as the key handler above, with the same
        // version split.
        this.seriesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    LiveTV.this.startActivity(new Intent(LiveTV.this, SerialTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    LiveTV.this.startActivity(new Intent(LiveTV.this, SerialTV.class));
                }
            }
        });

        // The settings entry mirrors the series entry: a center or Enter key-down, or a click,
        // opens TVSettings with the same API 22 task flags.
        this.settingsLayout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        LiveTV.this.startActivity(new Intent(LiveTV.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        LiveTV.this.startActivity(new Intent(LiveTV.this, TVSettings.class));
                    }
                    return true;
                }
                return false;
            }
        });

        this.settingsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    LiveTV.this.startActivity(new Intent(LiveTV.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    LiveTV.this.startActivity(new Intent(LiveTV.this, TVSettings.class));
                }
            }
        });

        // On API 22 and up, this screen is finished before VideoOnDemand starts in a new cleared
        // task, and the return stops the plain launch below from also running. Older versions only
        // launch VideoOnDemand on top of this screen.
        this.vodLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    LiveTV.this.finish();
                    LiveTV.this.startActivity(new Intent(LiveTV.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                LiveTV.this.startActivity(new Intent(LiveTV.this, VideoOnDemand.class));
            }
        });

        // Key version of the VideoOnDemand launch. It consumes center and Enter key-downs and lets
        // other keys through.
        this.vodLayout.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    LiveTV.this.finish();
                    LiveTV.this.startActivity(new Intent(LiveTV.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    LiveTV.this.startActivity(new Intent(LiveTV.this, VideoOnDemand.class));
                }
                return true;
            }

            return false;
        });

        // The logout key path builds the confirm dialog from logout_layout and hands this activity
        // and the dialog to the LiveTv listener classes for the yes and no buttons. Inside the
        // lambda, this refers to the LiveTV instance.
        this.logoutLayout.setOnKeyListener((v, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                LayoutInflater inflater = (LayoutInflater)LiveTV.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View loginquitView = inflater.inflate(R.layout.logout_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(LiveTV.this);
                builder.setView(loginquitView);
                AlertDialog loginQuitDialog = builder.create();
                loginQuitDialog.setOnDismissListener(new LiveTvDismissListener(this, loginQuitDialog));
                Button loginYes = loginquitView.findViewById(IdResources.yes_btn);
                Button loginNo = loginquitView.findViewById(IdResources.no_btn);
                // Focus is placed on the yes button before the dialog is shown.
                loginYes.requestFocus();
                loginYes.setOnKeyListener(new LiveTvKeyLoginListener(this, loginQuitDialog));
                loginYes.setOnClickListener(new LiveTvClickLoginListener(this, loginQuitDialog));
                loginNo.setOnKeyListener(new LiveTvKeyDismissListener(this, loginQuitDialog));
                loginNo.setOnClickListener(new LiveTvClickDismissListener(this, loginQuitDialog));
                loginQuitDialog.show();
                return true;
            }

            return false;
        });

        // The click path for logout builds the same dialog inline, after first moving focus to the
        // logout entry.
        this.logoutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LiveTV.this.logoutLayout.requestFocus();
                LayoutInflater inflater = (LayoutInflater)LiveTV.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View loginquitView = inflater.inflate(R.layout.logout_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(LiveTV.this);
                builder.setView(loginquitView);
                AlertDialog loginQuitDialog = builder.create();
                loginQuitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        loginQuitDialog.dismiss();
                    }
                });
                Button loginYes = loginquitView.findViewById(IdResources.yes_btn);
                Button loginNo = loginquitView.findViewById(IdResources.no_btn);
                loginYes.requestFocus();
                // Confirming dismisses the dialog, sets GlobalVariables.adsEnabled to true and
                // starts LoginActivity in a cleared task. In this key handler only the API 22+
                // branch calls finishAffinity, whereas the click handler below calls it on every
                // version. Returning false leaves the key event to the button's own handling.
                loginYes.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                loginQuitDialog.dismiss();
                                GlobalVariables.adsEnabled = true;
                                LiveTV.this.startActivity(new Intent(LiveTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                LiveTV.this.finishAffinity();
                            } else {
                                loginQuitDialog.dismiss();
                                GlobalVariables.adsEnabled = true;
                                LiveTV.this.startActivity(new Intent(LiveTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                        return false;
                    }
                });
                loginYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            loginQuitDialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            LiveTV.this.startActivity(new Intent(LiveTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            loginQuitDialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            LiveTV.this.startActivity(new Intent(LiveTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        LiveTV.this.finishAffinity();
                    }
                });
                // Declining only dismisses the dialog and leaves this screen as it was.
                loginNo.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                            loginQuitDialog.dismiss();
                        }
                        return false;
                    }
                });
                loginNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loginQuitDialog.dismiss();
                    }
                });
                loginQuitDialog.show();
            }
        });

        this.searchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LiveTV.this.searchButton.setBackgroundResource(DrawableResources.searchbtn_on);
                } else if (hasFocus){

                } else {
                    LiveTV.this.searchButton.setBackgroundResource(DrawableResources.searchbtn_off);
                }
            }
        });

        // A search runs only for a non-empty query; text made only of spaces is not empty and
        // still searches. Center and Enter key-downs are consumed even when no search runs.
        this.searchButton.setOnKeyListener((View v, int keyCode, KeyEvent event)-> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                String searchString = LiveTV.this.searchBar.getText().toString();
                if (!searchString.equalsIgnoreCase("")) {
                    search(searchString);
                }
                return true;
            }
            return false;
        });
        // Click path for the same search, with the same empty-query check.
        this.searchButton.setOnClickListener(v -> {
            String searchString = LiveTV.this.searchBar.getText().toString();
            if (!searchString.equalsIgnoreCase("")) {
                search(searchString);
            }
        });

        // The category is reloaded only when the selection differs from selectedCategoryId. Returning
        // false lets the list keep its own key handling.
        categoryList.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                // currentCategory is updated from the selected item's text before the check, so
                // later loads filter by that text even when this press starts no reload.
                currentCategory = categoryAdapter.getItem(categoryList.getSelectedItemPosition()).toString();
                // String.matches treats selectedCategoryId as a regular expression that must cover the
                // whole string, not as plain text.
                if (!currentCategory.matches(GlobalVariables.selectedCategoryId)) {
                    GlobalVariables.selectedCategoryId = currentCategory;
                    new LoadCategoryChannelsTask(LiveTV.this).execute();
                }
            }
            return false;
        });

        // Selecting a grid cell passes its position to openChannel, which resolves it against
        // GlobalVariables.channels.
        this.channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LiveTV.this.openChannel(position);
            }
        });

        // Starting the category download here sets off the whole chain of channel loads.
        new LoadCategoriesTask(this).execute();
    }

    /**
     * Filters GlobalVariables.channelCache by a case-insensitive substring of the channel name and
     * puts the matches in a new GlobalVariables.channels, so a search covers every category. For
     * example, the query news matches a cached name CNN NEWS because both sides are lowercased.
     * The grid gets a new adapter and takes focus; with no matches it shows an empty grid. In this
     * class, the cache is filled by LoadAllChannelsTask.
     */
    public void search(String query) {
        GlobalVariables.channels = new ArrayList();

        for(int channelIdx = 0; channelIdx < GlobalVariables.channelCache.size(); channelIdx++) {
            if (GlobalVariables.channelCache.get(channelIdx).getName().toLowerCase().contains(query.toLowerCase())) {
                GlobalVariables.channels.add(GlobalVariables.channelCache.get(channelIdx));
            }
        }

        this.channelGrid.setVisibility(View.VISIBLE);
        this.channelAdapter = new ChannelListAdapter(GlobalVariables.channels, LiveTV.this);
        this.channelGrid.setAdapter(this.channelAdapter);
        this.channelGrid.requestFocus();
    }

    /**
     * The title at the tapped position is compared with each channel ID. The first match is stored
     * in selectedChannelId and MainActivity is opened. With no match, nothing happens.
     */
    public void openChannel(int position) {
        for(int channelIdx = 0; channelIdx < GlobalVariables.channels.size(); ++channelIdx) {
            String channelTitle = this.channelAdapter.getItem(position).toString();
            if (channelTitle.equalsIgnoreCase(GlobalVariables.channels.get(channelIdx).getChannelId())) {
                // The stored value is the adapter's text, which can differ in letter case from the
                // channel_id it matched.
                GlobalVariables.selectedChannelId = channelTitle;
                this.startActivity(new Intent(this, MainActivity.class));
                break;
            }
        }

    }

    /**
     * Applies a category choice by position, with the same reload rule as the category list's key
     * handler: the loader starts only when the chosen text does not match the selected ID as a
     * pattern.
     */
    public void selectCategory(int position) {
        this.currentCategory = this.categoryAdapter.getItem(position).toString();
        if (!this.currentCategory.matches(GlobalVariables.selectedCategoryId)) {
            GlobalVariables.selectedCategoryId = this.currentCategory;
            new LoadCategoryChannelsTask(LiveTV.this).execute();
        }
    }

    @Override
    public void onBackPressed() {
        this.logoutLayout.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        // autoPlay is set on each creation of this screen, before the views and loaders start.
        GlobalVariables.autoPlay = true;
        this.initViews();
    }

    /**
     * Downloads the category list and, on success, shows it and starts the channel load for the
     * first category. The result string stays fail unless parsing completes, and onPostExecute
     * reads it to decide whether to change the UI.
     */
    public class LoadCategoriesTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        public LoadCategoriesTask(Context context) {
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "fail";
            // The request URL is the LoginAPI string resource with &channelCategory appended.
            String requestUrl = LiveTV.this.getString(StringResources.LoginAPI) + "&channelCategory";

            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                conn.setDoInput(true);
                InputStream is = conn.getInputStream();
                // The body is decoded as ISO-8859-1, and lines are joined without separators, so
                // line breaks in the response are dropped before parsing.
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                StringBuilder total = new StringBuilder();

                String line;
                while((line = r.readLine()) != null) {
                    total.append(line);
                }

                r.close();
                is.close();
                conn.disconnect();

                try {
                    // HTML-escaped quotes become plain quotes before parsing; for example,
                    // {&quot;category_id&quot;:&quot;5&quot;} becomes {"category_id":"5"}.
                    JSONArray jsonArray = new JSONArray(total.toString().replace("&quot;", "\""));

                    for(int categoryIdx = 0; categoryIdx < jsonArray.length(); ++categoryIdx) {
                        Category liveCategory = new Category();
                        JSONObject obj = jsonArray.getJSONObject(categoryIdx);
                        // getString throws when a key is missing. The throw lands in the catch
                        // below and leaves result as fail, while categories added before that item
                        // stay in the list.
                        String categoryTitle = obj.getString("category_name");
                        String categoryID = obj.getString("category_id");

                        liveCategory.setName(categoryTitle);
                        liveCategory.setId(categoryID);
                        liveCategory.setCount(0);

                        // contains relies on Category's equals, so that class decides what counts
                        // as a duplicate.
                        if (!LiveTV.this.categories.contains(liveCategory)) {
                            LiveTV.this.categories.add(liveCategory);
                        }
                    }

                    result = "success";
                } catch (Exception ex) {

                }

            } catch (IOException ex) {

            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed for both outcomes. On fail, nothing else changes and the
            // category list keeps its previous adapter.
            this.progressDialog.dismiss();
            if (result.matches("success")) {
                LiveTV.this.categoryAdapter = new LiveCategoryAdapter(LiveTV.this.categories, LiveTV.this);
                LiveTV.this.categoryList.setAdapter(LiveTV.this.categoryAdapter);
                // An empty list has no first category and no channels to load.
                if (LiveTV.this.categories.isEmpty()) {
                    return;
                }
                // The first category's ID becomes both the filter that the channel loaders use and
                // the global selection.
                LiveTV.this.currentCategory = LiveTV.this.categories.get(0).getId();
                GlobalVariables.selectedCategoryId = LiveTV.this.currentCategory;
                LiveTV.this.categoryList.requestFocus();
                LiveTV.this.categoryList.setSelection(0);

                // reuse the cached channel list when it was already loaded
                if (GlobalVariables.channelCache.size() > 0) {
                    new LoadCategoryChannelsTask(LiveTV.this).execute();
                } else {
                    new LoadAllChannelsTask(LiveTV.this).execute();
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is indeterminate and is dismissed in onPostExecute. categories
            // is replaced on the UI thread before the download starts, so a reload does not mix
            // old and new entries.
            this.progressDialog = ProgressDialog.show(LiveTV.this, "", "Retrieving Categories...", true);
            LiveTV.this.categories = new ArrayList();
        }
    }

    /**
     * Fetches the full channel list again and keeps only the channels whose category field matches
     * currentCategory, placing them in GlobalVariables.channels. The cache is neither read nor
     * changed.
     */
    public class LoadCategoryChannelsTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        public LoadCategoryChannelsTask(Context context) {
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "fail";
            String requestUrl = LiveTV.this.getString(StringResources.LoginAPI) + "&channels";

            try {
                HttpURLConnection conn = (HttpURLConnection)(new URL(requestUrl)).openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                InputStream is = conn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                StringBuilder total = new StringBuilder();

                String line;
                while((line = r.readLine()) != null) {
                    total.append(line);
                }

                r.close();
                is.close();
                conn.disconnect();

                try {
                    JSONArray jsonArray = new JSONArray(total.toString().replace("&quot;", "\""));

                    for(int channelIdx = 0; channelIdx < jsonArray.length(); ++channelIdx) {
                        JSONObject obj = jsonArray.getJSONObject(channelIdx);
                        Channel channel = new Channel();
                        String categoryID = obj.getString("category");

                        // The comparison treats currentCategory as a whole-string pattern. With
                        // plain digit IDs, a current category of 5 matches a channel category of 5
                        // but not 15.
                        if (categoryID.matches(LiveTV.this.currentCategory)) {
                            String channelName = obj.getString("name");
                            String channelID = obj.getString("channel_id");
                            String channelIcon = obj.getString("image");
                            channel.setChannelId(channelID);
                            channel.setName(channelName.toUpperCase());
                            channel.setImage(channelIcon);
                            channel.setCategory(categoryID);
                            GlobalVariables.channels.add(channel);
                        }
                    }

                    result = "success";
                } catch (Exception ex) {

                }

            } catch (IOException ex) {
                // An IOException returns fail at once; a parse error falls through to the final
                // return with fail.
                return result;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            this.progressDialog.dismiss();
            if (result.matches("success")) {
                LiveTV.this.progressBar.setVisibility(View.GONE);
                LiveTV.this.channelGrid.setVisibility(View.VISIBLE);
                // A new adapter is built on the list filled in the background, replacing whatever
                // the grid showed before.
                LiveTV.this.channelAdapter = new ChannelListAdapter(GlobalVariables.channels, LiveTV.this);
                LiveTV.this.channelGrid.setAdapter(LiveTV.this.channelAdapter);
                LiveTV.this.channelGrid.requestFocus();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = ProgressDialog.show(LiveTV.this, "", "Retrieving Channels...", true);
            // The shared visible list is replaced before the download, so the background loop
            // appends only this category's channels.
            GlobalVariables.channels = new ArrayList();

        }
    }

    /**
     * Runs when the cache is empty. One download fills GlobalVariables.channelCache with every
     * channel and GlobalVariables.channels with those of currentCategory, so a later search or
     * category change finds a filled cache.
     */
    public class LoadAllChannelsTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        public LoadAllChannelsTask(Context context) {
        }


        @Override
        protected String doInBackground(String... params){
            String result = "fail";
            String requestUrl = LiveTV.this.getString(StringResources.LoginAPI) + "&channels";

            try {
                HttpURLConnection conn = (HttpURLConnection)(new URL(requestUrl)).openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                InputStream is = conn.getInputStream();
                BufferedReader r = new BufferedReader(new InputStreamReader(is, "iso-8859-1"));
                StringBuilder total = new StringBuilder();

                String line;
                while((line = r.readLine()) != null) {
                    total.append(line);
                }

                r.close();
                is.close();
                conn.disconnect();

                try {

                    JSONArray jsonArray = new JSONArray(total.toString().replace("&quot;", "\""));

                    // every channel goes into the cache; those of the current category are also shown
                    for(int channelIdx = 0; channelIdx < jsonArray.length(); ++channelIdx) {
                        JSONObject obj = jsonArray.getJSONObject(channelIdx);
                        Channel channel = new Channel();
                        String categoryID = obj.getString("category");
                        String channelName;
                        String channelID;
                        String channelIcon;
                        // Both branches set the same fields, with names upper-cased. A channel in
                        // the visible list is the same object that goes into the cache.
                        if (categoryID.matches(LiveTV.this.currentCategory)) {
                            channelName = obj.getString("name");
                            channelID = obj.getString("channel_id");
                            channelIcon = obj.getString("image");
                            channel.setChannelId(channelID);
                            channel.setName(channelName.toUpperCase());
                            channel.setImage(channelIcon);
                            channel.setCategory(categoryID);
                            GlobalVariables.channels.add(channel);
                        } else {
                            channelName = obj.getString("name");
                            channelID = obj.getString("channel_id");
                            channelIcon = obj.getString("image");
                            channel.setChannelId(channelID);
                            channel.setName(channelName.toUpperCase());
                            channel.setImage(channelIcon);
                            channel.setCategory(categoryID);
                        }
                        GlobalVariables.channelCache.add(channel);
                    }

                    result = "success";
                } catch (Exception ex) {

                }

                // Success and parse failure both return here; only a connection or read failure
                // reaches the catch below.
                return result;
            } catch (IOException ex) {
                return result;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            this.progressDialog.dismiss();
            // Same UI update as LoadCategoryChannelsTask: hide the progress bar, show the grid and
            // bind a new adapter to GlobalVariables.channels.
            if (result.matches("success")) {
                LiveTV.this.progressBar.setVisibility(View.GONE);
                LiveTV.this.channelGrid.setVisibility(View.VISIBLE);
                LiveTV.this.channelAdapter = new ChannelListAdapter(GlobalVariables.channels, LiveTV.this);
                LiveTV.this.channelGrid.setAdapter(LiveTV.this.channelAdapter);
                LiveTV.this.channelGrid.requestFocus();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = ProgressDialog.show(LiveTV.this, "", "Retrieving Channels...", true);
            GlobalVariables.channels = new ArrayList();
            // Both shared lists are replaced before the download, so a repeated full load does not
            // duplicate cached channels.
            GlobalVariables.channelCache = new ArrayList();
        }
    }
}
