/*
 * Renders one search-result row that holds a horizontally scrolling strip of songs.
 * SearchMusicHolder receives the list, titles the row with the current search keyword highlighted,
 * and passes the songs to a nested MusicItemAdapter. Its MusicItemHolder cells show title, user
 * nickname, follow count and cover. The hosting Fragment is passed from the row holder through the
 * adapter to each cell, where it scopes Glide loads and guards binding. Both the title and the
 * click-through read the keyword from SongListSearchFragment.getKeyword, so they depend on that
 * static value being current.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.ItemTopListBinding;
import com.alredor.lispon.databinding.MusicItemBinding;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.HorizontalSpaceDecoration;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.voice.live.lispon.R;

import java.util.List;
import java.util.regex.Pattern;

public class SearchMusicHolder extends BaseAdapter2.ViewHolder {

    private MusicItemAdapter musicAdapter;

    /**
     * Sets up the inner RecyclerView once per holder: horizontal and not reversed, with spacing of
     * 16dp and 10dp passed to HorizontalSpaceDecoration.
     */
    SearchMusicHolder(View itemView, Fragment fragment) {
        super(itemView);
        musicAdapter = new MusicItemAdapter(itemView.getContext(), fragment);
        ((ItemTopListBinding) binding).songListRv.setAdapter(musicAdapter);
        ((ItemTopListBinding) binding).songListRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((ItemTopListBinding) binding).songListRv.addItemDecoration(new HorizontalSpaceDecoration(AppUtils.dpToPx(16f), AppUtils.dpToPx(10f)));
    }

    @Override
    public void bindData(Object data) {
        setMusicList((List<MusicInfo>) data);
    }

    public void setMusicList(List<MusicInfo> musicInfos) {
        // The pattern comes from the parent adapter, so this holder must be bound inside a
        // SearchSongAdapter or the cast fails.
        Pattern keywordPattern = ((SearchSongAdapter) getAdapter()).keywordPattern;
        // The keyword is formatted into the search_created_by string, and the pattern's matches
        // are then tinted with text_green_color.
        String match = context.getString(R.string.search_created_by, SongListSearchFragment.getKeyword());
        CharSequence highlightText = AppUtils.highlightMatches(keywordPattern, match,
                ContextCompat.getColor(context, R.color.text_green_color), 0, 0);
        ((ItemTopListBinding) binding).titleTv.setText(highlightText);
        musicAdapter.setItems(musicInfos);
    }

    private static class MusicItemAdapter extends BaseAdapter2 {

        private Fragment fragment;

        @Override
        public ViewHolder newViewHolder(View itemView, int viewType) {
            return createHolder(itemView, viewType);
        }

        MusicItemAdapter(Context context, Fragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.adapter_home_music_item, parent, false);
            return itemView;
        }

        public MusicItemHolder createHolder(View itemView, int viewType) {
            return new MusicItemHolder(itemView, fragment);
        }
    }

    private static class MusicItemHolder extends BaseAdapter2.ViewHolder {

        private Fragment fragment;

        MusicItemHolder(View itemView, Fragment fragment) {
            super(itemView);
            this.fragment = fragment;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps when the holder no longer maps to an adapter position, for
                    // example while its item is being removed.
                    if (getPosition() != RecyclerView.NO_POSITION) {
                        // Opens the song list detail by the bound item's id and passes the keyword
                        // along.
                        SongListDetailActivity.start(context, ((MusicInfo) data).id, SongListSearchFragment.getKeyword());
                    }
                }
            });
        }

        @Override
        public void bindData(Object data) {
            bindMusic((MusicInfo) data);
        }

        public void bindMusic(MusicInfo musicInfo) {
            // Glide.with(fragment) needs an attached fragment, so binding stops entirely once the
            // fragment is detached, and the cell keeps whatever it showed before.
            if (!fragment.isAdded()) {
                return;
            }

            ((MusicItemBinding) binding).musicName.setText(musicInfo.title);
            ((MusicItemBinding) binding).musicWriter.setText(musicInfo.userNick);

            String followCount = String.valueOf(musicInfo.followCount);
            ((MusicItemBinding) binding).listenNum.setText(followCount);

            Glide.with(fragment)
                    .load(musicInfo.coverPic)
                    .placeholder(R.drawable.home_music_default_ic)
                    .crossFade(500)
                    .into(((MusicItemBinding) binding).musicImg);
        }
    }
}
