/*
 * A bottom dialog that offers two account type labels on a three-row wheel. It preselects the
 * wheel from the numeric type passed in. When the done button is pressed, it hands the chosen
 * label text, not a number, to the listener and closes. While the incoming type is 0 the dialog
 * cannot be cancelled, so the user has to pick one.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alredor.lispon.databinding.DialogChooseAccountTypeBinding;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AccountTypeDialog extends BaseBottomDialog<DialogChooseAccountTypeBinding>{

    private AccountTypeListener listener;

    /**
     * Only 1 and 2 preselect a row. Any other value leaves the wheel on its default row, and of
     * those only 0 also makes the dialog non-cancelable.
     */
    private int accountType;

    public AccountTypeDialog(Context context, int accountType, AccountTypeListener listener) {
        super(context);
        this.listener = listener;
        this.accountType = accountType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> data = new ArrayList<>();

        // Cancelable only once an account type has been chosen.
        setCancelable(accountType != 0);

        // The order is the contract: row 0 is the normal label, which type 1 selects below, and
        // row 1 is the business label, which type 2 selects. This matches the codes that
        // BankAccountPresenter.getAccountTypeName and accountTypeFromName use.
        data.add(getContext().getString(R.string.account_type_normal));
        data.add(getContext().getString(R.string.account_type_business));
        WheelView.WheelViewStyle s = new WheelView.WheelViewStyle();
        s.selectedTextColor = ContextCompat.getColor(getContext(), R.color.text_black_color);
        s.textColor= ContextCompat.getColor(getContext(), R.color.text_grey_cb);
        binding.pickType.setSkin(WheelView.Skin.None);
        binding.pickType.setStyle(s);
        binding.pickType.setWheelSize(3);
        binding.pickType.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        binding.pickType.setWheelData(data);
        binding.doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The string sent is the localized label. BankAccountPresenter.accountTypeFromName
                // turns it back into 1 or 2.
                listener.onAccountTypeSelected(binding.pickType.getSelectionItem().toString());
                dismiss();
            }
        });

        // This runs after setWheelData, so the index refers to the two labels just loaded.
        if (accountType == 1) {
            binding.pickType.setSelection(0);
        } else if (accountType == 2) {
            binding.pickType.setSelection(1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_account_type;
    }

    public interface AccountTypeListener {
        void onAccountTypeSelected(String type);
    }

}
