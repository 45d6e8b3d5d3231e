/*
 * Binds one cash-out record per list row. It shows the amount both through a formatted string and
 * as a plain number, the date as yyyy-MM-dd, and a status label and colour chosen by the status
 * code. Records reach the list wrapped in CashRecordEntry, which reports view type 0.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.CashRecordItemBinding;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

public class CashRecordAdapter extends
        BaseItemDelegate<CashRecordAdapter.CashRecordEntry, CashRecordItemBinding> {

    public CashRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cash_record;
    }

    @Override
    public void bindItem(CashRecordItemBinding binding,
                         CashRecordEntry item) {

        // The price appears twice: formatted through the cash_record_value string in amountTv, and
        // as the bare number in valueTv.
        binding.amountTv.setText(context.getString(R.string.cash_record_value, item.item.price));
        binding.valueTv.setText(String.valueOf(item.item.price));
        binding.timeTv.setText(AppUtils.formatDate(item.item.updateTimeMs, "yyyy-MM-dd"));

        // Codes 0 and 1 share the in-process label. A code outside 0–5 leaves statusTv untouched,
        // so a recycled row keeps the text and colour of the record it showed before.
        switch (item.item.status) {
            case 0:
            case 1:
                binding.statusTv.setText(R.string.cashing_record_status_process);
                binding.statusTv.setTextColor(0xffff7a00);
                break;
            case 2:
                binding.statusTv.setText(R.string.cashing_record_status_paid);
                binding.statusTv.setTextColor(0xff00b2a4);
                break;
            case 3:
                binding.statusTv.setText(R.string.cashing_record_status_failed);
                binding.statusTv.setTextColor(0xffff0000);
                break;
            case 4:
                binding.statusTv.setText(R.string.cashing_record_status_invalid);
                binding.statusTv.setTextColor(0xffe32f2f);
                break;
            case 5:
                binding.statusTv.setText(R.string.cashing_record_status_refund);
                binding.statusTv.setTextColor(0xffff0000);
                break;
        }
    }

    /**
     * It wraps a CashRecord for the list. View type 0 routes it to this delegate.
     */
    static class CashRecordEntry implements ListItem {

        private CashRecord item;

        public CashRecordEntry(CashRecord item) {
            this.item = item;
        }

        @Override
        public int getViewType() {
            return 0;
        }

    }

}
