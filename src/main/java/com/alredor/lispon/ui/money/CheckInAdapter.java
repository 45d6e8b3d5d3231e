/*
 * A single-row delegate, view type 9, that shows either the checkIn or the checkOut view depending
 * on whether the shared WalletManager reports a recharge. Tapping checkIn requires login, syncs
 * the recharge state and then refreshes row 0 so that bindItem reads the updated flag. Tapping
 * payFail opens a help page in WebActivity.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ItemMoneyCheckInBinding;
import com.alredor.lispon.theme.WalletManager;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

public class CheckInAdapter extends
    BaseItemDelegate<CheckInAdapter.CheckInEntry, ItemMoneyCheckInBinding> {

    private PurchasePresenter listener;

    private WalletManager pointsManager;

    public CheckInAdapter(Context context, PurchasePresenter listener) {
        super(context);
        this.listener = listener;
        pointsManager = LisponApp.getInstance().getAppComponent().getRepository();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money_check_in;
    }

    @Override
    public void onViewHolderCreated(DelegateViewHolder<ItemMoneyCheckInBinding, CheckInEntry> holder) {
        super.onViewHolderCreated(holder);
        // Listeners are attached once per view holder, not in bindItem, so rebinding a recycled
        // row does not add them again.
        holder.binding.checkIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If requireLogin returns false, nothing is synced and the row is left as it is.
                if (!LoginChecker.requireLogin(view.getContext())) {
                    return;
                }
                // Recharge state is synced first; the check-in row (position 0) is refreshed only
                // when errorCode is 0, otherwise a network toast shows.
                pointsManager.syncRechargeState(new WalletManager.BalanceCallback() {
                    @Override
                    public void onResult(int errorCode) {
                        if (errorCode == 0) {
                            // The refresh reruns bindItem, which reads isHasRecharged again, so
                            // the row only switches after the sync has updated the manager.
                            adapter.notifyItemChanged(0);
                        } else {
                            ToastUtil.showResId(R.string.no_network_title);
                        }
                    }
                });
            }
        });
        holder.binding.payFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), WebActivity.class);
                // The extra key is a literal string, so it must match the key WebActivity reads
                // the URL from.
                intent.putExtra("intent_extra_key_url", "https://app.example/howtouse/purchase.html");
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void bindItem(ItemMoneyCheckInBinding binding,
                         CheckInEntry item) {
        // The state comes from the shared WalletManager, not from the entry, which carries no
        // data.
        if (pointsManager.isHasRecharged()) {
            binding.checkIn.setVisibility(View.GONE);
            binding.checkOut.setVisibility(View.VISIBLE);
        } else {
            binding.checkIn.setVisibility(View.VISIBLE);
            binding.checkOut.setVisibility(View.GONE);
        }
    }

    /**
     * It carries no data; view type 9 is what routes it to this delegate.
     */
    public static class CheckInEntry implements ListItem {
        @Override
        public int getViewType() {
            return 9;
        }
    }
}
