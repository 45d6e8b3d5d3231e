/*
 * Shows a category's recommended answers as a vertical list inside one row of an outer list, and
 * starts playback from it. The holder builds an AnswerAdapter once in onViewHolderCreated using
 * its constructor type, and bindData then swaps the adapter's items. Each bound item observes a
 * cached info LiveData, so later updates redraw the whole list, while each play icon follows
 * PlayerManager's current answer and state. Inside CategoryActivity, taps play that activity's
 * full answer list with a source tag chosen by type; elsewhere they play the adapter's own items
 * with an empty source.
 */
package com.alredor.lispon.ui.category;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.CategoryRecommendMusicBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.home.callback.OnItemChildActionListener;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAnswerHolder extends BaseAdapter2.ViewHolder<CategoryRecommendMusicBinding, Object> implements View.OnClickListener {

    /**
     * Created in onViewHolderCreated, so bindData must not run before it.
     */
    private AnswerAdapter adapter;
    private int type;

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        binding.setType(type);
        // The adapter gets the item view's context and also uses it as the LifecycleOwner for its
        // LiveData observers.
        adapter = new AnswerAdapter(itemView.getContext(), type);
        binding.recommendMusicRv.setAdapter(adapter);
        binding.recommendMusicRv.setHasFixedSize(true);
        binding.recommendMusicRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        binding.moreTv.setOnClickListener(this);
        AppUtils.expandClickArea(binding.moreTv, 48);
        // Tapping a row opens the player screen at that row's position; this listener is set after
        // the adapter's constructor registered its own.
        adapter.setItemClickListener(new OnItemChildActionListener() {
            @Override
            public void onItemChildAction(ItemViewHolder holder, Object data, int position) {
                onAnswerClick(holder, (RecommendAnswer) data, position);
            }

            public void onAnswerClick(ItemViewHolder holder, RecommendAnswer data, int position) {
                // Inside CategoryActivity the player gets the activity's full answer list, and
                // position, the row's index in this adapter, is used as the start index into that
                // list.
                if (itemView.getContext() instanceof CategoryActivity) {
                    if (type == 1) {
                        PlayerManager.getInstance().setSource("data_from_category_acting");
                    } else {
                        PlayerManager.getInstance().setSource("data_from_category_song");
                    }
                    List<RecommendAnswer> answerList = ((CategoryActivity) itemView.getContext()).getAnswers();
                    // A new ArrayList is a shallow copy, so later changes to the activity's list
                    // don't alter the list handed to the player.
                    ArrayList<RecommendAnswer> recommendAnswers = new ArrayList<>(answerList);
                    PlayerActivity.startPlayerWithList(itemView.getContext(), recommendAnswers, position);
                } else {
                    PlayerManager.getInstance().setSource("");
                    ArrayList<RecommendAnswer> items = new ArrayList<>(getAdapter().getItems());
                    PlayerActivity.startPlayerWithList(itemView.getContext(), items, position);
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        // Anything that is not a List is ignored; the cast is unchecked, so a list of another
        // element type only fails when an element is read as RecommendAnswer.
        if (data instanceof List) {
            adapter.replaceData((List<RecommendAnswer>) data);
        }
    }

    @Override
    public void onClick(View v) {
        // The more label only records a one-time statistic event named by type; it opens no screen
        // here.
        if (type == 1) {
            StatisticHelper2.recordOnce("action_click_yanji_recommend_songs");
        } else {
            StatisticHelper2.recordOnce("action_click_music_recommend_songs");
        }
    }


    /**
     * The type picks the category: 1 acting, anything else song.
     */
    protected CategoryAnswerHolder(View view, int type) {
        super(view);
        this.type = type;
    }

    public static final class AnswerAdapter extends BaseItemAdapter<RecommendAnswer> implements Observer<AnswerDataInfo>, View.OnClickListener {

        /**
         * True only while bindItem calls observe; LiveData can deliver the current value
         * synchronously inside observe, and this flag keeps that delivery from requesting a full
         * rebind in the middle of a bind.
         */
        private boolean observing = false;
        /**
         * Holds only the LiveData of the most recently bound item; each bind overwrites it.
         */
        private LiveData<AnswerDataInfo> liveData;
        /**
         * Square side of a cover in pixels: a third of the screen width minus 48dp. At 1080px wide
         * and density 3 that is (1080 - 144) / 3 = 312.
         */
        private int itemWidth;
        /**
         * Stays null when the context is not a LifecycleOwner, yet bindItem passes it to observe,
         * so this adapter needs a lifecycle-aware context.
         */
        private LifecycleOwner lifecycleOwner;
        private int type;

        public AnswerAdapter(Context context, int type) {
            super(context, null, false);
            this.type = type;

            if (context instanceof LifecycleOwner) {
                lifecycleOwner = (LifecycleOwner) context;
            }
            setItemClickListener(new OnItemChildActionListener() {
                @Override
                public void onItemChildAction(ItemViewHolder holder, Object data, int position) {
                    onAnswerClick(holder, (RecommendAnswer) data, position);
                }

                public void onAnswerClick(ItemViewHolder holder, RecommendAnswer data, int position) {
                    PlayerManager.getInstance().setSource("");
                    // The copy of getData() is both the play queue and the source of the id logged
                    // for the tapped position.
                    List<RecommendAnswer> recommendAnswers = new ArrayList<>(getData());
                    PlayerActivity.startPlayerWithList(context, recommendAnswers, position);
                    StatisticHelper2.recordValue("home_answer_list_item",
                            String.valueOf(recommendAnswers.get(position).id));
                }
            });
            itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(48.0F)) / 3;
        }

        @Override
        protected void bindItem(ItemViewHolder holder, RecommendAnswer data, int position) {
            // Without a Glide instance neither the cover nor the square size is applied.
            if (GlideWrap.getGlide(context) != null) {
                ImageView imageView = (ImageView) holder.getView(R.id.music_img);
                GlideWrap.getGlide(context).load(data.aUserPortrait).placeholder(R.drawable.home_music_default_ic).into(imageView);

                // The square size is applied only to image views tagged with TAG_SET_LAYOUT that
                // sit in a RelativeLayout.
                if (imageView.getTag(R.id.TAG_SET_LAYOUT) != null && imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemWidth;
                    imageView.setLayoutParams(layoutParams);
                }
            }
            holder.setText(R.id.music_title_tv, data.qContent);
            // Suppress the refresh that observing the cached value triggers right away
            observing = true;
            liveData = HomeDataCache.getInstance().getLatestInfo(data);
            // LiveData ignores a repeat observe by the same observer and owner, so rebinding the
            // same item adds no duplicate; each distinct item's LiveData keeps this adapter as an
            // observer.
            liveData.observe(lifecycleOwner, this);
            observing = false;
            // The listen count comes from the cached info, not the item, so getValue must already
            // be non-null when the item is bound.
            holder.setText(R.id.play_tv, context.getString(R.string.num_and_creator,
                    liveData.getValue().listenCount, data.aUserNick));
            ImageView img = (ImageView) holder.getView(R.id.play_status_img);
            // The bind-time position is stored on the button so onClick can find its row.
            img.setTag(position);
            img.setOnClickListener(this);
            // Pause shows only when the current answer's voice equals this item's and the player
            // is playing or preparing; TextUtils.equals also treats two null voices as equal.
            if (PlayerManager.getInstance().getCurrentAnswer() != null && TextUtils.equals(PlayerManager.getInstance().getCurrentAnswer().aVoice, data.aVoice) &&
                    (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING || PlayerManager.getInstance().getState() == PlayerState.PlayState.PREPARING)) {
                img.setImageResource(R.drawable.pause_overlay);
            } else {
                img.setImageResource(R.drawable.play_overlay);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.category_recommend_music_item;
        }

        @Override
        public void onChanged(AnswerDataInfo answerDataInfo) {
            onAnswerChanged(answerDataInfo);
        }

        @Override
        public void onClick(View v) {
            // A missing or non-Integer tag throws inside the try and leaves index at 0.
            int index = 0;
            try {
                index = (int) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (v.getId() == R.id.play_status_img) {
                if (v.getContext() instanceof CategoryActivity) {
                    if (type == 1) {
                        PlayerManager.getInstance().setSource("data_from_category_acting");
                    } else {
                        PlayerManager.getInstance().setSource("data_from_category_song");
                    }
                    List<RecommendAnswer> answerList = ((CategoryActivity) v.getContext()).getAnswers();
                    ArrayList<RecommendAnswer> recommendAnswers = new ArrayList<>(answerList);
                    // Unlike a row tap, the button plays in place through PlayerManager without
                    // opening PlayerActivity.
                    PlayerManager.getInstance().playList(recommendAnswers, index);
                } else {
                    PlayerManager.getInstance().setSource("");
                    List<RecommendAnswer> recommendAnswers = new ArrayList<>(getData());
                    PlayerManager.getInstance().playList(recommendAnswers, index);
                    StatisticHelper2.recordValue("home_answer_list_item",
                            String.valueOf(recommendAnswers.get(index).id));
                }
            }
            // Runs for any clicked view, redrawing the row at index so its play or pause icon
            // follows the new state.
            notifyItemChanged(index);
        }

        public void onAnswerChanged(AnswerDataInfo answerDataInfo) {
            if (!observing) {
                // A change to any observed item redraws the whole list, not just that item's row.
                notifyDataSetChanged();
            }
        }
    }
}
