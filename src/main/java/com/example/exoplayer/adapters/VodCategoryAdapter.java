/*
 * Adapter for video-on-demand category rows that shows only each category's name. A click marks
 * the row selected and passes its position to the hosting VideoOnDemand activity's
 * onCategorySelected, so the context must be that activity. getItem returns the category id, or an
 * empty string for position -1 and for positions greater than the list size.
 */
package com.example.exoplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.exoplayer.IdResources;
import com.example.exoplayer.R;
import com.example.exoplayer.VideoOnDemand;
import com.example.exoplayer.Category;

import java.util.ArrayList;
import java.util.List;

public class VodCategoryAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    /**
     * The constructor replaces this empty initial list with its argument.
     */
    List<Category> items = new ArrayList<>();

    public VodCategoryAdapter(List<Category> items, Context context) {
        this.items = items;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int pos) {
        // AdapterView reports -1 (INVALID_POSITION) when nothing is selected, so that case returns
        // an empty string instead of indexing the list.
        if (pos == -1) {
            return "";
        }
        // Positions greater than the list size also return an empty string.
        if (pos > this.items.size()) {
            return "";
        }
        return this.items.get(pos).getId();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.singlecategoryitem, null);
        }
        final TextView itemname = convertView.findViewById(IdResources.itemname);
        ImageView flag = convertView.findViewById(IdResources.flag);
        final FrameLayout layout = convertView.findViewById(IdResources.channellayout);
        itemname.setText(this.items.get(position).getName());
        // The listener is replaced on each bind so that it captures the position this row now
        // shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setSelected(true);
                ((VideoOnDemand) VodCategoryAdapter.this.context).onCategorySelected(position);
            }
        });
        return convertView;
    }
}
