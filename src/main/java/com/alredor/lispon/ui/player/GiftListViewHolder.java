/*
 * Shows a list of VoiceGift as a horizontal strip inside one row of an outer adapter.
 * onViewHolderCreated builds the inner GiftAdapter and attaches it to the bound RecyclerView.
 * bindData casts the row's item to a gift list and passes it to setGifts, which puts a null entry
 * at the front before handing the list to the adapter. GiftAdapter draws that null entry as a
 * gift-mark tile and every other entry as an icon plus its amount. setGifts needs
 * onViewHolderCreated to have run first, because the adapter field is only set there.
 */
package com.alredor.lispon.ui.player;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alredor.lispon.databinding.BannerListBinding;
import com.alredor.lispon.datasource.model.VoiceGift;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.recycler.ItemViewHolder;
import com.alredor.lispon.ui.home.recycler.base.BaseItemAdapter;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class GiftListViewHolder extends BaseAdapter2.ViewHolder {

    /**
     * Inner adapter for the strip; it stays null until onViewHolderCreated, so setGifts called
     * earlier throws NullPointerException.
     */
    private GiftAdapter adapter;

    @Override
    public void bindData(final Object object) {
        // The outer adapter passes the raw item; anything that is not a List fails this cast with
        // ClassCastException.
        setGifts((List<VoiceGift>) object);
    }

    public GiftListViewHolder(final View view) {
        super(view);
    }

    @Override
    public void onViewHolderCreated() {
        super.onViewHolderCreated();
        // Created once per holder and reused on every rebind, so rebinding only swaps the data,
        // not the adapter or layout manager.
        adapter = new GiftAdapter(itemView.getContext());
        ((BannerListBinding) binding).bannerList.setAdapter(adapter);
        ((BannerListBinding) binding).bannerList.setHasFixedSize(true);
        ((BannerListBinding) binding).bannerList
                .setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGifts(final List<VoiceGift> gifts) {
        // A leading null item is shown as the gift mark
        if (!gifts.isEmpty() && gifts.get(0) != null) {
            // The caller's list is changed in place, so rebinding the same list instance finds the
            // null already at index 0 and adds no second one. An empty list stays empty and shows
            // no mark tile. A list that does not support add throws UnsupportedOperationException.
            gifts.add(0, null);
        }
        adapter.replaceData(gifts);
    }

    private static final class GiftAdapter extends BaseItemAdapter<VoiceGift> {
        public GiftAdapter(final Context context) {
            super(context, null, false);
        }

        @Override
        protected void bindItem(final ItemViewHolder holder, final VoiceGift gift, final int position) {
            // Only the entry inserted by setGifts is null.
            if (gift == null) {
                // Placeholder item: only the gift mark is visible
                holder.setVisibility(R.id.ic_gift, View.GONE);
                holder.setVisibility(R.id.score, View.GONE);
                holder.setVisibility(R.id.gift_mark, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.ic_gift, View.VISIBLE);
                holder.setVisibility(R.id.score, View.VISIBLE);
                holder.setVisibility(R.id.gift_mark, View.GONE);
                // Ids that match no case keep the generic default drawable; a null giftRealId
                // would throw NullPointerException in the string switch.
                int defRes = R.drawable.live_gift_default;
                String imgUrl = "";
                switch (gift.giftRealId) {
                    case "gift_1":
                        defRes = R.drawable.gift_1;
                        break;
                    case "gift_2":
                        defRes = R.drawable.gift_2;
                        break;
                    case "gift_3":
                        defRes = R.drawable.gift_3;
                        break;
                    case "gift_4":
                        defRes = R.drawable.gift_4;
                        break;
                    case "gift_5":
                        defRes = R.drawable.gift_5;
                        break;
                    case "gift_6":
                        defRes = R.drawable.gift_6;
                        break;
                    case "gift_7":
                        defRes = R.drawable.gift_7;
                        break;
                    case "gift_8":
                        defRes = R.drawable.gift_8;
                        break;
                }
                // If the manager has no entry for this id, imgUrl keeps its initial value and the
                // load is still issued with defRes as the placeholder.
                final LiveGiftInfo giftInfo = LiveGiftManager.getInstance()
                        .getGiftById(gift.giftRealId);
                if (giftInfo != null) {
                    imgUrl = giftInfo.incomeIcon;
                }
                // When no Glide instance is available, no image is set, so a recycled view keeps
                // the icon from its previous bind.
                if (GlideWrap.getGlide(context) != null) {
                    ImageView iconGift = (ImageView) holder.getView(R.id.ic_gift);
                    GlideWrap.getGlide(context)
                            .load(imgUrl)
                            .placeholder(defRes)
                            .into(iconGift);
                }
                // String.valueOf makes the amount the plain decimal text of the field.
                holder.setText(R.id.score, String.valueOf(gift.amount));
            }
        }

        @Override
        protected int getLayoutId() {
            // This layout must contain the ic_gift, score and gift_mark views toggled in bindItem.
            return R.layout.play_gift_item;
        }
    }
}
