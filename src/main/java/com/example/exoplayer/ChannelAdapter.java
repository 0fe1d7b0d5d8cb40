/*
 * Feeds a RecyclerView with channel rows, each showing a logo loaded by Picasso, or a bundled
 * drawable when the channel has no logo name. Click, Enter or D-pad centre on a row shortens the
 * channel name and passes it to MainActivity.showChannel. Focus alone only records the channel id
 * in GlobalVariables.selectedChannelId. D-pad Up on a row is passed to MainActivity as the
 * "CHANNEL" section. The context given to the constructor must be a MainActivity, because the row
 * listeners cast it.
 */
package com.example.exoplayer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.example.exoplayer.ChannelGuideModel.Channel;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    /**
     * Stored as passed, not copied; a null list is reported by getItemCount as zero rows.
     */
    private List<Channel> channels;

    private LayoutInflater inflater;
    /**
     * Used as the Picasso context and cast to MainActivity inside the row listeners.
     */
    Context context;

    // data is passed into the constructor
    public ChannelAdapter(Context context, List<Channel> data) {
        this.channels = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    // total number of elements in the list
    @Override
    public int getItemCount() {
        return (channels == null) ? 0 :
                channels.size();
    }

    /**
     * RecyclerView uses this id only when stable ids are enabled; the channel id string is parsed
     * as a decimal int, so "42" gives 42 and a non-numeric id throws NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        return Integer.parseInt(channels.get(position).getId());
    }


    // binds the channel data to each row
    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, final int position) {

        // Only IllegalArgumentException is caught and ignored; a row that throws keeps whatever
        // was set on it before the throw.
        try {
            final Channel ch = channels.get(position);
            // matches("") is true only for an empty logo name, which gets the bundled drawable
            // instead of a network load.
            if (ch.getLogo().matches("")) {
                // a recycled holder drops the load still pending for its previous channel
                Picasso.with(context).cancelRequest(holder.logoView);
                holder.logoView.setImageResource(R.drawable.internetowatvlogo);
            }
            else {
                // The logo name is appended to a fixed image path, and Picasso loads the result
                // into the row's ImageView without blocking the bind.
                Picasso.with(context)
                        .load("http://streaming.example/img/logo/"+ch.getLogo())
                        .into(holder.logoView);


            }

            // Each listener keeps the position from this bind and reads the channel from the list
            // again when it fires.
            holder.channelPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String chName = channels.get(position).getName();
                    String channelName = "";
                    // A name longer than 23 characters keeps its first 23 plus "...", so a
                    // 30-character name is shown as 26 characters; a name of exactly 23 characters
                    // is shown unchanged.
                    if (chName.length() > 23) {
                        channelName = chName.substring(0,23)+"...";
                    }
                    else {
                        channelName = chName;
                    }
                    // The id is stored before showChannel is called, so it already names the
                    // picked channel when MainActivity handles the call.
                    GlobalVariables.selectedChannelId = channels.get(position).getId();
                    ((MainActivity)context).showChannel(channelName);
                }
            });
            holder.channelPanel.setOnKeyListener(new View.OnKeyListener() {
                     @Override
                     public boolean onKey(View v, int keyCode, KeyEvent event) {
                         if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                             // Up is consumed and passed on as the "CHANNEL" section.
                             if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
                                 ((MainActivity) context).onSectionSelected("CHANNEL");
                                 return true;
                             }
                             // Enter and centre do the same as a click and consume the event.
                             if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                                 // Repeats the click handler: the same 23-character cut, then the
                                 // stored id, then showChannel.
                                 String chName = channels.get(position).getName();
                                 String channelName = "";
                                 if (chName.length() > 23) {
                                     channelName = chName.substring(0,23)+"...";
                                 }
                                 else {
                                     channelName = chName;
                                 }
                                 GlobalVariables.selectedChannelId = channels.get(position).getId();
                                 ((MainActivity)context).showChannel(channelName);
                                 return true;
                             }

                         }
                         // Key-up events and keys not handled above return false, so the view's
                         // default key handling still runs.
                         return false;
                     }
                    });

            holder.channelPanel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus only records the id and does not open the channel; any exception from
                    // the lookup, such as an out-of-range position, is swallowed.
                    if (hasFocus) {
                        try {
                            GlobalVariables.selectedChannelId = channels.get(position).getId();
                        } catch (Exception e) {

                        }
                    }

                }
            });



        }catch (IllegalArgumentException illegalArgumentException){

        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row gets layout params.
        View view =
                inflater.inflate(R.layout.channel_row, parent, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(view);
        return channelViewHolder;
    }

    // stores and recycles views as they are scrolled off screen
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        RelativeLayout channelPanel;

        // constructor
        public ChannelViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and then reused on every bind.
            logoView = itemView.findViewById(R.id.image);
            channelPanel = itemView.findViewById(R.id.mainpanel);

        }


    }

}
