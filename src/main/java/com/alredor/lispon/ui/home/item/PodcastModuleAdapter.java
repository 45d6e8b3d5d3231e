/*
 * Renders the home podcast card: a title, a horizontal list of podcast cells, a "more" link and
 * scroll statistics. Each outer view holder builds its inner RecyclerView once, with a
 * PodcastListAdapter registered under view type 0. Each bind then wraps the module's podcasts and
 * hands them to the inner StatefulAdapter. Tapping a cover opens the podcast detail and clears its
 * unread badge. Tapping play fetches the podcast detail and then the first page of section audios,
 * converts them to player entries and opens the player. While that two-step load runs, the podcast
 * id stays in a map so rebinds keep the spinner, and each callback outcome removes it.
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.ItemHomeTagAndListBinding;
import com.alredor.lispon.databinding.MusicItemNewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.datasource.model.podcast.PodcastDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.alredor.lispon.ui.home.card.HorizontalSpaceDecoration;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.podcast.PodcastActivity;
import com.alredor.lispon.ui.podcast.PodcastDetailActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class PodcastModuleAdapter
    extends BaseItemDelegate<PodcastModuleAdapter.PodcastModuleItem, ItemHomeTagAndListBinding> {

    /**
     * Shared by every holder of this delegate and never reset here. Cover-click statistics report
     * it so they show whether the podcast list had scrolled before the click.
     */
    private boolean scrolled;

    public PodcastModuleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_tag_and_list;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<ItemHomeTagAndListBinding, PodcastModuleItem> holder) {
        super.onViewHolderCreated(holder);
        // The title and inner list are set up once per holder, not in bindItem; bindItem later
        // reaches the same inner adapter through getAdapter.
        holder.binding.tagTv.setText(R.string.podcast_title);
        holder.binding.pullToRefresh.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Registers the cell delegate under type 0, which matches PodcastItemWrapper.getViewType.
        DelegateRegistry adapter = new DelegateRegistry(context);
        adapter.register(0, new PodcastListAdapter(context, this));
        StatefulAdapter musicListAdapter = new StatefulAdapter(adapter);
        holder.binding.pullToRefresh.setAdapter(musicListAdapter);
        holder.binding.pullToRefresh.addItemDecoration(new HorizontalSpaceDecoration(AppUtils.dpToPx(16.0F), AppUtils.dpToPx(10.0F)));
        holder.binding.musicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PodcastActivity.start(context);
                StatisticHelper2.recordOnce("click_home_podcast_more");
            }
        });
        // Stops the horizontal list from dispatching nested scrolls to an enclosing scrolling
        // parent.
        holder.binding.pullToRefresh.setNestedScrollingEnabled(false);
        holder.binding.pullToRefresh.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The event is recorded when a scroll settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StatisticHelper2.recordOnce("scroll_home_podcast");
                }
            }

            // RecyclerView also calls this with dx and dy of 0 after a layout changes the visible
            // range, and that sets the flag too.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled = true;
            }
        });
    }

    @Override
    public void bindItem(ItemHomeTagAndListBinding binding, PodcastModuleItem item) {
        // Builds a fresh wrapper list on each bind; setData then replaces the inner list's
        // contents with it.
        List<ListItem> podcastItems = new ArrayList<>();
        for (Podcast podcast : item.podcasts) {
            podcastItems.add(new PodcastItemWrapper(podcast));
        }
        ((StatefulAdapter) binding.pullToRefresh.getAdapter()).setData(podcastItems);
    }

    /**
     * Adapts a Podcast to ListItem; type 0 routes it to the cell delegate registered under 0.
     */
    private static class PodcastItemWrapper implements ListItem {

        private Podcast podcast;

        public PodcastItemWrapper(Podcast podcast) {
            this.podcast = podcast;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Delegate for one podcast cell. A single instance serves the whole inner list, so its loading
     * map and podcastDetail are shared by all cells.
     */
    private static class PodcastListAdapter
        extends BaseItemDelegate<PodcastItemWrapper, MusicItemNewBinding> {

        /**
         * Maps podcast id to adapter position for podcasts whose play load is still in flight;
         * bindItem uses it to keep the loading indicator up across rebinds.
         */
        private SparseIntArray unreadSections = new SparseIntArray();
        private PodcastModuleAdapter parentAdapter;

        /**
         * Set by each successful detail response and read by the nested audio callback, so it
         * holds whichever detail arrived last.
         */
        private PodcastDetail podcastDetail;

        public PodcastListAdapter(Context context, PodcastModuleAdapter parentAdapter) {
            super(context);
            this.parentAdapter = parentAdapter;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_home_music_item_new;
        }

        @Override
        public void onViewHolderCreated(final DelegateViewHolder<MusicItemNewBinding, PodcastItemWrapper> holder) {
            super.onViewHolderCreated(holder);
            holder.binding.musicImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the unread count before notifying makes the rebind hide the badge.
                    Podcast podcast = holder.item.podcast;
                    podcast.unreadSectionNum = 0;
                    PodcastDetailActivity.start(context, podcast.name, podcast.id);
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                    // Sends a two-string array: the cell position and the scrolled flag, for
                    // example {"2", "true"} for the third cell after a scroll.
                    StatisticHelper2.recordValue("click_home_podcast",
                                                 StatisticHelper2.toJsonArrayString(new String[]{String.valueOf(holder.getAdapterPosition()),
                                                                                    String.valueOf(parentAdapter.scrolled)}));
                }
            });
            holder.binding.playImg.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    loadPodcastDetail(holder.item.podcast);
                    // Marks the podcast as loading; the entry is removed when the load
                    // finishes, whether it succeeds, fails or returns no audios.
                    unreadSections.put(holder.item.podcast.id, holder.getAdapterPosition());
                    // Swaps the play button for the spinner at once. bindItem repeats this while
                    // the id is in the map, so a rebind keeps the spinner.
                    holder.binding.playImg.setVisibility(View.INVISIBLE);
                    holder.binding.voiceLoading.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void bindItem(MusicItemNewBinding binding, PodcastItemWrapper item) {
            // Every field is set on each bind because the holder may previously have shown another
            // podcast.
            binding.listenNum.setText(String.valueOf(item.podcast.listenCount));
            binding.musicName.setText(item.podcast.name);
            binding.musicWriter.setText(item.podcast.publisherName);
            // The cover loads only when GlideWrap yields an instance; the default music drawable
            // shows until the image arrives.
            if (GlideWrap.getGlide(context) != null) {
                com.bumptech.glide.Glide.with(context).load(item.podcast.coverImg).placeholder(R.drawable.home_music_default_ic).into(binding.musicImg);
            }
            // The badge is hidden at zero and shows the count otherwise; for example, 3 shows "3".
            // INVISIBLE keeps the badge's space in the layout.
            binding.unreadIv.setVisibility(item.podcast.unreadSectionNum == 0 ? View.INVISIBLE : View.VISIBLE);
            if (item.podcast.unreadSectionNum != 0) {
                binding.unreadIv.setText(String.valueOf(item.podcast.unreadSectionNum));
            }
            // -1 is the default returned for an absent id, so any other stored value means a play
            // load is pending for this podcast.
            if (unreadSections.get(item.podcast.id, -1) != -1) {
                binding.playImg.setVisibility(View.INVISIBLE);
                binding.voiceLoading.setVisibility(View.VISIBLE);
            } else {
                binding.playImg.setVisibility(View.VISIBLE);
                binding.voiceLoading.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Chains two requests. The section audios for page 0 are fetched only after a successful,
         * non-null detail. Every failure branch calls clearLoading so the cell returns to its play
         * button.
         */
        public void loadPodcastDetail(final Podcast podcast) {
            RemoteApi.getPodcastDetail(podcast.id, new LegacyCallback<LspResponse<PodcastDetail>>() {
                @Override
                public void onCallback(LspResponse<PodcastDetail> clip) {
                    handleDetail(clip);
                }

                public void handleDetail(LspResponse<PodcastDetail> clip) {
                    // A null response, a non-success flag and null data all count as failure.
                    if (clip != null && clip.isSuccess() && clip.data != null) {
                        podcastDetail = clip.data;
                        RemoteApi.getSectionAudios(podcast.id, 0, new LegacyCallback<LspResponse<List<Audio>>>() {
                            @Override
                            public void onCallback(LspResponse<List<Audio>> listLspResponse) {
                                handleAudios(listLspResponse);
                            }

                            public void handleAudios(LspResponse<List<Audio>> response) {
                                // An empty audio list also counts as failure, so the success path
                                // always has at least one entry for the get(size - 1) below.
                                if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {
                                    // On success, the pending entry is removed, the unread count
                                    // is zeroed and the cell is refreshed at the position stored
                                    // when play was tapped. If the entry is already gone, no
                                    // refresh happens.
                                    int i = unreadSections.get(podcast.id, -1);
                                    if (i != -1) {
                                        unreadSections.delete(podcast.id);
                                        podcast.unreadSectionNum = 0;
                                        adapter.notifyItemChanged(i);
                                    }
                                    List<RecommendAnswer> recommendAnswers = new ArrayList<>();
                                    String portrait = "";
                                    String intro = "";
                                    int category = 0;
                                    // The portrait, intro and category stay empty or 0 when the
                                    // detail has no publisher object. The portrait comes from the
                                    // detail itself, not from the publisher object.
                                    if (podcastDetail.publisher != null) {
                                        portrait = podcastDetail.publisherPortrait;
                                        intro = podcastDetail.publisher.introduction;
                                        category = podcastDetail.publisher.category;
                                    }
                                    long publisherId = podcastDetail.publisherId;
                                    String publisherName = podcastDetail.publisherName;
                                    String channelName = podcastDetail.name;
                                    // Each audio becomes one RecommendAnswer. The shared publisher
                                    // values fill the a-prefixed fields, the channel name and
                                    // per-audio values fill the rest, and typeMusic is set to 1.
                                    for (Audio p : response.data) {
                                        RecommendAnswer recommendAnswer = new RecommendAnswer();
                                        recommendAnswer.aUserId = publisherId;
                                        recommendAnswer.aUserNick = publisherName;
                                        recommendAnswer.aUserPortrait = portrait;
                                        recommendAnswer.aIntroduction = intro;
                                        recommendAnswer.aCategory = category;

                                        recommendAnswer.sourceAUserPortrait = p.coverImg;
                                        recommendAnswer.qUserNick = channelName;
                                        recommendAnswer.qContent = p.sectionName;
                                        recommendAnswer.qUserId = p.podcastId;
                                        recommendAnswer.qUserPortrait = p.coverImg;
                                        recommendAnswer.description = p.description;
                                        recommendAnswer.listenCount = p.listenCount;
                                        recommendAnswer.aTime = p.createTime;
                                        recommendAnswer.lockType = p.type;
                                        recommendAnswer.listenDiamondPrice = p.price;
                                        recommendAnswer.listenCoinPrice = p.coinPrice;
                                        recommendAnswer.likeCount = p.likeCount;
                                        recommendAnswer.commentCount = p.commentCount;
                                        recommendAnswer.listened = p.listened;
                                        recommendAnswer.id = p.id;
                                        recommendAnswer.aVoice = p.voice;
                                        recommendAnswer.aVoiceSeconds = p.duration;
                                        recommendAnswer.typeMusic = 1;
                                        recommendAnswers.add(recommendAnswer);
                                    }
                                    // The player gets the source tag and the id of the last entry,
                                    // and the list opens at index 0. For example, audios with ids
                                    // 7, 8 and 9 pass 9.
                                    PlayerManager.getInstance().setSource("data_from_podcast");
                                    PlayerManager.getInstance().setPlaybackTime(recommendAnswers.get(recommendAnswers.size() - 1).id);
                                    PlayerActivity.startPlayerWithList(context, AnswerFactory.asList(recommendAnswers), 0);
                                } else {
                                    clearLoading(podcast);
                                }
                            }
                        });
                    } else {
                        clearLoading(podcast);
                    }
                }
            });
        }

        /**
         * Removes the pending entry and refreshes that cell so bindItem restores the play button.
         * Does nothing when the id is not pending.
         */
        private void clearLoading(Podcast podcast) {
            int i = unreadSections.get(podcast.id, -1);
            if (i != -1) {
                unreadSections.delete(podcast.id);
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Home list item for the podcast card: view type 4 selects this delegate, and "podcast" is its
     * statistic event name.
     */
    public static class PodcastModuleItem implements EventNameProvider, ListItem {

        private List<Podcast> podcasts;

        public PodcastModuleItem(List<Podcast> podcasts) {
            this.podcasts = podcasts;
        }

        @Override
        public int getViewType() {
            return 4;
        }

        @Override
        public String getEventName() {
            return "podcast";
        }
    }
}
