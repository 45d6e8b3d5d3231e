/*
 * Shows the cash-out contract in a web view. Agreeing opens ApplyCashActivity, stores a true
 * cash_contract flag in the misc_config preferences and closes this screen; the back icon closes
 * it without recording anything.
 */
package com.alredor.lispon.ui.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.databinding.ActivityCashContractBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.voice.live.lispon.R;

public class CashContractActivity extends BindingActivity<ActivityCashContractBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_contract;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.headBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewBinding.webPage.loadUrl("http://app.example/info/contract/");
        viewBinding.agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CashContractActivity.this,ApplyCashActivity.class));
                // The flag is written only on agreement, right after the apply screen is started.
                PreferenceStoreFactory.getPreferences("misc_config").putBoolean("cash_contract",true);
                finish();
            }
        });
    }
}
