/*
 * Binds the songs of a home music card and reports their exposures and clicks. Tapping a row opens
 * the song list detail screen. Tapping play requests the list's voices through RemoteApi with this
 * adapter as callback, and marks the row in playingPositions. handleResponse or onError later
 * starts the player and restores the row. exposedIds tracks which song ids came on screen, and a
 * scroll listener flushes them when scrolling stops. moduleName, set from outside, tags every
 * statistic, and hasScrolled is sent with song clicks.
 */
package com.alredor.lispon.ui.home.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongListDetailInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemActionListener;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.songsheet.SongListDetailActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * music 样式卡片的item adapter
 */

public class MusicListAdapter extends BaseItemAdapter<MusicInfo> implements AccountCallback {


  /**
   * Keyed by song id. The value is true while the row is attached and not yet reported, and false
   * after a detach or after reporting.
   */
  private SparseBooleanArray exposedIds = new SparseBooleanArray();

  /**
   * Maps a song id to the adapter position of the row that is waiting for a play response. A
   * missing key means the row is not loading. Lookups use -1 as the default because positions
   * start at 0.
   */
  private SparseIntArray playingPositions = new SparseIntArray();

  private Context context;

  /**
   * Success path of AccountCallback: the result is cast to LspResponse, so a result of any other
   * type throws ClassCastException.
   */
  @Override
  public void onCallback(Object o) {
    handleResponse((LspResponse) o);
  }

  /**
   * Becomes true the first time scrolling goes idle and is never cleared here.
   */
  private boolean hasScrolled;

  /**
   * Used in every statistic. It stays null until setModuleName is called.
   */
  private String moduleName;

  public MusicListAdapter(Context context, List<MusicInfo> data, boolean allowSelection) {
    super(context, data, allowSelection);
    this.context = context;
    setItemClickListener(new OnItemChildActionListener<MusicInfo>() {
      @Override
      public void onItemChildAction(ItemViewHolder v, MusicInfo data, int position) {
        onSongClick(v, data, position);
      }

      public void onSongClick(ItemViewHolder holder, MusicInfo info, int position) {
        SongListDetailActivity.start(MusicListAdapter.this.context, info.id);
        // The click statistic is a JSON array string of the module name, row position, scrolled
        // flag, recommendation flag and song id.
        StatisticHelper2.recordValue("click_show_music_info",
            StatisticHelper2.toJsonArrayString(moduleName, String.valueOf(position),
                String.valueOf(hasScrolled), String.valueOf(info.isRec),
                String.valueOf(info.id)));
      }
    });

    // Tapping play swaps the button for a loading indicator until handleResponse (or onError) clears this
    // song's entry and refreshes the row.
    addChildClickListener(R.id.play_img, new OnItemActionListener<MusicInfo>() {
      @Override
      public void onItemAction(ItemViewHolder holder, MusicInfo data, int position) {
        RemoteApi.getSongListDetail(String.valueOf(data.id), MusicListAdapter.this);
        holder.setVisibility(R.id.play_img, View.INVISIBLE);
        holder.setVisibility(R.id.voice_loading, View.VISIBLE);
        // The song id is the key that handleResponse later reads back, from collectInfo.id on
        // success or from the vc_id request parameter on failure.
        playingPositions.put(data.id, position);
      }
    });
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.adapter_home_music_item_new;
  }

  @Override
  protected void bindItem(ItemViewHolder holder, MusicInfo musicInfo, int position) {
    Logger.info("CommonRefreshAdapter", "convert %s", holder.getAdapterPosition());
    holder.setText(R.id.music_name, musicInfo.title);
    holder.setText(R.id.music_writer, musicInfo.userNick);
    holder.setText(R.id.listen_num, String.valueOf(musicInfo.listenCount));
    ImageView musicImg = (ImageView) holder.getView(R.id.music_img);
    // getGlide is called twice. A null result skips the cover load, so the placeholder is not set
    // either.
    if (GlideWrap.getGlide(context) != null)
      GlideWrap.getGlide(context)
          .load(musicInfo.coverPic)
          .placeholder(R.drawable.home_music_default_ic)
          .crossFade(500)
          .into(musicImg);
    if (musicInfo.isRec) {
      holder.setVisibility(R.id.like_tag_iv, View.VISIBLE);
    } else {
      holder.setVisibility(R.id.like_tag_iv, View.INVISIBLE);
    }
    // The loading state is re-applied on every bind from playingPositions, so a recycled or
    // refreshed row shows the spinner only while its song's request is pending.
    if (playingPositions.get(musicInfo.getId(), -1) == -1) {
      holder.setVisibility(R.id.voice_loading, View.INVISIBLE);
      holder.setVisibility(R.id.play_img, View.VISIBLE);
    } else {
      holder.setVisibility(R.id.voice_loading, View.VISIBLE);
      holder.setVisibility(R.id.play_img, View.INVISIBLE);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // A holder that was never bound has no data and is skipped.
    MusicInfo info = (MusicInfo) ((ItemViewHolder) holder).getData();
    if (info != null)
      exposedIds.put(info.id, false);
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    Logger.info("CommonRefreshAdapter", "onViewAttachedToWindow %s", holder.getAdapterPosition());
    MusicInfo info = (MusicInfo) ((ItemViewHolder) holder).getData();
    // An id marked here is reported only if the row is still attached when scrolling goes idle. A
    // detach first sets it to false, and then it is never sent.
    if (info != null)
      exposedIds.put(info.id, true);
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Exposures are flushed only when scrolling settles, and each reported id
        // is reset to false so it is counted once per attach.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          // Calling put on a key that already exists only changes its value, so the indices stay
          // valid while the loop writes.
          for (int i = 0; i < exposedIds.size(); i++) {
            int key = exposedIds.keyAt(i);
            if (exposedIds.get(key)) {
              String info = key + "_" + moduleName;
              exposedIds.put(key, false);
              StatisticHelper2.recordValue("show_music_info", info);
            }
          }
          //有滑动
          StatisticHelper2.recordValue("scroll_home_module", moduleName);
          // Reached on every idle transition, so the module scroll event is recorded each time,
          // even when there was nothing to flush.
          hasScrolled = true;
        }
      }
    });
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // Clearing the Glide request on recycle stops a late cover load from landing in a view that is
    // reused for another song.
    super.onViewRecycled(holder);
    if (holder instanceof ItemViewHolder) {
      View coverImg = ((ItemViewHolder) holder).getView(R.id.music_img);
      if (coverImg != null)
        Glide.clear(coverImg);
    }
  }

  public void handleResponse(LspResponse<SongListDetailInfo> response) {
    if (response.isSuccess()) {

      // The player source is reset to empty before the new list is started.
      PlayerManager.getInstance().setSource("");
      ArrayList<RecommendAnswer> answers = AnswerFactory.toAnswers(response.data.voiceList);
      // An empty voice list opens no player, but the loading row is still restored below.
      if (answers.size() != 0)
        PlayerActivity.startPlayerWithList(context, answers, 0);
      // Only a row that is still waiting is refreshed. A response for an id that onError already
      // cleared changes nothing.
      if (playingPositions.get(response.data.collectInfo.id, -1) != -1) {
        int replace = playingPositions.get(response.data.collectInfo.id);
        playingPositions.delete(response.data.collectInfo.id);
        notifyItemChanged(replace);
      }
    } else {
      // On failure the id is read back from the request params, because the response carries no
      // data. LspResponseCallback stores the parameters as strings.
      int vcId = Integer.parseInt((String) response.requestParams.get("vc_id"));
      if (playingPositions.get(vcId, -1) != -1) {
        int replace = playingPositions.get(vcId);
        playingPositions.delete(vcId);
        notifyItemChanged(replace);
      }
    }
  }

  @Override
  public void onError(int id, int errorCode) {
    ToastUtil.showResId(R.string.no_network_toast);
    // The error carries no song list id, so every pending entry is cleared.
    SparseIntArray pending = playingPositions.clone();
    playingPositions.clear();
    for (int i = 0; i < pending.size(); i++) {
      notifyItemChanged(pending.valueAt(i));
    }
  }
}
