/*
 * Binds a fixed list row whose text, when tapped, opens a legal notice page in WebActivity.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ItemMoneyLawBinding;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

public class LawItemBinder extends BaseItemDelegate<LawItemBinder.LawItemModel, ItemMoneyLawBinding>
{

    public LawItemBinder(Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_money_law;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<ItemMoneyLawBinding, LawItemModel> holder)
    {
        super.onViewHolderCreated(holder);

        // The click handler is attached once per view holder because it needs nothing from the
        // bound item; the page address goes in the intent_extra_key_url extra.
        holder.binding.lawText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                intent.putExtra("intent_extra_key_url", "https://legal.example/cdn/html/app/specialGoodsLaw.html");
                // Starts the activity from the tapped view's context, not from the binder's
                // context field.
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * The row's content comes entirely from its layout, so there is nothing to bind per item.
     */
    @Override
    public void bindItem(ItemMoneyLawBinding binding, LawItemModel item)
    {

    }

    public static class LawItemModel implements ListItem
    {
        @Override
        public int getViewType()
        {
            return 8;
        }
    }
}
