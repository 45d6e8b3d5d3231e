/*
 * Shows one page of the gift picker. Each cell has the gift's shop icon, title and price, a coin
 * or diamond marker by price type, and a highlight when selected. The adapter for page n reads the
 * shared gift list starting at index n*8, and setGifts replaces the list and selection, then
 * redraws. The selection lives in the static selectedRealId, shared by every page's adapter; a tap
 * records it there and notifies OnGiftSelectedListener.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private List<LiveGiftInfo> gifts;
    private Context context;
    /**
     * Zero-based page index used to offset into the shared list.
     */
    private int page;
    /**
     * Number of cells this page reports to the grid.
     */
    private int pageSize;
    /**
     * Static, so all page adapters share the selection; it is null until set.
     */
    public static String selectedRealId;
    public OnGiftSelectedListener listener;

    public void setGifts(List<LiveGiftInfo> gifts, String realId) {
        this.gifts = gifts;
        // The selection is set before the refresh so the highlight is drawn in the same pass.
        selectedRealId = realId;
        notifyDataSetChanged();
    }

    public GiftAdapter(Context context, int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports pageSize once gifts are set, without checking the list length, and 0 before
        // setGifts.
        return gifts == null ? 0 : pageSize;
    }

    /**
     * For page 2, position 3 reads index 2*8+3 = 19, and that index must exist in the list.
     */
    public LiveGiftInfo getGift(int position) {
        // eight gifts per page
        return gifts.get(page * 8 + position);
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveGiftInfo gift = getGift(position);
        GiftViewHolder holder;
        if (convertView == null) {
            // A new cell caches its views in a holder stored as the view tag; recycled cells read
            // it back.
            holder = new GiftViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
            holder.icon = convertView.findViewById(R.id.grid_img);
            holder.priceView = convertView.findViewById(R.id.grid_coin_txt);
            holder.titleView = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        if (GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context).load( gift.shopIcon).placeholder(
                    R.drawable.live_gift_default).error(
                    R.drawable.live_gift_default).into(holder.icon);
        }
        holder.titleView.setText(gift.title);
        // priceType 1 gets the coin icon in yellow, and any other value gets the diamond icon in
        // green.
        if (gift.priceType == 1) {
            holder.priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_coin_12, 0, 0, 0);
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.text_yellow_color));
        } else {
            holder.priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_diamond_12, 0, 0, 0);
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.text_green_color));
        }
        holder.priceView.setText(String.valueOf(gift.price));
        // realId is compared ignoring case and must not be null.
        if (gift.realId.equalsIgnoreCase(GiftAdapter.selectedRealId)) {
            convertView.setBackgroundResource(R.drawable.live_gift_select);
        } else {
            convertView.setBackgroundResource(R.drawable.transparent);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap records the selection without redrawing, so the highlight moves only when
                // the grid is next redrawn.
                GiftAdapter.selectedRealId = gift.realId;
                // With no listener set, only the selection changes.
                if (listener != null) {
                    listener.onGiftSelected(gift);
                }
            }
        });
        return convertView;
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(LiveGiftInfo gift);
    }

    public static class GiftViewHolder {
        public ImageView icon;
        public TextView priceView;
        public TextView titleView;
    }
}
