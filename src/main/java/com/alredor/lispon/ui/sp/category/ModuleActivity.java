/*
 * Builds the rankings entry screen from its layout binding. onCreate wires the back button and
 * three banners to one click handler and loads each banner with its day ranking type. A banner
 * click maps that type back to its category string and starts SpRankActivity with it, so the
 * category, not the period, is what the next screen receives.
 */
package com.alredor.lispon.ui.sp.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.databinding.RankModuleBinding;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.sp.SpRankActivity;
import com.voice.live.lispon.R;

/**
 * The rankings home: one banner with today's top users for each category (all, vaqa, live); a
 * banner opens SpRankActivity on that category's page.
 */
public class ModuleActivity extends BindingActivity<RankModuleBinding> implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, ModuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_rank_module;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.goBack.setOnClickListener(this);
        viewBinding.allBanner.setOnClickListener(this);
        viewBinding.vaqaBanner.setOnClickListener(this);
        viewBinding.liveBanner.setOnClickListener(this);
        // Every banner gets the first entry of sub_titles as its subtitle, matching the day types
        // loaded below.
        String subtitle = getResources().getStringArray(R.array.sub_titles)[0];
        viewBinding.allBanner.load(SpType.ALL_DAY, subtitle, false);
        viewBinding.vaqaBanner.load(SpType.VAQA_DAY, subtitle, false);
        viewBinding.liveBanner.load(SpType.LIVE_DAY, subtitle, false);
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.goBack == v) {
            onBackPressed();
        } else if (viewBinding.allBanner == v) {
            startRank(SpType.ALL_DAY.getCategory());
        } else if (viewBinding.vaqaBanner == v) {
            startRank(SpType.VAQA_DAY.getCategory());
        } else if (viewBinding.liveBanner == v) {
            startRank(SpType.LIVE_DAY.getCategory());
        }
    }

    /**
     * Only the category is passed, under the intent_category_name extra; no period or rank type is
     * sent.
     */
    private void startRank(String category) {
        Intent intent = new Intent(context, SpRankActivity.class);
        intent.putExtra("intent_category_name", category);
        context.startActivity(intent);
    }
}
