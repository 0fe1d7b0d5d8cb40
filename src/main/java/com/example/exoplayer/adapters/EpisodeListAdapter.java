/*
 * Adapter for episode rows. Each row shows the lower-cased title, a season label and the image of
 * the series whose id matches GlobalVariables.selectedSeriesId. Each getView call attaches click,
 * long-click and key listeners to the row background. A click or a long press toggles the row's
 * position in the shared selection set. A click, or a released Enter, asks the hosting
 * EpisodesActivity to play the episode at that position. The context must therefore be an
 * EpisodesActivity, or the cast throws ClassCastException on the first click. getItem returns the
 * episode id.
 */
package com.example.exoplayer.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.example.exoplayer.EpisodesActivity;
import com.example.exoplayer.GlobalVariables;
import com.example.exoplayer.IdResources;
import com.example.exoplayer.R;
import com.example.exoplayer.ChannelGuideModel.EpisodeItem;

import java.util.List;

public class EpisodeListAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * Holds the positions that clicks and long presses have toggled on. It is keyed by position,
     * so an entry stays with the index if the list changes.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Nothing in this class changes this value, so only row 0 is marked selected.
     */
    private int selectedPosition = 0;
    private List<EpisodeItem> items;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singleepisodeitem, null);
        }
        TextView titleView = convertView.findViewById(IdResources.country_name);
        TextView season = convertView.findViewById(IdResources.season);
        ImageView img = convertView.findViewById(IdResources.country_photo);
        final LinearLayout background = convertView.findViewById(IdResources.myBackground);
        convertView.setSelected(this.selectedPosition == position);
        // Lower-casing uses the default locale, and a null title would throw here.
        titleView.setText(this.items.get(position).getTitle().toLowerCase());
        // The label prefix is fixed, so season 2 is shown as "Sezon: 2".
        season.setText("Sezon: " + this.items.get(position).getSeason());
        int x = 0;
        // Linear scan of seriesList for the selected series, compared case-insensitively. Every row
        // gets that series image, and with no match the image view keeps whatever it last showed.
        while (x < GlobalVariables.seriesList.size()) {
            if (GlobalVariables.selectedSeriesId.equalsIgnoreCase(GlobalVariables.seriesList.get(x).getId())) {
                // Every "https" in the URL becomes "http", and the first series that matches ends
                // the scan.
                Picasso.with(this.context).load(GlobalVariables.seriesList.get(x).getImageUrl().replace("https", "http")).into(img);
                break;
            }
            x++;
        }
        // Listeners are set again on every bind, replacing those left from the row's previous
        // position. The final position captured here is the one this call binds.
        background.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row is selected first, then the toggle sets its final state: a position
                // already in the set is removed and unselected, otherwise it is added and
                // selected.
                background.setSelected(true);
                if (EpisodeListAdapter.this.selectedItems.get(position, false)) {
                    EpisodeListAdapter.this.selectedItems.delete(position);
                    background.setSelected(false);
                } else {
                    EpisodeListAdapter.this.selectedItems.put(position, true);
                    background.setSelected(true);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                background.setSelected(true);
                // A click toggles the row the same way a long press does, then plays the episode
                // whichever way the toggle went.
                if (EpisodeListAdapter.this.selectedItems.get(position, false)) {
                    EpisodeListAdapter.this.selectedItems.delete(position);
                    background.setSelected(false);
                } else {
                    EpisodeListAdapter.this.selectedItems.put(position, true);
                    background.setSelected(true);
                }
                ((EpisodesActivity) EpisodeListAdapter.this.context).playEpisode(position);
            }
        });
        background.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of ENTER plays the episode and consumes the
                // key. Other keys pass through.
                if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                ((EpisodesActivity) EpisodeListAdapter.this.context).playEpisode(position);
                return true;
            }
        });
        return convertView;
    }

    public EpisodeListAdapter(List<EpisodeItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.items.get(pos).getId();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }
}
