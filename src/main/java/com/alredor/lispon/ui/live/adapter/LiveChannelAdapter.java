/*
 * Feeds live channels, optionally headed by a banner, into a BaseAdapter2 list. setItems puts the
 * SpType, when one was given, at position 0 and the channels after it. The view-type, inflation
 * and holder methods use type 1 for that head slot and type 2 for every other slot, so the banner
 * is only ever first. Channel rows show the cover, portrait, markers, rank badge, texts and up to
 * two tags. A tap opens the live room, but FirstLiveDialog is shown first while a stored
 * preference flag is false.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.databinding.ItemLiveChannelBinding;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.datasource.model.live.LiveChannel;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.SpBannerCard;
import com.alredor.lispon.ui.live.activity.LiveAniliveActivity;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.FirstLiveDialog;
import com.alredor.lispon.view.GifImageViewTarget;
import com.alredor.lispon.view.LiveTagTextView;
import com.voice.live.lispon.R;

import java.util.List;

/**
 * @描述：直播列表的适配器
 */
public class LiveChannelAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {

    /**
     * The banner's head item. When null, every position is a channel row.
     */
    private SpType spType;
    /**
     * The latest banner holder created, kept so releaseBanner can reset it.
     */
    private SpBannerCard bannerHolder;
    /**
     * 是否滑动标志(滑动进入直播间统计)
     */
    public static boolean scrollMode;

    public LiveChannelAdapter(Context context, SpType spType) {
        super(context);
        this.spType = spType;
    }

    @Override
    public void setItems(List<Object> items) {
        // A null list is ignored and the current items stay as they are. An empty list leaves only
        // the banner, if there is one.
        if (items != null) {
            this.items.clear();
            if (spType != null) {
                // The banner goes in before the channels, which matches the position-0 rule in
                // getItemViewType.
                this.items.add(spType);
            }
            this.items.addAll(items);
            refreshItems();
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Type 1 is the banner slot and every other type gets the channel row layout.
        if (viewType == 1) {
            return inflater.inflate(R.layout.item_sp_banner, parent, false);
        }
        return inflater.inflate(R.layout.item_live_channel, parent, false);
    }

    public boolean hasNoItems() {
        // Once setItems has run with a non-null list and spType is set, the banner entry is always
        // present. In that case this returns false even when there are no channels.
        return this.items.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // With a banner, positions 0, 1 and 2 give types 1, 2 and 2. Without one, every position
        // gives 2.
        if (position == 0 && spType != null) {
            return 1;
        }
        return 2;
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType) {
        ViewHolder holder;
        if (viewType == 1) {
            // Each new banner holder replaces the stored one, so releaseBanner resets only the
            // most recent holder.
            bannerHolder = new SpBannerCard(view, 1);
            holder = bannerHolder;
        } else {
            holder = new ChannelViewHolder(view, inflater);
        }
        return holder;
    }

    public void releaseBanner() {
        if (bannerHolder != null) {
            // Does nothing until a banner holder has been created.
            bannerHolder.reset();
        }
    }

    /**
     * The row for one LiveChannel. The whole row is the click target, and a single GIF target is
     * built per holder and reused on every bind.
     */
    private static class ChannelViewHolder extends ViewHolder implements View.OnClickListener {
        private LayoutInflater inflater;
        private Context context;
        private GifImageViewTarget avatarTarget;

        public ChannelViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            this.inflater = inflater;
            // This item-view context is used for image loading, the rank string, the first-time
            // dialog and starting the live activity.
            context = itemView.getContext();
            ((ItemLiveChannelBinding) binding).getRoot().setOnClickListener(this);
            avatarTarget = new GifImageViewTarget(((ItemLiveChannelBinding) binding).coverIv, R.drawable.avatar_default_ic);
        }

        @Override
        public void bindData(Object data) {
            // Only channel rows reach here, because the banner slot is bound by SpBannerCard. Any
            // other data type fails this cast.
            LiveChannel liveChannel = (LiveChannel) data;
            bindChannel(liveChannel);
        }

        public void bindChannel(LiveChannel liveChannel) {
            //设置封面图
            if (liveChannel.coverPic.endsWith("gif")) {
                // A cover URL ending exactly in "gif" loads as an animated GIF into the shared
                // target. The check is case-sensitive, so ".GIF" takes the bitmap path. coverPic
                // must be non-null.
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(itemView.getContext()).
                            load(liveChannel.coverPic).asGif().into(avatarTarget);
                }
            } else {
                // Other covers load as a centre-cropped bitmap with the default avatar as
                // placeholder and error image. Image loads are skipped whenever GlideWrap returns
                // null.
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(itemView.getContext())
                            .load(liveChannel.coverPic)
                            .asBitmap()
                            .placeholder(R.drawable.avatar_default_ic)
                            .error(R.drawable.avatar_default_ic)
                            .centerCrop()
                            .into(((ItemLiveChannelBinding) binding).coverIv);
                }
            }
            //设置头像
            if (GlideWrap.getGlide(context) != null) {
                // The portrait follows the same null-Glide rule and default images as the cover.
                GlideWrap.getGlide(context)
                        .load(liveChannel.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic).into(((ItemLiveChannelBinding) binding).portrait);
            }
            //设置RTC标记
            if (liveChannel.hasRtc == 1) {
                ((ItemLiveChannelBinding) binding).recMark.setVisibility(View.VISIBLE);
            } else {
                ((ItemLiveChannelBinding) binding).recMark.setVisibility(View.GONE);
            }
            //设置是否是Anilive
            if (liveChannel.type == 1) {//Anilive
                ((ItemLiveChannelBinding) binding).aniliveMark.setVisibility(View.VISIBLE);
                ((ItemLiveChannelBinding) binding).aniliveFlag.setVisibility(View.VISIBLE);
            } else {
                ((ItemLiveChannelBinding) binding).aniliveMark.setVisibility(View.GONE);
                ((ItemLiveChannelBinding) binding).aniliveFlag.setVisibility(View.GONE);
            }
            //设置是否是SP主播
            if (liveChannel.userLiveWeekRank != -1) {
                ((ItemLiveChannelBinding) binding).spImg.setVisibility(View.VISIBLE);
                ((ItemLiveChannelBinding) binding).spImg.setText(super.context.getString(R.string.live_sp_rank, liveChannel.userLiveWeekRank));
                // A rank of -1 hides the badge with INVISIBLE, which keeps its space. Ranks 1 to 3
                // each get their own background plus a crown. Any other rank, such as 5, gets the
                // generic background and has its compound drawables cleared so a recycled row
                // loses an old crown.
                switch (liveChannel.userLiveWeekRank) {
                    case 1:
                        ((ItemLiveChannelBinding) binding).spImg.setBackgroundResource(R.drawable.sp_first_live_bg);
                        ((ItemLiveChannelBinding) binding).spImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_crown, 0, 0, 0);
                        break;
                    case 2:
                        ((ItemLiveChannelBinding) binding).spImg.setBackgroundResource(R.drawable.sp_second_live_bg);
                        ((ItemLiveChannelBinding) binding).spImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_crown, 0, 0, 0);
                        break;
                    case 3:
                        ((ItemLiveChannelBinding) binding).spImg.setBackgroundResource(R.drawable.sp_third_live_bg);
                        ((ItemLiveChannelBinding) binding).spImg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_crown, 0, 0, 0);
                        break;
                    default:
                        ((ItemLiveChannelBinding) binding).spImg.setBackgroundResource(R.drawable.sp_others_live_bg);
                        ((ItemLiveChannelBinding) binding).spImg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                ((ItemLiveChannelBinding) binding).spImg.setVisibility(View.INVISIBLE);
            }
            //设置用户昵称
            ((ItemLiveChannelBinding) binding).userNick.setText(liveChannel.userNick);
            //设置直播标题
            ((ItemLiveChannelBinding) binding).title.setText(liveChannel.title);
            //设置标签
            if (liveChannel.tagInfo.isEmpty()) {
                ((ItemLiveChannelBinding) binding).tagLayout.setVisibility(View.GONE);
            } else {
                ((ItemLiveChannelBinding) binding).tagLayout.setVisibility(View.VISIBLE);
                // tagInfo must be non-null. One tag hides tag2. Two or more tags show only the
                // first two, and any further tags are ignored. Each container is emptied before a
                // new tag view is added, because recycled rows keep their earlier tag views.
                if (liveChannel.tagInfo.size() == 1) {
                    ((ItemLiveChannelBinding) binding).tag2.setVisibility(View.GONE);
                    LiveTagTextView tagText = (LiveTagTextView) inflater.inflate(
                            R.layout.item_live_tag, null);
                    tagText.setText(liveChannel.tagInfo.get(0));
                    ((ItemLiveChannelBinding) binding).tag1.removeAllViews();
                    ((ItemLiveChannelBinding) binding).tag1.addView(tagText);
                } else {
                    ((ItemLiveChannelBinding) binding).tag2.setVisibility(View.VISIBLE);
                    LiveTagTextView tagText1 = (LiveTagTextView) inflater.inflate(
                            R.layout.item_live_tag, null);
                    tagText1.setText(liveChannel.tagInfo.get(0));
                    ((ItemLiveChannelBinding) binding).tag1.removeAllViews();
                    ((ItemLiveChannelBinding) binding).tag1.addView(tagText1);

                    LiveTagTextView tagText2 = (LiveTagTextView) inflater.inflate(
                            R.layout.item_live_tag, null);
                    tagText2.setText(liveChannel.tagInfo.get(1));
                    ((ItemLiveChannelBinding) binding).tag2.removeAllViews();
                    ((ItemLiveChannelBinding) binding).tag2.addView(tagText2);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The flag defaults to false when it is absent. While it is false, a tap only shows
            // the dialog, and the room opens from the dialog's onStart.
            if (LisponPrefs.getBoolean2("live_start_dialog_show", false)) {
                LiveChannel channel = (LiveChannel) getData();
                if (channel != null) {
                    // Both calls amount to passing channel.type == 1 as the third argument.
                    if (channel.type == 1)
                        LiveAniliveActivity.start(context, channel.channelId, channel.type == 1);
                    else
                        LiveAniliveActivity.start(context, channel.channelId, false);
                    // scrollMode is static and shared by every adapter and holder. Its value at
                    // tap time picks which event name is recorded.
                    StatisticHelper2.recordOnce(scrollMode ? "action_scroll_click_live_item" : "action_click_live_item");
                }
            } else {
                // A new dialog is built on every tap while the flag is false.
                FirstLiveDialog dialog = new FirstLiveDialog(context);
                dialog.show();
                dialog.setListener(new FirstLiveDialog.StartLiveListener() {
                    @Override
                    public void onStart() {
                        // getData is read when onStart runs, so it gives whatever channel the
                        // holder is bound to at that moment.
                        LiveChannel channel = (LiveChannel) getData();
                        if (channel.type == 1)
                            LiveAniliveActivity.start(context, channel.channelId, channel.type == 1);
                        else
                            LiveAniliveActivity.start(context, channel.channelId, false);
                        StatisticHelper2.recordOnce(scrollMode ? "action_scroll_click_live_item" : "action_click_live_item");
                    }
                });
            }
        }
    }
}
