/*
 * Renders the tag strip, marking the tag at selectedIndex with a visible indicator and green text
 * and the rest with a hidden indicator and grey text; setSelectedIndex moves that mark.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.view.View;

import com.alredor.lispon.datasource.model.SongTag;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.voice.live.lispon.R;

import java.util.List;

public class SongTagAdapter extends BaseItemAdapter<SongTag> {

    /**
     * Starts at 0, so the first tag shows as selected before any call.
     */
    private int selectedIndex = 0;

    public SongTagAdapter(Context context, List<SongTag> data){
        super(context, data, false);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, SongTag item, int position) {
        holder.setText(R.id.tag_item, item.tagName);

        if (position == selectedIndex) {
            holder.setVisibility(R.id.indicator, View.VISIBLE);
            holder.setTextColorRes(R.id.tag_item, R.color.text_green_color);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            holder.setVisibility(R.id.indicator, View.INVISIBLE);
            holder.setTextColorRes(R.id.tag_item, R.color.text_grey_common);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_song_tag;
    }

    public void setSelectedIndex(int index) {
        if (0 <= index && index <= data.size()) {
            int lastSelectedIndex = selectedIndex;
            selectedIndex = index;
            // Both rows are refreshed so the old one drops its mark and the new one gains it.
            notifyItemChanged(lastSelectedIndex);
            notifyItemChanged(selectedIndex);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
