/*
 * Shows song search results in three kinds of rows: type 0 a group of songs in one row
 * (SongGroupItem), type 1 a tips line (TipsItem) and type 2 a single song (SongItem). The search
 * keyword is held as a compiled Pattern that holders read from their adapter to highlight matches
 * in titles and tips. The adapter rebuilds this pattern on every full data change from
 * SongListSearchFragment.getKeyword(). removeSongsByUser drops one user's songs from both groups
 * and single rows.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.SearchSongListBinding;
import com.alredor.lispon.databinding.SearchSongListTipsBinding;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.DataItem;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class SearchSongAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, DataItem> {
    /**
     * Starts as an empty pattern and is replaced only when the observer below receives onChanged,
     * which notifyDataSetChanged triggers but range notifications do not.
     */
    Pattern keywordPattern = Pattern.compile("");
    private Fragment fragment;

    SearchSongAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Pattern.quote makes regex characters in the keyword match literally, so a
                // keyword like "a+b" highlights that exact text.
                keywordPattern = Pattern.compile(Pattern.quote(SongListSearchFragment.getKeyword()));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return viewType == 0
                ? inflater.inflate(R.layout.item_top_list, parent, false)
                : viewType == 1 ?
                inflater.inflate(R.layout.item_search_song_list_tips, parent, false)
                : inflater.inflate(R.layout.item_search_song_list, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is skipped for a missing holder or a position past the current list; setData
        // stores the item's payload before bindData draws it.
        if (holder!=null&&position<items.size()) {
            holder.setData(items.get(position).getData());
            holder.bindData(items.get(position).getData());
        }
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int type) {
        // Type 0 gets the group holder, type 1 the tips holder, and any other type the single-song
        // holder, which alone receives the click listener.
        return type == 0
                ? new SearchMusicHolder(itemView, fragment)
                : type == 1
                ? new TipsViewHolder(itemView)
                : new SongViewHolder(itemView, fragment, listener);
    }

    void removeSongsByUser(long userId) {
        Iterator<DataItem> it = items.iterator();
        boolean removeFirstGroup = false;
        while (it.hasNext()) {
            DataItem item = it.next();
            if (item.getType() == 0) {
                // Each group's list is filtered in place, so the group item keeps its list object
                // even when it ends up empty.
                List<MusicInfo> list = (List<MusicInfo>) item.getData();
                Iterator<MusicInfo> it2 = list.iterator();
                while (it2.hasNext()){
                    MusicInfo info = it2.next();
                    if (info.userId == userId){
                        it2.remove();
                    }
                }
                // Set again for every group visited, so the last group's emptiness decides.
                // Example: a group by users 7 and 9 filtered for 7 keeps one song, so this is
                // false.
                removeFirstGroup = list.isEmpty();
            } else if (item.getType() == 2){
                MusicInfo info = (MusicInfo) item.getData();
                if (info.userId == userId){
                    // Single song rows by the user are removed through the outer iterator, which
                    // is safe during iteration.
                    it.remove();
                }
            }
        }
        // With the group emptied, the first tips row goes as well.
        if (removeFirstGroup){
            Iterator<DataItem> it2 = items.iterator();
            while (it2.hasNext()){
                if (it2.next().getType() == 1){
                    it2.remove();
                    break;
                }
            }
        }
        // A full notify here also rebuilds keywordPattern through the observer.
        notifyDataSetChanged();
    }

    public static class TipsItem extends DataItem<String> {
        TipsItem(String data) {
            super(data);
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class SongGroupItem extends DataItem<List<MusicInfo>> {
        SongGroupItem(List<MusicInfo> data) {
            super(data);
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class SongItem extends DataItem<MusicInfo> {
        SongItem(MusicInfo data) {
            super(data);
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    static class SongViewHolder extends ViewHolder<SearchSongListBinding, MusicInfo> {
        private Fragment fragment;

        @Override
        public void bindData(MusicInfo data) {
            bindSong(data);
        }

        /**
         * The listener is the adapter's own, passed in because the holder is static.
         */
        SongViewHolder(View itemView, Fragment fragment, final ItemClickListener listener) {
            super(itemView);
            this.fragment = fragment;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The MusicInfo is wrapped in a new SongItem so the listener receives a
                        // DataItem like other rows; taps on rows already being removed are
                        // ignored.
                        listener.onItemLongClick(v, new SongItem(getData()), getAdapterPosition());
                    }
                }
            });
        }

        public void bindSong(MusicInfo data) {
            // When the fragment is not attached, nothing is drawn and the row keeps its previous
            // content.
            if (fragment.isAdded()) {
                Glide.with(fragment)
                        .load(data.coverPic)
                        .centerCrop()
                        .placeholder(R.drawable.home_music_default_ic)
                        .into(binding.coverImg);

                // The keyword pattern is read from the adapter on each bind, so rows bound after
                // the pattern changes show the new highlight.
                Pattern pattern = ((SearchSongAdapter) getAdapter()).keywordPattern;
                binding.titleTv.setText(AppUtils.highlightMatches(
                        pattern,
                        data.title,
                        ContextCompat.getColor(context,
                                R.color.text_green_color),
                        0, 0));
                binding.setMusicInfo(data);
            }
        }
    }

    public static class TipsViewHolder extends ViewHolder<SearchSongListTipsBinding, String> {
        @Override
        public void bindData(String data) {
            bindTips(data);
        }

        TipsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The tips text is the search_contains_keyword string filled with data, with keyword
         * matches highlighted in the same green as song titles.
         */
        public void bindTips(final String data) {
            Pattern pattern = ((SearchSongAdapter) getAdapter()).keywordPattern;
            binding.tipsTv.setText(AppUtils.highlightMatches(pattern,
                    context.getString(R.string.search_contains_keyword, data),
                    ContextCompat.getColor(context,
                            R.color.text_green_color),
                    0, 0));
        }
    }

}
