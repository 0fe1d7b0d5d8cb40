/*
 * Adapter that lists Channel items, each row showing the channel name and a logo. It inflates
 * singlechannelitem only when no row is available for reuse. getView first cancels any pending
 * Picasso load on the row's image. It then either shows a dimmed placeholder for empty or
 * not-found logos or loads the logo from a fixed logo host by its file name. getItem returns the
 * channel id, not the Channel.
 */
package com.example.exoplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.example.exoplayer.DrawableResources;
import com.example.exoplayer.IdResources;
import com.example.exoplayer.R;
import com.example.exoplayer.ChannelGuideModel.Channel;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * Nothing in this class changes this value, so only row 0 is marked selected.
     */
    private int selectedPosition = 0;
    private List<Channel> items;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old text, alpha and scale type until the steps below overwrite
        // them.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singlechannelitem, null);
        }
        TextView nameView = convertView.findViewById(IdResources.country_name);
        ImageView img = convertView.findViewById(IdResources.country_photo);
        RelativeLayout background = convertView.findViewById(IdResources.myBackground);
        convertView.setSelected(this.selectedPosition == position);
        nameView.setText(this.items.get(position).getName());
        // A recycled row drops the load still pending for its previous channel and its picture, so
        // a null logo leaves the image view empty.
        Picasso.with(this.context).cancelRequest(img);
        img.setImageDrawable(null);
        if (this.items.get(position).getLogo() != null) {
            // Empty logos and logos naming not-found.jpg get the placeholder at 0.6 alpha. The
            // scale type set here is reset in the other branch.
            if (this.items.get(position).getLogo().matches("") || this.items.get(position).getLogo().contains("not-found.jpg")) {
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setAlpha(0.6f);
                img.setImageResource(DrawableResources.internetowatvlogo);
            } else {
                img.setAlpha(1.0f);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The logo value is added as the last path segment after the fixed base, so a logo
                // of abc.png loads the file abc.png from the img/logo folder.
                Picasso.with(this.context).load("http://logos.example/img/logo/" + this.items.get(position).getLogo()).into(img);
            }
        }
        return convertView;
    }

    public ChannelListAdapter(List<Channel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        // Callers such as getItemAtPosition receive the channel id here.
        return this.items.get(pos).getId();
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so row ids cannot tell channels apart.
        return 0;
    }
}
