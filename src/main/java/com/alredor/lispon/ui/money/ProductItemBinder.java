/*
 * Binds a purchasable product row: it renders the product count highlighted inside the name and a
 * discounted price. A tap on the price passes through login, pending failed orders and billing
 * readiness before PurchasePresenter is asked to buy.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.ItemMoneyProductBinding;
import com.alredor.lispon.datasource.model.GPProduct;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

public class ProductItemBinder extends BaseItemDelegate<ProductItemBinder.ProductItemModel, ItemMoneyProductBinding>
{
    private PurchasePresenter purchasePresenter;

    ProductItemBinder(Context context, PurchasePresenter presenter)
    {
        super(context);
        purchasePresenter = presenter;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_money_product;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<ItemMoneyProductBinding, ProductItemModel> holder)
    {
        super.onViewHolderCreated(holder);

        // Nothing happens unless LoginChecker.requireLogin returns true; pending failed orders are
        // shown instead of starting a new purchase, and a purchase starts only once billing is
        // ready, otherwise a toast is shown.
        holder.binding.price.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (LoginChecker.requireLogin(context))
                {
                    if (!purchasePresenter.hasFailedOrders())
                    {
                        if (purchasePresenter.isBillingReady())
                        {
                            // Reads holder.item when clicked, because the listener is attached
                            // once per holder and not on each bind.
                            purchasePresenter.purchase(holder.item.product);
                        }
                        else
                        {
                            ToastUtil.showResId(R.string.google_payment_is_unavailable);
                        }
                    }
                    else
                    {
                        purchasePresenter.showFailedOrders();
                    }
                }
            }
        });
    }

    @Override
    public void bindItem(ItemMoneyProductBinding binding, ProductItemModel item)
    {
        // The count is wrapped in a font tag and passed as the format argument, and Html.fromHtml
        // then renders the tag as colored text.
        String count = "<font color='#FFBA00'>" + item.product.count + "</font>";

        String productName = context.getString(R.string.money_product, count);
        binding.productName.setText(Html.fromHtml(productName));

        // The price shown is price times (1 - rate), truncated by the int cast: price 120 with
        // rate 0.25 gives 90, and price 99 with rate 0.1 gives 89.1, shown as 89.
        String price = String.format(LisponApp.getAppContext().getString(R.string.money_product_price), (int) (item.product.price * (1 - item.product.rate)));
        binding.price.setText(price);
    }

    public static class ProductItemModel implements ListItem
    {
        private GPProduct product;

        public ProductItemModel(GPProduct product)
        {
            this.product = product;
        }

        @Override
        public int getViewType()
        {
            return 7;
        }
    }
}
