/*
 * Lists answers as numbered song rows showing the question text, the author, the play count, and
 * the diamond and coin prices when listening is blocked. Binding a row looks up the answer's
 * latest info in HomeDataCache and registers this adapter as its observer, so any later change to
 * that info redraws the whole list. The voice given to setPlayingVoice is compared with each
 * answer's voice, and a match colours the title green.
 */
package com.alredor.lispon.ui.category;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class PlayableAnswerAdapter extends BaseItemAdapter<RecommendAnswer> implements Observer{

    /**
     * Read only during binding; the setter does not notify, so a new value shows on the next bind.
     */
    private String playingVoice;

    private LifecycleOwner lifecycleOwner;

    private LiveData<AnswerDataInfo> answerLiveData;

    /**
     * True only while observe() runs in bindItem, so onAnswerChanged can ignore a callback
     * delivered during registration.
     */
    private boolean observingLiveData = false;

    public PlayableAnswerAdapter(Context context) {
        super(context, new ArrayList<RecommendAnswer>(), false);
        if (context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) context;
        }
    }

    public void setPlayingVoice(String voice) {
        playingVoice = voice;
    }

    @Override
    protected void bindItem(ItemViewHolder viewHolder, RecommendAnswer answer, int position) {
        // Rows are numbered from 1; position 0 shows "1".
        viewHolder.setText(R.id.index_tv, String.valueOf(position + 1));
        viewHolder.setText(R.id.song_item_title_tv, answer.qContent);
        viewHolder.setText(R.id.creator_nick_tv, context.getString(R.string.by, answer.aUserNick));

        // The field is overwritten on every bind and holds only the last row's LiveData. Each
        // observe call still registers this adapter on that row's data.
        answerLiveData = HomeDataCache.getInstance().getLatestInfo(answer);
        observingLiveData = true;
        answerLiveData.observe(lifecycleOwner, this);
        observingLiveData = false;
        // getValue() is read straight after observing, so the cached LiveData must already hold a
        // value.
        viewHolder.setText(R.id.play_times_tv, String.valueOf(answerLiveData.getValue().listenCount));

        if (answer.aVoice != null && answer.aVoice.equals(playingVoice)) {
            viewHolder.setTextColorRes(R.id.song_item_title_tv, R.color.text_green_color);
        } else {
            viewHolder.setTextColorRes(R.id.song_item_title_tv, R.color.text_black_color);
        }
        //show diamond price
        viewHolder.setVisibility(R.id.price_tv, AnswerUtils.isListenBlocked(answer.id, answer.qUserId,
                            answer.aUserId, answer.listened, answer.isFree) && answer.listenDiamondPrice > 0?
                View.VISIBLE: View.GONE);

        viewHolder.setText(R.id.price_tv, String.valueOf(answer.listenDiamondPrice));
        //show coin price
        viewHolder.setVisibility(R.id.price_free_tv, AnswerUtils.isListenBlocked(answer.id, answer.qUserId,
                    answer.aUserId, answer.listened, answer.isFree) && answer.listenCoinPrice > 0?
                View.VISIBLE: View.GONE);
        viewHolder.setText(R.id.price_free_tv, String.valueOf(answer.listenCoinPrice));
    }

    @Override
    protected void onBindOtherViewHolder(int viewType, RecyclerView.ViewHolder viewHolder) {
        // Rows of view type 100003 are stretched to fill the whole list in both directions.
        if (viewType == 100003) {
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_song_list_item;
    }

    @Override
    public void onChanged(Object o) {
        onAnswerChanged((AnswerDataInfo) o);
    }

    public void onAnswerChanged(AnswerDataInfo info) {
        // skip the immediate callback fired while registering the observer during binding
        if (!observingLiveData) {
            // Any later change redraws every row, not just the answer whose info changed.
            notifyDataSetChanged();
        }
    }
}
