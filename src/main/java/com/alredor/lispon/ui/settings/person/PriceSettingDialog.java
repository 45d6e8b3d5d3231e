/*
 * Wraps ConfirmDialog with a fixed title, confirm text and cancel text, and makes show() depend on
 * the user's category read from AppGlobalData's user center. A confirm click then opens
 * AnswerPriceSettingActivity with that user center attached. The user center is read again when
 * the button is clicked rather than stored at construction, so the activity gets whatever value is
 * current then.
 */
package com.alredor.lispon.ui.settings.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

/**
 * Shown on a person page after the user has asked that person a question: offers the user to set
 * a price for the questions others ask them, and on confirm opens AnswerPriceSettingActivity with
 * the user's profile. Only users who can set an answer price (category 1, as on the mine page)
 * see it.
 */
public class PriceSettingDialog extends ConfirmDialog {
    private final Context context;

    public PriceSettingDialog(Context context) {
        super(context, R.string.price_setting_dialog_title, R.string.modify_price, R.string.dialog_cancel, true);
        this.context = context;
        // Only the confirm button is handled here; this listener ignores any other id.
        setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    openPriceSetting();
                }
            }
        });
    }

    @Override
    public void show() {
        UserCenter userCenter = AppGlobalData.getsInstance().getUserCenterLiveData().getValue();
        // A null user center also keeps the dialog hidden, so calling show() may do nothing at
        // all.
        if (userCenter != null && userCenter.category == 1) {
            super.show();
        }
    }

    private void openPriceSetting() {
        UserCenter userCenter = AppGlobalData.getsInstance().getUserCenterLiveData().getValue();
        // Without a user center there is nothing to pass, so the click then opens nothing.
        if (userCenter != null) {
            Intent intent = new Intent(context, AnswerPriceSettingActivity.class);
            intent.putExtra("intent_extra_user_center", userCenter);
            context.startActivity(intent);
        }
    }
}
