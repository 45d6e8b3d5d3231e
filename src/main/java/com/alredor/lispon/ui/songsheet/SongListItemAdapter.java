/*
 * Adapter that binds each song list's cover, title and, for private lists, a lock icon into
 * item_current_song_list_item rows, and stretches one special view type to fill the list.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.voice.live.lispon.R;

public class SongListItemAdapter extends BaseItemAdapter<MusicInfo> {

    public SongListItemAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, MusicInfo item, int position) {
        holder.setImageUrl(R.id.cover_img, item.coverPic, R.drawable.home_music_default_ic);
        holder.setText(R.id.song_list_title_tv, item.title);
        TextView tv = (TextView) holder.getView(R.id.song_list_title_tv);
        // The else branch clears the icon because holders are reused; without it, a public list
        // could show the lock left by a private one.
        if (item.isPrivate == 1) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.private_lock), null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_current_song_list_item;
    }

    @Override
    protected void onBindOtherViewHolder(int itemViewType, RecyclerView.ViewHolder viewHolder) {
        //空数据视图铺满列表
        if (itemViewType == 100003) {
            // MATCH_PARENT in both directions replaces the inflated params, so the view takes the
            // RecyclerView's full width and height.
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        }
    }
}
