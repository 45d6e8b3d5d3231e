/*
 * Binds the footer row of the earning history list, showing one of two strings depending on
 * whether more history can be loaded.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;

import com.alredor.lispon.databinding.ItemLoadMoreTipsBinding;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

public class LoadMoreBinder extends BaseItemDelegate<LoadMoreBinder.LoadMoreModel, ItemLoadMoreTipsBinding>
{
    public LoadMoreBinder(Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_load_more_tips;
    }

    @Override
    public void bindItem(ItemLoadMoreTipsBinding binding, LoadMoreModel item)
    {
        // hasMore comes from EarningHistoryPresenter, which sets it to false once a page comes
        // back empty.
        if (item.hasMore)
            binding.tipsText.setText(R.string.history_load_more);
        else
            binding.tipsText.setText(R.string.no_more_data);
    }

    public static class LoadMoreModel implements ListItem
    {
        /**
         * Set once in the constructor; the presenter builds a new model each time it rebuilds the
         * list.
         */
        boolean hasMore;

        public LoadMoreModel(boolean hasMore)
        {
            this.hasMore = hasMore;
        }

        @Override
        public int getViewType()
        {
            return 12;
        }
    }
}
