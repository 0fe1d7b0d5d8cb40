/*
 * Adapter for Movie rows, each showing a title and a poster. getView cancels any pending Picasso
 * load on the row's image. It then shows a dimmed placeholder for empty or not-found URLs, or
 * loads the image over http. Click, long-click and key listeners are attached to the row
 * background on each bind. A click or a long press toggles the position in a selection set. A
 * click, or a released Enter, calls showMovieDetails on the hosting VideoOnDemand, so the context
 * must be that activity or the cast throws ClassCastException. getItem returns the movie id and
 * every item id is 0.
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

import com.example.exoplayer.DrawableResources;
import com.example.exoplayer.IdResources;
import com.example.exoplayer.R;
import com.example.exoplayer.VideoOnDemand;
import com.example.exoplayer.ChannelGuideModel.Movie;

import java.util.List;

public class MovieListAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * Holds the positions toggled on by clicks and long presses, keyed by index rather than by
     * movie.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Nothing in this class changes this value, so only row 0 is marked selected.
     */
    private int selectedPosition = 0;
    private List<Movie> items;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old listeners and image state until the steps below replace them.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singlemovieitem, null);
        }
        TextView titleView = convertView.findViewById(IdResources.country_name);
        ImageView img = convertView.findViewById(IdResources.country_photo);
        final LinearLayout background = convertView.findViewById(IdResources.myBackground);
        convertView.setSelected(this.selectedPosition == position);
        titleView.setText(this.items.get(position).getTitle());
        // A recycled row drops the load still pending for its previous item and its picture, so a
        // null URL leaves the image view empty.
        Picasso.with(this.context).cancelRequest(img);
        img.setImageDrawable(null);
        if (this.items.get(position).getImageUrl() != null) {
            // matches("") is true only for an empty string. An empty URL, or one containing
            // not-found.jpg, shows the bundled placeholder centred at 0.6 alpha and never reaches
            // Picasso.
            if (this.items.get(position).getImageUrl().matches("") || this.items.get(position).getImageUrl().contains("not-found.jpg")) {
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setAlpha(0.6f);
                img.setImageResource(DrawableResources.internetowatvlogo);
            } else {
                // Alpha and scale type are reset because the row may be recycled from a
                // placeholder.
                img.setAlpha(1.0f);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Every "https" in the URL becomes "http" before the URL is passed to Picasso.
                Picasso.with(this.context).load(this.items.get(position).getImageUrl().replace("https", "http")).into(img);
            }
        }
        // Selection is keyed by list position. Returning true consumes the long press, so no
        // click follows it to toggle the selection back.
        background.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row is selected first, then the toggle sets its final state: a position
                // already present is removed and unselected, otherwise it is added and selected.
                background.setSelected(true);
                if (MovieListAdapter.this.selectedItems.get(position, false)) {
                    MovieListAdapter.this.selectedItems.delete(position);
                    background.setSelected(false);
                } else {
                    MovieListAdapter.this.selectedItems.put(position, true);
                    background.setSelected(true);
                }
                return true;
            }
        });
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the selection, then opens the details whichever way the toggle
                // went.
                background.setSelected(true);
                if (MovieListAdapter.this.selectedItems.get(position, false)) {
                    MovieListAdapter.this.selectedItems.delete(position);
                    background.setSelected(false);
                } else {
                    MovieListAdapter.this.selectedItems.put(position, true);
                    background.setSelected(true);
                }
                ((VideoOnDemand) MovieListAdapter.this.context).showMovieDetails(position);
            }
        });
        // The key listener is replaced on each bind, so Enter acts on the position this row now
        // shows.
        background.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of ENTER opens details and consumes the key.
                if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                ((VideoOnDemand) MovieListAdapter.this.context).showMovieDetails(position);
                return true;
            }
        });
        return convertView;
    }

    public MovieListAdapter(List<Movie> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Callers such as getItemAtPosition receive the movie id, not the Movie.
        return this.items.get(pos).getId();
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so row ids cannot tell movies apart.
        return 0;
    }
}
