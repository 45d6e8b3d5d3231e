/*
 * Binds song list cards and lets each card's play button fetch that list's contents and open the
 * player on them. A click sends RemoteApi.getSongListDetail with the adapter as callback and
 * records the list id with the card's adapter position in playingIds. bindItem shows a loading
 * indicator for any id found there. handlePlayResponse and onError remove entries and call
 * notifyItemChanged, so the card binds again with its play button. Cover images load through Glide
 * tied to the fragment and are cleared when a view is recycled.
 */
package com.alredor.lispon.ui.songsheet;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class SongListAdapter extends BaseItemAdapter<MusicInfo> implements AccountCallback {

    private Fragment fragment;
    /**
     * Side of the square cover image in px, (screen width − 40dp) / 2. For example, a 1080 px
     * screen at 3x density gives (1080 − 120) / 2 = 480.
     */
    private int itemSize;

    @Override
    public void onCallback(Object obj) {
        handlePlayResponse((LspResponse<SongListDetailInfo>) obj);
    }

    public SongListAdapter(Fragment fragment) {
        super(fragment.getContext(), new ArrayList<MusicInfo>(), true);
        this.fragment = fragment;
        this.itemSize = (AppUtils.getScreenWidth() - AppUtils.dpToPx(40.0F)) / 2;
    }

    @Override
    public void onViewHolderCreated(final ItemViewHolder holder) {
        holder.getView(R.id.play_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's data is read at click time, so a reused holder requests the list it
                // now shows. The id is sent as a string.
                RemoteApi.getSongListDetail(String.valueOf(((MusicInfo) holder.getData()).id), SongListAdapter.this);
                holder.setVisibility(R.id.voice_loading, View.VISIBLE);
                holder.setVisibility(R.id.play_img, View.INVISIBLE);
                // Stores the position at click time, and the reply uses it to refresh this card. A
                // second click on the same list overwrites the entry under the same key.
                playingIds.put(((MusicInfo) holder.getData()).id, holder.getAdapterPosition());

            }
        });
    }

    @Override
    protected void bindItem(final ItemViewHolder holder, MusicInfo data, int position) {
        // Nothing is bound while the fragment is not added, so the row keeps whatever it last
        // showed.
        if (!fragment.isAdded()) {
            return;
        }
        ImageView imageView = (ImageView) holder.getView(R.id.song_img);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Only RelativeLayout params are resized, making the image itemSize by itemSize.
        if (imageView.getTag(0) == null && params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
            relativeLayoutParams.height = itemSize;
            relativeLayoutParams.width = itemSize;
            imageView.setLayoutParams(relativeLayoutParams);
            imageView.setTag(R.id.TAG_SET_LAYOUT, new Object());
        }
        // -1 is the not-found default, so only ids with a pending request show the loading
        // indicator.
        if (playingIds.get(data.getId(), -1) != -1) {
            holder.setVisibility(R.id.voice_loading, View.VISIBLE);
            holder.setVisibility(R.id.play_img, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.voice_loading, View.INVISIBLE);
            holder.setVisibility(R.id.play_img, View.VISIBLE);
        }
        holder.setText(R.id.song_tv, data.title);
        holder.setText(R.id.username_tv, data.userNick);
        holder.setText(R.id.favorite_count_tv, String.valueOf(data.listenCount));
        // GlideWrap may return null for this fragment, in which case the cover is left unset.
        if (GlideWrap.getGlide(fragment) != null) {
            GlideWrap.getGlide(fragment).load(data.coverPic)
                    .asBitmap()
                    .format(com.bumptech.glide.load.DecodeFormat.DEFAULT)
                    .placeholder(R.drawable.home_music_default_ic)
                    .into(imageView);
        }
    }

    // song list id -> adapter position of the item that shows the loading indicator
    private SparseIntArray playingIds = new SparseIntArray();

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageView imageView = (ImageView) itemHolder.getView(R.id.song_img);
            if (imageView != null) {
                // Cancels any pending cover load so it cannot land in a reused view.
                Glide.clear(imageView);
            }
        }
    }

    /**
     * On success the player source is set to an empty string before the list opens at index 0. An
     * empty voiceList opens nothing, but the loading card is still reset.
     */
    public void handlePlayResponse(LspResponse<SongListDetailInfo> response) {
        if (response.isSuccess()) {
            PlayerManager.getInstance().setSource("");
            ArrayList<RecommendAnswer> musicInfoList = AnswerFactory.toAnswers(response.data.voiceList);
            if (musicInfoList.size() != 0) {
                PlayerActivity.startPlayerWithList(context, musicInfoList, 0);
            }
            // Looked up by collectInfo.id from the reply, which must equal the id sent in the
            // request for the card to be reset.
            if (playingIds.get(response.data.collectInfo.id, -1) != -1) {
                int voiceId = playingIds.get(response.data.collectInfo.id);
                playingIds.delete(response.data.collectInfo.id);
                notifyItemChanged(voiceId);
            }
        } else {
            // A failed reply is matched through the vc_id request parameter, parsed back to int.
            // No toast is shown on this path.
            int songId = Integer.parseInt((String) response.requestParams.get("vc_id"));
            if (playingIds.get(songId, -1) != -1) {
                int voiceId = playingIds.get(songId);
                playingIds.delete(songId);
                notifyItemChanged(voiceId);
            }
        }
    }

    @Override
    public void onError(int type, int code) {
        ToastUtil.showResId(R.string.no_network_toast);
        // Errors carry no request id, so every pending card is reset. The map is copied first
        // because clear empties it before the positions are read.
        SparseIntArray pending = playingIds.clone();
        playingIds.clear();
        for (int i = 0; i < pending.size(); i++) {
            notifyItemChanged(pending.valueAt(i));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_song_item;
    }

}
