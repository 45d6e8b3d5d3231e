/*
 * Shows one earning event per row: the donor's avatar, a reason text chosen by refType with the
 * donor's nickname filled in, and an amount. The amount is the coin points when they are positive
 * and the diamonds otherwise. Tapping the amount forwards to the reason text, which for refTypes
 * 0, 1, 2, 5 and 6 opens the player on a one-item list built from refTypeId. Tapping the avatar
 * opens the donor's profile page.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.view.View;

import com.alredor.lispon.databinding.EarningHistoryDataItemBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.payment.EarningHistoryItem;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class EarningHistoryAdapter extends
        BaseItemDelegate<EarningHistoryAdapter.EarningHistoryEntry, EarningHistoryDataItemBinding> {

    public EarningHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_earning_history_data;
    }

    @Override
    public void onViewHolderCreated(DelegateViewHolder<EarningHistoryDataItemBinding, EarningHistoryEntry> holder) {
        super.onViewHolderCreated(holder);
        holder.binding.amountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding through performClick keeps both views on the single handler below.
                holder.binding.earningDetailTv.performClick();
            }
        });
        holder.binding.earningDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refType 3, which has its own reason text, and any code not listed here do
                // nothing when tapped.
                if (holder.item.item.refType == 5 || holder.item.item.refType == 1
                        || holder.item.item.refType == 0 || holder.item.item.refType == 2
                        || holder.item.item.refType == 6) {
                    // The player gets a one-element list starting at index 0, built only from
                    // refTypeId, with both other arguments null.
                    RecommendAnswer answer = AnswerFactory.createNotifiableAnswer(holder.item.item.refTypeId, null, null);
                    ArrayList<RecommendAnswer> list = new ArrayList<>(1);
                    list.add(answer);
                    PlayerManager.getInstance().setSource("");
                    PlayerActivity.startPlayerWithList(context, list, 0);
                }
            }
        });
        holder.binding.avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonPageActivity.start(context, holder.item.item.donatorUserId);
            }
        });
    }

    @Override
    public void bindItem(EarningHistoryDataItemBinding binding,
                         EarningHistoryEntry item) {
        // When the wrapper returns null the avatar is not reloaded, so a recycled row can keep the
        // previous donor's image.
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context).load(item.item.donatorUserPortrait)
                    .placeholder(R.drawable.avatar_default_ic).into(binding.avatarImg);
        }
        // This default covers refType 1 and any code not listed below, for example 4 or 7.
        int resId = R.string.earning_reason_eavesdrop;
        switch (item.item.refType) {
            case 0:
                resId = R.string.earning_reason_question;
                break;
            case 2:
                resId = R.string.earning_reason_podcast_unlock;
                break;
            case 3:
                resId = R.string.earning_reason_live;
                break;
            case 5:
                resId = R.string.earning_reason_answer;
                break;
            case 6:
                resId = R.string.earning_reason_podcast_gift;
                break;
        }
        binding.earningDetailTv.setText(context.getString(resId, item.item.donatorUserNickName));
        // The flag is true only for positive coinPoint. With coinPoint 0 and diamond 30 the row
        // shows "30" with the flag false, and a negative coinPoint also falls through to diamonds.
        binding.setEarning(item.item.coinPoint > 0);
        binding.amountTv.setText(item.item.coinPoint > 0 ? String.valueOf(item.item.coinPoint) : String.valueOf(item.item.diamond));
    }

    /**
     * It wraps an EarningHistoryItem; view type 10 routes it to this delegate.
     */
    public static class EarningHistoryEntry implements ListItem {

        private EarningHistoryItem item;

        public EarningHistoryEntry(EarningHistoryItem item) {
            this.item = item;
        }

        @Override
        public int getViewType() {
            return 10;
        }

    }

}
