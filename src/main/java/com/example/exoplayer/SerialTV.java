/*
 * Shows a paged grid of TV series fetched from the API address in StringResources.LoginAPI, lets
 * the user search it, opens a details panel for one series, and moves to other screens from a side
 * menu that works with D-pad keys as well as clicks. Three AsyncTask subclasses do the network
 * work. SeriesListTask and SearchSeriesTask each replace GlobalVariables.seriesList and rebind the
 * grid to it. EpisodesTask resolves an episode for the id in GlobalVariables.selectedSeriesId and
 * then starts SeriesPlayer. showDetails reads the shared list back by series id to fill the panel,
 * and the panel's seriesIdView then carries that id to the play and episode buttons.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.example.exoplayer.ChannelGuideModel.EpisodeItem;
import com.example.exoplayer.ChannelGuideModel.SerialItem;
import com.example.exoplayer.adapters.SerialListAdapter;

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

public class SerialTV extends AppCompatActivity {

    private EditText searchBar;
    private Button playButton, tvButton, vodButton, logoutButton, settingsButton, seriesButton, showEpisodesButton, searchButton;
    private ImageButton pageNextButton, pagePreviousButton;
    /**
     * seriesIdView holds the id of the series shown in the details panel. loadEpisodes and the
     * episode button read the id back from this view's text rather than from a field.
     */
    private TextView titleView, descriptionView, yearView, seriesIdView, pageNumberView;
    private LinearLayout detailsLayout, tvLayout, vodLayout, seriesLayout, settingsLayout, logoutLayout;
    private ImageView movieImageView;
    private GridView seriesGrid;
    private ProgressBar waitSpinner;
    /**
     * Replaced by each finished page load and by every finished search, and always built around
     * GlobalVariables.seriesList. showDetails asks it for the item at the clicked grid position.
     */
    private SerialListAdapter adapter;
    /** The number of the page the grid shows, which a failed page load puts back on the label. */
    private String shownPage = "1";

    private ArrayList<SerialItem> seriesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_tv);
        // Cleared on every entry to this screen; nothing in this activity reads it.
        GlobalVariables.autoPlay = false;
        // Views are bound before the first fetch is started because the task's onPostExecute
        // writes to the spinner, the grid and the page label.
        bindViews();

        //Execute SeriesListTask at the first launch
        String nextPage = "1";
        // Page "1" matches the starting value of shownPage, so if this first fetch fails the label
        // is set to 1.
        new SeriesListTask(this).execute(nextPage);

    }

    /**
     * Looks up every view through the IdResources ids and only then attaches listeners.
     * setListeners must run after the lookups, because each listener captures and uses these
     * fields.
     */
    private void bindViews(){
        waitSpinner = findViewById(IdResources.progress);
        seriesGrid = findViewById(IdResources.recycler_view);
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
        detailsLayout = findViewById(IdResources.moviedetails);
        titleView = findViewById(IdResources.title);
        descriptionView = findViewById(IdResources.description);
        yearView = findViewById(IdResources.year);
        seriesIdView = findViewById(IdResources.seriesid);
        playButton = findViewById(IdResources.playBtn);
        showEpisodesButton = findViewById(IdResources.showEpisodes);
        movieImageView = findViewById(IdResources.movieimage);
        pageNextButton = findViewById(IdResources.pageNext);
        pagePreviousButton = findViewById(IdResources.pagePrevious);
        pageNumberView = findViewById(IdResources.pageNumber);
        setListeners();


    }
    /**
     * Sets up three groups of listeners: paging and details-panel keys, the side-menu rows, and
     * search. Each menu row gets a focus listener that swaps its button background and a key
     * listener for DPAD_CENTER and ENTER. Each row also gets a click listener, which mostly
     * repeats the key action for touch or mouse input.
     */
    private void setListeners(){
        pageNextButton.setOnClickListener(new View.OnClickListener() {
                //Increase counter
                //Read new page
                //Execute SeriesListTask with new page
            @Override
            public  void onClick(View v) {
                // The label text is the only page counter, so the next page is worked out from it.
                // With the label at "3", the label becomes "4" and page 4 is requested. A label
                // that is not a whole number makes parseInt throw.
                String nextPage = String.valueOf(Integer.parseInt(pageNumberView.getText().toString()) + 1);
                pageNumberView.setText(nextPage);
                // The label is updated before the fetch starts; a failed fetch puts back the page
                // number the grid still shows.
                new SeriesListTask(SerialTV.this).execute(nextPage);
            }
        });

        pagePreviousButton.setOnClickListener(new View.OnClickListener() {
                //Decrease counter
                //Read new page
                //If new page > 0 execute SeriesListTask with new page

            @Override
            public  void onClick(View v) {
                // Page 1 is the floor. With the label at "1" nothing is fetched and the label
                // stays as it is; with the label at "2" it becomes "1" and page 1 is requested.
                int previousPageInt = Integer.parseInt(pageNumberView.getText().toString());
                if (previousPageInt > 1 ){
                    String previousPage = String.valueOf(previousPageInt - 1);
                    pageNumberView.setText(previousPage);
                    new SeriesListTask(SerialTV.this).execute(previousPage);
                }

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                // Store seriesId to global Variable - then execute EpisodesTask
                loadEpisodes();
            }
        });

        playButton.setOnKeyListener(new View.OnKeyListener() {


            // Acts only on key-down events, and returning true consumes the key. Center and enter
            // start the episode lookup. Left, right and up close the panel and send focus back to
            // the grid. Down returns false, so the framework's default focus movement handles it.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isChange;
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                isChange = true;
                                loadEpisodes();
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                isChange = true;
                                detailsLayout.setVisibility(View.GONE);
                                seriesGrid.requestFocus();
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                isChange = true;
                                detailsLayout.setVisibility(View.GONE);
                                seriesGrid.requestFocus();
                                break;

                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                isChange = false;
                                break;

                            case KeyEvent.KEYCODE_ENTER:
                                isChange = true;
                                loadEpisodes();
                                break;

                            case KeyEvent.KEYCODE_DPAD_UP:
                                isChange = true;
                                detailsLayout.setVisibility(View.GONE);
                                seriesGrid.requestFocus();
                                break;

                            default:
                                isChange = false;
                                break;
                        }
                        break;
                    default:
                        isChange = false;
                        break;
                }
                return isChange;
            }
        });

        showEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                // Store seriesId to global Variable
                GlobalVariables.selectedSeriesId = seriesIdView.getText().toString();
                //Load EpisodesActivity

                startActivity(new Intent(SerialTV.this, EpisodesActivity.class));

            }
        });

        showEpisodesButton.setOnKeyListener(new View.OnKeyListener() {

            // Uses the same key map as the play button, except that down also closes the panel and
            // returns focus to the grid, so focus cannot move further down from this button.
            // Center and enter do exactly what the click listener above does.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isChange;


                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                isChange = true;
                                GlobalVariables.selectedSeriesId = seriesIdView.getText().toString();
                                // Store seriesId to global Variable
                                //Load EpisodesActivity

                                startActivity(new Intent(SerialTV.this, EpisodesActivity.class));
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                isChange = true;
                                detailsLayout.setVisibility(View.GONE);
                                seriesGrid.requestFocus();
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                isChange = true;
                                detailsLayout.setVisibility(View.GONE);
                                seriesGrid.requestFocus();
                                break;

                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                isChange = true;
                                detailsLayout.setVisibility(View.GONE);
                                seriesGrid.requestFocus();
                                break;

                            case KeyEvent.KEYCODE_ENTER:
                                isChange = true;
                                GlobalVariables.selectedSeriesId = seriesIdView.getText().toString();
                                // Store seriesId to global Variable
                                //Load EpisodesActivity

                                startActivity(new Intent(SerialTV.this, EpisodesActivity.class));
                                break;

                            default:
                                isChange = false;
                                break;
                        }
                        break;
                    default:
                        isChange = false;
                        break;
                }
                return isChange;
            }


        });

        // Swaps the logout button between its focused and normal backgrounds as focus enters or
        // leaves its row. The next four listeners do the same for the video, settings, TV and
        // series rows, each with its own pair of drawables.
        logoutLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    logoutButton.setBackgroundResource(DrawableResources.logoutbtn_focus);
                }
                else{
                    if(hasFocus) return;
                    logoutButton.setBackgroundResource(DrawableResources.logoutbtn);
                }
            }
        });

        vodLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    vodButton.setBackgroundResource(DrawableResources.mkvideo_focus);
                }
                else{
                    if(hasFocus) return;
                    vodButton.setBackgroundResource(DrawableResources.mkvideo);
                }
            }
        });

        settingsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    settingsButton.setBackgroundResource(DrawableResources.mksetting_focus);
                }
                else{
                    if(hasFocus) return;
                    settingsButton.setBackgroundResource(DrawableResources.mksetting);
                }
            }
        });

        tvLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    tvButton.setBackgroundResource(DrawableResources.mkchannel_focus);
                }
                else{
                    if(hasFocus) return;
                    tvButton.setBackgroundResource(DrawableResources.mkchannel);
                }
            }
        });

        seriesLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    seriesButton.setBackgroundResource(DrawableResources.tvseries_focus);
                }
                else{
                    if(hasFocus) return;
                    seriesButton.setBackgroundResource(DrawableResources.tvseries);
                }
            }
        });

        // Consumes center and enter on the series row without doing anything, so the key never
        // reaches the default handling. The click listener below is empty and gives the same
        // result.
        seriesLayout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    return true;

                }
                return false;
            }
        });

        seriesLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        settingsLayout.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
                {
                    // From API 22 up, the settings screen starts in a new task and the current
                    // task is cleared first. On older versions TVSettings is simply pushed on top
                    // of this screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                    {
                        startActivity(new Intent(SerialTV.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    else
                    {
                        Intent i = new Intent(SerialTV.this, TVSettings.class);
                        startActivity(i);
                    }
                    return true;

                }
                return false;
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    startActivity(new Intent(SerialTV.this, TVSettings.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                else
                {
                    Intent i = new Intent(SerialTV.this, TVSettings.class);
                    startActivity(i);
                }
            }
        });

        tvLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From API 22 up, this activity finishes and LiveTV starts in a new, cleared task,
                // so back from LiveTV does not return here. Below API 22, LiveTV is pushed over
                // this screen, which stays in the back stack.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    finish();
                    startActivity(new Intent(SerialTV.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(SerialTV.this, LiveTV.class));
                }
            }
        });

        // The key path mirrors the click listener above for center and enter, and returns true so
        // the key is consumed.
        tvLayout.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    finish();
                    startActivity(new Intent(SerialTV.this, LiveTV.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(SerialTV.this, LiveTV.class));
                }
                return true;
            }
            return false;
        });

        // Follows the same version split as the TV row, but opens VideoOnDemand.
        vodLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    finish();
                    startActivity(new Intent(SerialTV.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(SerialTV.this, VideoOnDemand.class));
                }

            }
        });

        vodLayout.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    finish();
                    startActivity(new Intent(SerialTV.this, VideoOnDemand.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(SerialTV.this, VideoOnDemand.class));
                }
                return true;
            }
            return false;
        });

        // Builds the same confirm dialog as the click path below. Here, though, the dialog's
        // buttons get listener classes that each receive this activity (inside a lambda, this is
        // the enclosing SerialTV) and the dialog.
        logoutLayout.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
            {
                LayoutInflater i = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialog_layout = i.inflate(R.layout.logout_layout,null);

                AlertDialog.Builder builder = new AlertDialog.Builder(SerialTV.this);
                builder.setView(dialog_layout);
                AlertDialog alertdialog = builder.create();
                alertdialog.setOnDismissListener(new DialogDismissListener(this, alertdialog));

                Button yesbtn = dialog_layout.findViewById(IdResources.yes_btn);
                Button nobtn = dialog_layout.findViewById(IdResources.no_btn);

                // Focus starts on the confirm button, so the first D-pad press acts on it.
                yesbtn.requestFocus();

                yesbtn.setOnKeyListener(new DialogKeyListener(this, alertdialog));
                yesbtn.setOnClickListener(new LoginRedirectClickListener(this, alertdialog));

                nobtn.setOnKeyListener(new DismissOnKeyListener(this, alertdialog));
                nobtn.setOnClickListener(new DismissOnClickListener(this, alertdialog));


                alertdialog.show();

                return true;
            }
            return false;
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Focus is moved onto the logout row first, so its focus listener shows the
                // focused background while the dialog is open.
                logoutLayout.requestFocus();
                LayoutInflater i = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialog_layout = i.inflate(R.layout.logout_layout,null);

                AlertDialog.Builder builder = new AlertDialog.Builder(SerialTV.this);
                builder.setView(dialog_layout);
                AlertDialog alertdialog = builder.create();
                alertdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        alertdialog.dismiss();
                    }
                });

                Button yesbtn = dialog_layout.findViewById(IdResources.yes_btn);
                Button nobtn = dialog_layout.findViewById(IdResources.no_btn);

                yesbtn.requestFocus();

                // Acts on key-down center or enter only. In both branches it dismisses the dialog,
                // sets adsEnabled and starts LoginActivity with the clear-task flags.
                yesbtn.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
                        {
                            // On API 22 and above the key path also closes the activity stack with
                            // finishAffinity. Older versions only open LoginActivity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                            {
                                alertdialog.dismiss();
                                // adsEnabled is set to true whenever logout is confirmed, on every
                                // path through this listener.
                                GlobalVariables.adsEnabled = true;
                                startActivity(new Intent(SerialTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                finishAffinity();
                            }
                            else
                            {
                                alertdialog.dismiss();
                                GlobalVariables.adsEnabled = true;
                                startActivity(new Intent(SerialTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            return false;
                        }
                        return false;
                    }
                });
                // The click path runs the same steps as the key path above, but calls
                // finishAffinity on every API level, not only from API 22 up.
                yesbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        {
                            alertdialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(SerialTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        else
                        {
                            alertdialog.dismiss();
                            GlobalVariables.adsEnabled = true;
                            startActivity(new Intent(SerialTV.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        // finishAffinity finishes this activity and those below it in the current
                        // task that share its affinity, so only the newly started login task
                        // remains.
                        finishAffinity();
                    }
                });

                nobtn.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                                ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
                        {
                            // Dismisses on key-down but returns false, so the key still goes on to
                            // the button's default handling.
                            alertdialog.dismiss();
                        }
                        return false;
                    }
                });
                nobtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertdialog.dismiss();
                    }
                });



                // The dialog is shown only after all four button listeners are set, so neither
                // button can act before it is wired.
                alertdialog.show();
            }
        });

        searchButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    searchButton.setBackgroundResource(DrawableResources.searchbtn_on);

                }
                else{
                    if(hasFocus) return;
                    searchButton.setBackgroundResource(DrawableResources.searchbtn_off);

                }
            }
        });

        // Only an exactly empty field is skipped; text made only of spaces is still sent as a
        // query. Center and enter are consumed even when no search starts.
        searchButton.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
            {
                String searchQuery = searchBar.getText().toString();
                if(!searchQuery.equalsIgnoreCase(""))
                {
                    new SearchSeriesTask(SerialTV.this).execute(searchQuery);
                }
                return true;
            }
            return false;
        });

        searchButton.setOnClickListener(view -> {
            String searchQuery = searchBar.getText().toString();
            if(!searchQuery.equalsIgnoreCase(""))
            {
                new SearchSeriesTask(SerialTV.this).execute(searchQuery);
            }
        });

        detailsLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public  void onFocusChange(View v, boolean hasFocus) {
                // The panel is hidden as soon as the layout itself loses focus.
                if(!hasFocus) {
                    detailsLayout.setVisibility(View.GONE);
                }
            }
        });

        // A tap or D-pad select on a grid cell passes the cell's position to showDetails, which
        // looks the series up by id.
        seriesGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showDetails(position);
            }
        });
    }


    /**
     * Finds the series for a grid position by id. The string form of the adapter's item at that
     * position is compared, ignoring case, with each entry of GlobalVariables.seriesList, and the
     * first match fills the panel and sets GlobalVariables.movieId. If no entry matches, the panel
     * still opens with whatever text and image it held before. The seasons value is put in the
     * year view, and the description is shown in lower case.
     */
    public void showDetails(int position){

        for(int c=0; c< GlobalVariables.seriesList.size(); c++) {
            String seriesId = adapter.getItem(position).toString();
            if (seriesId.equalsIgnoreCase(GlobalVariables.seriesList.get(c).getSeriesId())) {
                GlobalVariables.movieId = seriesId;
                String title = GlobalVariables.seriesList.get(c).getTitle();
                String description = GlobalVariables.seriesList.get(c).getDescription();
                String image = GlobalVariables.seriesList.get(c).getImage();
                String year = GlobalVariables.seriesList.get(c).getSeasons();

                titleView.setText(title);
                descriptionView.setText(description.toLowerCase());
                yearView.setText(year);
                seriesIdView.setText(seriesId);
                // Picasso loads the image from its address in the background and puts it into the
                // panel's image view when it arrives.
                Picasso.with(this).load(image).into(movieImageView);

                break;
            }
        }
        detailsLayout.setVisibility(View.VISIBLE);
        // Focus moves to the play button so that its key map drives the panel from here on.
        playButton.requestFocus();
    }

    /**
     * Fetches one page of series into GlobalVariables.seriesList and rebinds the grid to that list.
     * It uses the enclosing activity for resources and views.
     */
    public class SeriesListTask extends AsyncTask<String, Void, String> {
        /**
         * progressDialog is created in onPreExecute and closed in onPostExecute. page is written
         * in doInBackground and read in onPostExecute, and AsyncTask makes that write visible on
         * the UI thread.
         */
        ProgressDialog progressDialog;
        String page = "1";
        ArrayList<SerialItem> pageItems;


        public SeriesListTask(Context ctx) {
        }

        /**
         * Builds the page request from the API address. For page 4 it requests the address
         * followed by &series&page=4, then parses the reply into pageItems and reports "success"
         * or "fail" to onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String nextPage = params[0];
            page = nextPage;
            String apiUrl = getString(StringResources.LoginAPI);
            String requestUrl = apiUrl + "&series&page=" + nextPage;



            URL url;

            try {

                url = new URL(requestUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and its lines are joined with no separator,
                // so line breaks in the reply are dropped.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                String result = "";

                while ((line = bufferedReader.readLine()) != null) {
                    result += line;

                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                // Each &quot; in the text becomes a real double quote before the text is parsed as
                // a JSON array.
                result = result.replace("&quot;", "\"");

                //parse json data
                JSONArray jsonArray = new JSONArray(result);


                // Every element must carry title, description, seasons, series_id and image.
                // getString throws on a missing key, which ends the whole page as "fail" and drops
                // any items already collected, because pageItems is only published on success.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SerialItem series = new SerialItem();


                    String seriesTitle = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String seasons = jsonObject.getString("seasons");
                    String seriesId = jsonObject.getString("series_id");
                    String imagePath = jsonObject.getString("image");

                    series.setSeriesId(seriesId);
                    series.setTitle(seriesTitle);
                    series.setDescription(description);
                    series.setSeasons(seasons);
                    series.setImage(imagePath);

                    pageItems.add(series);

                }
                return "success";
            } catch (Exception ex) {

                // Any exception, whether from the network, the stream or the JSON, turns into
                // "fail" with no further detail.
                return "fail";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed whatever the outcome, before the result is checked.
            progressDialog.dismiss();

            // On "fail" the progress dialog is closed and the label goes back to the page shown.
            // The spinner and grid keep whatever state they had before this fetch.
            if (s.matches("success")) {

                waitSpinner.setVisibility(View.GONE);
                seriesGrid.setVisibility(View.VISIBLE);
                // Only a successful page replaces the shared list and records its number in
                // shownPage. A failed page leaves both unchanged.
                GlobalVariables.seriesList = pageItems;
                shownPage = page;
                adapter = new SerialListAdapter(GlobalVariables.seriesList, SerialTV.this);
                seriesGrid.setAdapter(adapter);
                seriesGrid.requestFocus();
            } else {
                pageNumberView.setText(shownPage);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SerialTV.this, "", "Retrieving Serial...", true);
            // onPreExecute runs on the UI thread before doInBackground, so this task's list is
            // empty before any item is added, and it replaces the shared list only on success.
            // Each page therefore replaces the previous page's items rather than appending to them.
            pageItems = new ArrayList<SerialItem>();
        }
    }

    /**
     * Posts the search text and fills GlobalVariables.seriesList with the series entries of the
     * result, then rebinds the grid.
     */
    public class SearchSeriesTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        String searchQuery = "";
        ArrayList<SerialItem> foundItems;
        /**
         * Used only to show the failure toast.
         */
        private Context context;

        public SearchSeriesTask(Context ctx) {
            context = ctx;
        }

        /**
         * Sends the query to a separate address, the API address followed by &vodSearch, as a POST
         * form body rather than in the URL. It keeps only the series entries of the reply.
         */
        @Override
        protected String doInBackground(String... params) {

            searchQuery = params[0];
            String apiUrl = getString(StringResources.LoginAPI);
            String requestUrl = apiUrl + "&vodSearch";
            URL url;

            try {

                url = new URL(requestUrl);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Builds a form-encoded body. For the query the office the body is
                // search=the+office, because URLEncoder turns spaces into + and escapes other
                // reserved characters.
                String data =  URLEncoder.encode("search", "UTF-8") + "=" + URLEncoder.encode(searchQuery, "UTF-8");

                // The body is written and the output stream closed before getInputStream, which
                // sends the request and waits for the reply.
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line = "";
                String result = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                result = result.replace("&quot;", "\"");

                //parse json data
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SerialItem series = new SerialItem();

                    // Only entries whose type is "series", in any letter case, are kept, and
                    // entries of other types are skipped. An entry with no type key makes
                    // getString throw, and the whole search ends as "fail".
                    String type = jsonObject.getString("type");
                    if(type != null && type.equalsIgnoreCase("series")){
                        String seriesTitle = jsonObject.getString("title");
                        String description = jsonObject.getString("description");
                        String seasons = jsonObject.getString("seasons");
                        String seriesId = jsonObject.getString("series_id");
                        String imagePath = jsonObject.getString("image");

                        series.setSeriesId(seriesId);
                        series.setTitle(seriesTitle);
                        series.setDescription(description);
                        series.setSeasons(seasons);
                        series.setImage(imagePath);
                        foundItems.add(series);
                    }

                }
                return "success";
            } catch (Exception ex) {

                return "fail";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // foundItems is published on both outcomes. After a failure the grid therefore shows
            // whatever series were parsed before the exception, possibly none.
            GlobalVariables.seriesList = foundItems;
            // A successful search that finds no series entries shows an empty grid and no message.
            if (s.matches("success")) {
                waitSpinner.setVisibility(View.GONE);
                seriesGrid.setVisibility(View.VISIBLE);
                adapter = new SerialListAdapter(GlobalVariables.seriesList, SerialTV.this);
                seriesGrid.setAdapter(adapter);
                seriesGrid.requestFocus();
            } else {

                waitSpinner.setVisibility(View.GONE);
                seriesGrid.setVisibility(View.VISIBLE);
                adapter = new SerialListAdapter(GlobalVariables.seriesList, SerialTV.this);
                seriesGrid.setAdapter(adapter);
                seriesGrid.requestFocus();
                // A failure shows a short toast and sets the page label to 1, while shownPage
                // keeps its previous value.
                Toast.makeText(context,"Nie znaleziono wyniku",Toast.LENGTH_SHORT).show();
                pageNumberView.setText("1");

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SerialTV.this, "", "Wyszukiwanie Serial..", true);
            // Like the page fetch, a search fills a list of its own that replaces the shared one when
            // it ends, so the grid shows only search results until the next page load.
            foundItems = new ArrayList<SerialItem>();
        }
    }

    /**
     * Asks the API for the episode to play for GlobalVariables.selectedSeriesId and starts
     * SeriesPlayer on success. loadEpisodes sets that id before starting this task, and the task
     * takes no parameters.
     */
    public class EpisodesTask extends AsyncTask<String, Void, String> {

        public EpisodesTask(Context ctx) {
        }

        @Override
        protected String doInBackground(String... params) {

            String apiUrl = getString(StringResources.LoginAPI);
            String url = apiUrl + "&episodes";
            URL endpoint;

            try {

                endpoint = new URL(url);
                HttpURLConnection httpURLConnection = (HttpURLConnection) endpoint.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The shared id is read on the background thread, so the request carries whatever
                // value the global holds when the body is built.
                String data = URLEncoder.encode("series_id", "UTF-8") + "=" + URLEncoder.encode(GlobalVariables.selectedSeriesId, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String result = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
                result = result.replace("&quot;", "\"");

                //parse json data
                JSONArray jsonArray = new JSONArray(result);
                // Only the first array element is used. An empty array makes getJSONObject(0)
                // throw, so the task ends as "fail".
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                EpisodeItem episodeItem = new EpisodeItem();

                String episodeTitle = jsonObject.getString("title");
                String episodeId = jsonObject.getString("episode_id");
                String seasonNumber = jsonObject.getString("season_number");
                String episodeNumber = jsonObject.getString("episode_number");

                episodeItem.setEpisodeId(episodeId);
                episodeItem.setTitle(episodeTitle);
                episodeItem.setSeasonNumber(seasonNumber);
                episodeItem.setEpisodeNumber(episodeNumber);

                // The episode id is passed on through GlobalVariables.selectedEpisodeId, and the
                // intent that starts SeriesPlayer carries no extras.
                GlobalVariables.selectedEpisodeId = episodeId;

                return "success";
            } catch (Exception ex) {

                return "fail";
            }

        }

        @Override
        protected void onPostExecute(String s) {


            // On "fail" nothing is shown and no screen starts, so the panel stays as it was.
            if (s.matches("success")) {
                startActivity(new Intent(SerialTV.this, SeriesPlayer.class));

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }
    /**
     * Copies the id from seriesIdView, which showDetails filled, into the shared variable, and
     * only then starts the lookup task that reads it.
     */
    private void loadEpisodes(){
        GlobalVariables.selectedSeriesId = seriesIdView.getText().toString();
        new EpisodesTask(SerialTV.this).execute();
    }

    /**
     * Back never leaves this screen, because super.onBackPressed is not called. With the panel
     * open, back closes it and returns focus to the grid. Otherwise back moves focus to the logout
     * row, where center or enter opens the logout dialog.
     */
    @Override
    public void onBackPressed() {

        if (detailsLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.GONE);
            seriesGrid.requestFocus();
        } else {
            logoutLayout.requestFocus();
        }

    }

}
