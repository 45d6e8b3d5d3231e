/*
 * Lays out a reward panel as one flat list: a gift strip, a total score row, then ranked
 * contributors. setRewardInfo flattens a RewardInfo into items in that fixed order, and
 * getItemViewType derives each row's type from position alone, so the two must stay in step.
 * createItemView and newViewHolder map each type to a layout and a holder. onBindViewHolder then
 * adds a rank number or rank and crown images, and stores the position as the view tag so onClick
 * can find the tapped contributor and open that user's person page.
 */
package com.alredor.lispon.ui.player;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ItemFanCommonBinding;
import com.alredor.lispon.databinding.ItemFanTop2Binding;
import com.alredor.lispon.databinding.PlayGiftTotalBinding;
import com.alredor.lispon.datasource.model.RewardInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

public class RewardAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> implements View.OnClickListener {
    /**
     * View type ids; they only need to be distinct and match across createItemView and
     * newViewHolder.
     */
    private static final int GIFT_LIST_VIEW_TYPE = 0x0;
    private static final int TOTAL_GIFT_VIEW_TYPE = 0x1;
    private static final int CONTRIBUTION_TOP2_VIEW_TYPE = 0x2;
    private static final int CONTRIBUTION_VIEW_TYPE = 0x3;


    public RewardAdapter(final Context context) {
        super(context);
    }

    public void setRewardInfo(final RewardInfo rewardInfo) {
        // Fixed layout of items: index 0 is the gift statistic, index 1 is sumScore, index 2
        // onward are the contributors in order. A null rewardInfo or contriList throws
        // NullPointerException.
        items.clear();
        items.add(rewardInfo.giftStatistic);
        items.add(rewardInfo.sumScore);
        items.addAll(rewardInfo.contriList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            // In position 0 we always have gift list
            return GIFT_LIST_VIEW_TYPE;
        }
        if (position == 1) {
            return TOTAL_GIFT_VIEW_TYPE;
        }
        // Positions 2, 3 and 4 (the first three contributors) use the top layout; for example
        // position 5 falls through to the common layout.
        if (position > 1 && position <= 4) {
            return CONTRIBUTION_TOP2_VIEW_TYPE;
        }
        return CONTRIBUTION_VIEW_TYPE;
    }

    @Override
    public View createItemView(final ViewGroup parent, final int viewType) {
        final View view;
        switch (viewType) {
            case GIFT_LIST_VIEW_TYPE:
                // GiftListViewHolder casts this layout's binding to BannerListBinding, so the two
                // must match.
                view = inflater.inflate(R.layout.adapter_home_banner_list, parent, false);
                break;
            case TOTAL_GIFT_VIEW_TYPE:
                view = inflater.inflate(R.layout.play_gift_total, parent, false);
                break;
            case CONTRIBUTION_TOP2_VIEW_TYPE:
                view = inflater.inflate(R.layout.item_fan_top2, parent, false);
                break;
            // Covers CONTRIBUTION_VIEW_TYPE and any other value.
            default:
                view = inflater.inflate(R.layout.item_fan_common, parent, false);
        }
        return view;
    }

    @Override
    public ViewHolder newViewHolder(final View view, final int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case GIFT_LIST_VIEW_TYPE:
                holder = new GiftListViewHolder(view);
                break;
            case TOTAL_GIFT_VIEW_TYPE:
                holder = new RequestGiftViewHolder(context, view);
                break;
            case CONTRIBUTION_TOP2_VIEW_TYPE:
                holder = new TopContributionViewHolder(context, view);
                // Only contributor rows get the click listener; the gift strip and total rows
                // never reach onClick.
                view.setOnClickListener(this);
                break;
            default:
                holder = new ContributionViewHolder(context, view);
                view.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Holders are recycled across positions, so the tag is rewritten on every bind; onClick
        // reads it back as an index into items.
        holder.itemView.setTag(position);
        // Common rows start at position 5, after three top rows, so position minus 1 gives the
        // rank: position 5 shows 4 and position 6 shows 5.
        if (holder instanceof ContributionViewHolder) {
            ((ContributionViewHolder) holder).rankView.setText(String.valueOf(position - 1));
        } else if (holder instanceof TopContributionViewHolder) {
            final TopContributionViewHolder topContributionViewHolder = (TopContributionViewHolder) holder;
            // Position 2 is rank 1 and position 3 is rank 2; the else branch only sees position 4,
            // which is rank 3.
            if (position == 2) {
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context)
                            .load(R.drawable.contribution_num1)
                            .crossFade()
                            .into(topContributionViewHolder.rankImage);
                    GlideWrap.getGlide(context)
                            .load(R.drawable.contribution_crown1_play)
                            .crossFade()
                            .into(topContributionViewHolder.crownImage);
                }
            } else if (position == 3) {
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context)
                            .load(R.drawable.contribution_num2)
                            .crossFade()
                            .into(topContributionViewHolder.rankImage);
                    GlideWrap.getGlide(context)
                            .load(R.drawable.contribution_crown2)
                            .crossFade()
                            .into(topContributionViewHolder.crownImage);
                }
            } else {
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context)
                            .load(R.drawable.contribution_num3)
                            .crossFade()
                            .into(topContributionViewHolder.rankImage);
                    GlideWrap.getGlide(context)
                            .load(R.drawable.contribution_crown3)
                            .crossFade()
                            .into(topContributionViewHolder.crownImage);
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // The tag holds the position from the last bind; the instanceof check skips any entry at
        // that index that is not a contributor before its userId is used.
        if (items.get((Integer) view.getTag()) instanceof RewardInfo.Contribution) {
            final RewardInfo.Contribution contribution = (RewardInfo.Contribution) items.get((Integer) view.getTag());
            PersonPageActivity.start(context, contribution.userId);
        }
    }

    /**
     * Binds avatar, score and nickname for a contributor below the top three; rankView is kept so
     * the adapter can set the rank text after bindData.
     */
    private static class ContributionViewHolder extends ViewHolder {

        private TextView rankView;
        private Context context;

        @Override
        public void bindData(final Object object) {
            bindContribution((RewardInfo.Contribution) object);
        }

        public ContributionViewHolder(final Context context, final View view) {
            super(view);
            this.context = context;
            // Looked up once here; the adapter writes to it on every bind.
            rankView = ((ItemFanCommonBinding) binding).rankNum;
        }

        public void bindContribution(final RewardInfo.Contribution contribution) {
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context)
                        .load(contribution.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(((ItemFanCommonBinding) binding).portrait);
            }
            ((ItemFanCommonBinding) binding).score.setText("" + contribution.score);
            // The signed-in user's own row gets its nickname tinted over its full length with a
            // foreground colour span.
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == contribution.userId) {
                String nick = contribution.userNick;
                SpannableString sb = new SpannableString(nick);
                ForegroundColorSpan blod = new ForegroundColorSpan(0xFF1DD5C6);
                sb.setSpan(blod, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemFanCommonBinding) binding).userNick.setText(sb);
            } else {
                ((ItemFanCommonBinding) binding).userNick.setText(contribution.userNick);
            }
            // Category 1 adds the comment_auth badge at the end of the nickname; the else branch
            // clears it so a recycled row does not keep a badge from an earlier contributor.
            if (contribution.category == 1) {
                ((ItemFanCommonBinding) binding).userNick
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(context, R.drawable.comment_auth),
                                null
                        );
            } else {
                ((ItemFanCommonBinding) binding).userNick
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                        );
            }
        }
    }

    /**
     * Same binding as the common row, but its rank and crown ImageViews are filled by
     * onBindViewHolder according to position.
     */
    private static class TopContributionViewHolder extends ViewHolder {

        private ImageView rankImage;
        private Context context;
        private ImageView crownImage;

        @Override
        public void bindData(final Object object) {
            bindContribution((RewardInfo.Contribution) object);
        }

        public TopContributionViewHolder(final Context context, final View view) {
            super(view);
            this.context = context;
            rankImage = ((ItemFanTop2Binding) binding).rankNum;
            // Both image views are resolved once so onBindViewHolder can load rank images into
            // them directly.
            crownImage = ((ItemFanTop2Binding) binding).crown;
        }

        public void bindContribution(final RewardInfo.Contribution contribution) {
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context)
                        .load(contribution.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade()
                        .into(((ItemFanTop2Binding) binding).portrait);

            }
            ((ItemFanTop2Binding) binding).score.setText("" + contribution.score);
            // Same own-row highlight as the common holder, so the current user stands out in the
            // top rows too.
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == contribution.userId) {
                String nick = contribution.userNick;
                SpannableString sb = new SpannableString(nick);
                ForegroundColorSpan blod = new ForegroundColorSpan(0xFF1DD5C6);
                sb.setSpan(blod, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemFanTop2Binding) binding).userNick.setText(sb);
            } else {
                ((ItemFanTop2Binding) binding).userNick.setText(contribution.userNick);
            }
            // Set or cleared on every bind for the same recycling reason as in the common holder.
            if (contribution.category == 1) {
                ((ItemFanTop2Binding) binding).userNick
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(context, R.drawable.comment_auth),
                                null
                        );
            } else {
                ((ItemFanTop2Binding) binding).userNick
                        .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                null,
                                null
                        );
            }
        }
    }

    /**
     * Row at position 1: shows the total score and opens a web page from its law button.
     */
    private static class RequestGiftViewHolder extends ViewHolder {
        private Context context;

        @Override
        public void bindData(final Object object) {
            // Position 1 holds sumScore; a null value passes the cast and String.valueOf then
            // shows the text null.
            bindCount((Integer) object);
        }

        public RequestGiftViewHolder(final Context context, final View view) {
            super(view);
            this.context = context;
        }

        /**
         * The click listener is replaced on each bind; a click records one statistic event, then
         * starts WebActivity with the page URL under the intent_extra_key_url extra.
         */
        public void bindCount(final Integer count) {
            ((PlayGiftTotalBinding) binding).law.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticHelper2.recordOnce("action_click_sp_ranking_comments");
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("intent_extra_key_url", "https://www.service.example/sp_reqgift/");
                            context.startActivity(intent);
                        }
                    });
            ((PlayGiftTotalBinding) binding).score.setText(String.valueOf(count));

        }
    }

}
