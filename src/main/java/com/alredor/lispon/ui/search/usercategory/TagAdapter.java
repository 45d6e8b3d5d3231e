/*
 * Supplies tag cells to the GridView in the tag popup. It keeps its own copy of the tag list, so
 * later changes to the caller's list show up only after setTags, which replaces the copy and
 * notifies the grid.
 */
package com.alredor.lispon.ui.search.usercategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alredor.lispon.datasource.model.Tag;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter {
    private Context context;
    private List<Tag> tags = new ArrayList<>();

    public TagAdapter(Context context, List<Tag> tags) {
        this.context = context;
        // addAll copies the elements into this adapter's own list, so editing the passed list
        // later does not change what the grid shows.
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public void setTags(List<Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTag(position);
    }

    public Tag getTag(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The tag's own id serves as the item id.
        return tags.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and only the tag's content is written into it.
        convertView = LayoutInflater.from(context).inflate(R.layout.search_tag_textview, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tag_tv);
        textView.setText(getTag(position).content);
        return convertView;
    }
}
