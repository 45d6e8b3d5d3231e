/*
 * Binds song list rows and keeps each row's listen count live. Each holder, when bound, converts
 * its SongListItemInfo to a RecommendAnswer, observes the LiveData that HomeDataCache returns for
 * it, and updates the play count on every change. setSelectedVoice and bindSongItem share
 * selectedVoice: the first picks which row to refresh, the second colors a title green when its
 * aVoice matches. Clicks and long clicks go to the listener from setItemClickListener with the
 * row's data and position.
 */
package com.alredor.lispon.ui.songsheet;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.SongListItemBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongListItemInfo;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.regex.Pattern;

public class SongListAdapter2 extends BaseAdapter2<SongListAdapter2.SongListViewHolder, SongListItemInfo> {
    private ItemClickListener<SongListItemInfo> itemListener;
    private String keyword;
    private String selectedVoice;
    /**
     * Index of the row currently highlighted for selectedVoice, or -1 before any match; used to
     * refresh that row when the selection moves.
     */
    private int selectedPosition = -1;

    SongListAdapter2(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
    }

    @Override
    public void setItemClickListener(ItemClickListener<SongListItemInfo> l) {
        itemListener = l;
    }

    @Override
    public SongListViewHolder newViewHolder(View itemView, int viewType) {
        return new SongListViewHolder(itemView, keyword);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_song_list_item, parent, false);
    }

    /**
     * Refreshes the old highlighted row first so it redraws in the default color, then refreshes
     * only the first row whose aVoice matches. If no row matches, selectedPosition keeps its
     * previous index.
     */
    public void setSelectedVoice(String voice) {
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        selectedVoice = voice;
        for (int i = 0, n = getItemCount(); i < n; ++i) {
            if (TextUtils.equals(getItem(i).aVoice, voice)) {
                notifyItemChanged(i);
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Removal goes through the iterator so the walk is not disturbed; a full refresh follows
     * because any number of positions may have shifted.
     */
    public void removeByUserId(long userId) {
        Iterator<SongListItemInfo> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().aUserId == userId) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    class SongListViewHolder extends ViewHolder<SongListItemBinding, SongListItemInfo> implements Observer<AnswerDataInfo> {

        LiveData<AnswerDataInfo> answerLiveData;

        String searchKeyword;
        LifecycleOwner lifecycleOwner;

        SongListViewHolder(View view, String keyword) {
            super(view);
            // LiveData is observed with the adapter's context as owner, so observation follows
            // that owner's lifecycle; lifecycleOwner stays null when the context is not a
            // LifecycleOwner.
            if (context instanceof LifecycleOwner) {
                lifecycleOwner = (LifecycleOwner) context;
            }

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder has no current adapter position, for example
                    // during a layout change, so the click is ignored instead of reporting a stale
                    // index.
                    if (getPosition() != RecyclerView.NO_POSITION && itemListener != null) {
                        itemListener.onItemClick(v, getData(), getPosition());
                    }

                }
            });

            binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getPosition() != RecyclerView.NO_POSITION && itemListener != null) {
                        itemListener.onItemLongClick(v, getData(), getPosition());
                        return true;
                    }
                    return false;
                }
            });
            searchKeyword = keyword;
        }

        @Override
        public void bindData(SongListItemInfo dataInfo) {
            bindSongItem(dataInfo);
        }

        @Override
        public void onChanged(AnswerDataInfo mediaDataInfo) {
            bindAnswer(mediaDataInfo);
        }

        public void bindSongItem(SongListItemInfo info) {
            if (getPosition() != RecyclerView.NO_POSITION) {

                // Holders are recycled across rows, so the observer leaves the previous row's
                // LiveData before joining a new one; otherwise updates for the old row would
                // overwrite this row's play count.
                if (null != answerLiveData) {
                    answerLiveData.removeObserver(this);
                }

                RecommendAnswer answer = SongListItemInfo.toRecommendAnswer(info);
                answer.lastUpdateTime = 0;
                answerLiveData = HomeDataCache.getInstance().getLatestInfo(answer);
                answerLiveData.observe(lifecycleOwner, this);

                int position = getPosition();
                // The index label is 1-based: position 0 shows 1, position 9 shows 10.
                binding.indexTv.setText(String.valueOf(position + 1));


                if (searchKeyword != null) {
                    // Quoting makes the keyword match literally, so a keyword such as a+b
                    // highlights the text a+b instead of being read as a pattern.
                    Pattern pattern = Pattern.compile(Pattern.quote(searchKeyword));
                    binding.songItemTitleTv.setText(AppUtils.highlightMatches(pattern, info.qContent,
                            ContextCompat.getColor(context, R.color.text_green_color), 0, 0));
                } else {
                    binding.songItemTitleTv.setText(info.qContent);
                }
                binding.creatorNickTv.setText(context.getString(R.string.by, info.aUserNick));
                if (info.aVoice != null && info.aVoice.equals(selectedVoice)) {
                    binding.songItemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
                } else {
                    binding.songItemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.text_black_color));
                }
                // Checked after the selection color, so an invalid item keeps its own color even
                // when it is the selected voice.
                if (!info.isValid) {
                    binding.songItemTitleTv.setTextColor(ContextCompat.getColor(context, R.color.text_ba54_color));
                }
                // The diamond price shows only when listening is blocked and the price is above
                // zero; a blocked item priced 0 hides the label. The coin price below follows the
                // same rule.
                binding.priceTv.setVisibility(AnswerUtils.isListenBlocked(info.id, info.qUserId, info.aUserId,
                        info.listened, info.isFree) && info.listenDiamondPrice > 0 ? View.VISIBLE : View.GONE);
                binding.priceTv.setText(String.valueOf(info.listenDiamondPrice));
                binding.priceFreeTv.setVisibility(AnswerUtils.isListenBlocked(info.id, info.qUserId, info.aUserId,
                        info.listened, info.isFree) && info.listenCoinPrice > 0 ? View.VISIBLE : View.GONE);
                binding.priceFreeTv.setText(String.valueOf(info.listenCoinPrice));
            }
        }

        /**
         * Called from onChanged; reads listenCount from the observed LiveData's current value and
         * shows it as the play count.
         */
        public void bindAnswer(AnswerDataInfo info) {
            if (binding != null) {
                binding.playTimesTv.setText(String.valueOf(answerLiveData.getValue().listenCount));
            }
        }

    }

}
