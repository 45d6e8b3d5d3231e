/*
 * Lists music entries, each showing a title, follower count and cover image, and opens the
 * song-list detail screen when an entry is tapped. updateFollowCount changes one entry's count in
 * place and redraws the list. SpacingItemDecoration spaces items along their left and right sides,
 * with wider padding at both outer edges.
 */
package com.alredor.lispon.ui.settings.person.detail;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.MusicItemBinding;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class PersonMusicAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, MusicInfo> {

    public PersonMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.adapter_home_music_item, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A click listener is attached on every bind and uses the bound position to look up the
        // entry's id at tap time; a position at or past the list size gets no listener.
        if (holder != null && position < items.size()){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SongListDetailActivity.start(v.getContext() ,items.get(position).id);
                }
            });
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new MusicViewHolder(itemView);
    }

    /**
     * Changes only the first entry with a matching id, adding or subtracting one with no floor at
     * zero, then refreshes the whole list.
     */
    public void updateFollowCount(int id, boolean add) {
        for (MusicInfo item : items) {
            if (Long.valueOf(item.id) == id) {
                if (add) {
                    item.followCount++;
                } else {
                    item.followCount--;
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Neighbouring items each take half of the 10 dp gap, while the outermost sides get 16 dp. A
     * first item gets 16 dp left and 5 dp right, a last item 5 dp left and 16 dp right, and a
     * middle item 5 dp on each side.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int edgePadding;
        private int itemSpacing;

        SpacingItemDecoration() {
            edgePadding = AppUtils.dpToPx(16);
            itemSpacing = AppUtils.dpToPx(10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // With no adapter, count stays -1, so no index can match the last-item branch.
            int count = -1;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null) {
                count = adapter.getItemCount();
            }
            int index = parent.getChildPosition(view);
            // A list with a single item takes this branch, so its right side gets 5 dp rather than
            // 16 dp.
            if (index == 0) {
                // First
                outRect.left = edgePadding;
                outRect.right = itemSpacing / 2;
            } else if (index == count - 1) {
                // Last
                outRect.right = edgePadding;
                outRect.left = itemSpacing / 2;
            } else {
                // Middle
                outRect.left = itemSpacing / 2;
                outRect.right = itemSpacing / 2;
            }
        }
    }

    private static class MusicViewHolder extends ViewHolder {
        private Context context;

        public MusicViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        public void bindData(Object data) {
            bindMusic((MusicInfo) data);
        }

        /**
         * The writer line is always hidden. The cover loads with a placeholder and a 500 ms
         * cross-fade, but only when GlideWrap returns a loader for this context.
         */
        public void bindMusic(MusicInfo music) {
            ((MusicItemBinding) binding).musicName.setText(music.title);
            ((MusicItemBinding) binding).musicWriter.setVisibility(View.GONE);
            ((MusicItemBinding) binding).listenNum.setText(String.valueOf(music.followCount));
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(music.coverPic).placeholder(R.drawable.home_music_default_ic)
                        .crossFade(500)                       .into(((MusicItemBinding) binding).musicImg);
            }
        }
    }
}
