/*
 * Backs a plain list of background-music entries and marks the one that is currently playing. The
 * constructor keeps the caller's list and reads three text colours once. getView reuses each row's
 * child views through a holder stored in the row's tag. It picks the highlight style when an
 * entry's local path matches the playing entry's path, ignoring case. setPlayingMusic swaps the
 * playing entry and redraws every row.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播BGM的播放列表
 */
public class LiveBgmAdapter extends BaseAdapter {
    private Context context;
    private LiveMusicInfo playingMusic;
    /**
     * The constructor replaces this empty list with the caller's list reference, so a null
     * argument leaves this field null.
     */
    private List<LiveMusicInfo> musicList = new ArrayList<>();
    private int grayColor;
    private int blackColor;
    private int greenColor;

    public LiveBgmAdapter(Context context, List<LiveMusicInfo> musicList) {
        this.context = context;
        this.musicList = musicList;
        this.grayColor = context.getResources().getColor(R.color.text_gray_color);
        this.blackColor = context.getResources().getColor(R.color.text_black_color);
        this.greenColor = context.getResources().getColor(R.color.text_green_color);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView and getMusicAt are never asked for a position
        // in that case.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMusicAt(position);
    }

    public LiveMusicInfo getMusicAt(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an entry when the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BgmViewHolder holder = null;
        if (convertView == null) {
            holder = new BgmViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_bgm_list, null);
            holder.titleView = (TextView) convertView.findViewById(android.support.v4.R.id.title);
            holder.singerView = (TextView) convertView.findViewById(R.id.songer);
            holder.durationView = (TextView) convertView.findViewById(android.support.v4.R.id.time);
            holder.playIconView = (ImageView) convertView.findViewById(R.id.play_icon);
            convertView.setTag(holder);
        } else {
            holder = (BgmViewHolder) convertView.getTag();
        }
        LiveMusicInfo musicInfo = getMusicAt(position);
        // Both branches set the icon and all three colours, because a recycled row may still carry
        // another entry's highlight. A playing path of "/music/A.mp3" matches an entry path of
        // "/music/a.mp3". This line needs the entry's localPath to be non-null whenever something
        // is playing.
        if (playingMusic != null && musicInfo.localPath.equalsIgnoreCase(playingMusic.localPath)) {
            holder.playIconView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(greenColor);
            holder.singerView.setTextColor(greenColor);
            holder.durationView.setTextColor(greenColor);
        } else {
            holder.playIconView.setVisibility(View.GONE);
            holder.titleView.setTextColor(blackColor);
            holder.singerView.setTextColor(grayColor);
            holder.durationView.setTextColor(grayColor);
        }
        holder.titleView.setText(musicInfo.title);
        holder.singerView.setText(musicInfo.singer);
        // The duration is treated as seconds and scaled to milliseconds, so 185 becomes 185000.
        // The long literal keeps the product from overflowing int.
        holder.durationView.setText(AppUtils.formatPlaybackTime("mm:ss", musicInfo.duration * 1000L));
        return convertView;
    }

    public void setPlayingMusic(LiveMusicInfo music) {
        this.playingMusic = music;
        // A null argument clears the highlight from every row. Redrawing the whole list both
        // removes the old highlight and draws the new one.
        this.notifyDataSetChanged();
    }

    /**
     * Holds the four child views of a row, so findViewById runs only when a row is first inflated.
     */
    private static final class BgmViewHolder {
        public TextView titleView;
        public TextView singerView;
        public TextView durationView;
        public ImageView playIconView;
    }
}
