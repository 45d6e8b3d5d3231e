/*
 * Shows one category's ranking as a three-page pager with a row of rank type tabs. onCreate reads
 * the category, starting period and rank type from the intent, builds the day, week and month
 * pages with the rank type in their arguments, and shows the requested period. After that the rank
 * type lives in the field and in the binding's tab index, which switchRankType keeps equal, and it
 * reaches the pages only through the posted event. The help icon opens a web page chosen by
 * category.
 */
package com.alredor.lispon.ui.sp.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.RankBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking of one category with three CategoryRankFragment pages, day, week and month, and the rank
 * type tabs (1 VA, 2 general, 0 mix); a rank type change is posted as RankPageEvent, so every
 * loaded page reloads with it.
 */
public class RankActivity extends BindingActivity<RankBinding> implements View.OnClickListener {

    /**
     * Pages in pager order, index 0 day, 1 week, 2 month; the setCurrentItem calls in onCreate
     * rely on this order.
     */
    private List<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    /**
     * Category string from the intent; besides building the pages, it picks the help page URL.
     */
    private String category;
    /**
     * The rank type shown; it is also the tabIndex of the binding, whose tabs tabOne, tabTwo and
     * tabZero stand for 1, 2 and 0.
     */
    private int rankType;

    /**
     * Opens on the day page with rank type 1.
     */
    public static void start(Context context, String category) {
        start(context, category, "day");
    }

    public static void start(Context context, String category, String type) {
        start(context, category, type, 1);
    }

    /**
     * type ("day", "week" or "month") picks the page shown first, rankType the rank type.
     */
    public static void start(Context context, String category, String type, int rankType) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("intent_category_name", category);
        intent.putExtra("intent_extra_type", type);
        intent.putExtra("intent_rank_type", rankType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_rank;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getIntent().getStringExtra("intent_category_name");
        String type = getIntent().getStringExtra("intent_extra_type");
        // Falls back to rank type 1 when the extra is absent, the same default that the shorter
        // start overloads pass.
        rankType = getIntent().getIntExtra("intent_rank_type", 1);

        viewBinding.goBack.setOnClickListener(this);
        viewBinding.howToUseImage.setOnClickListener(this);
        viewBinding.tabOne.setOnClickListener(this);
        viewBinding.tabTwo.setOnClickListener(this);
        viewBinding.tabZero.setOnClickListener(this);
        viewBinding.setTabIndex(rankType);

        fragments = new ArrayList<>();
        fragments.add(CategoryRankFragment.newInstance(category, "day"));
        fragments.add(CategoryRankFragment.newInstance(category, "week"));
        fragments.add(CategoryRankFragment.newInstance(category, "month"));
        // The rank type is added to the arguments each fragment already carries, before the
        // adapter attaches the pages, so every page starts with the activity's starting type.
        for (Fragment fragment : fragments) {
            fragment.getArguments().putInt("intent_rank_type", rankType);
        }
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        // All three pages stay alive, so each of them gets the rank type changes.
        viewBinding.userViewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewBinding.userViewPager.setAdapter(pagerAdapter);
        viewBinding.timeTabStrip.setViewPager(viewBinding.userViewPager);
        // Any type other than week or month opens the day page, including null when the extra is
        // missing.
        if ("week".equals(type)) {
            viewBinding.userViewPager.setCurrentItem(1);
        } else if ("month".equals(type)) {
            viewBinding.userViewPager.setCurrentItem(2);
        } else {
            viewBinding.userViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.goBack == v) {
            onBackPressed();
        } else if (viewBinding.howToUseImage == v) {
            // The help page defaults to the general ranking URL; live and vaqa have their own
            // pages, and any other category keeps the default.
            String url = "https://site.example/castranking/";
            if ("live".equals(category)) {
                url = "http://site.example/sp_live/";
            } else if ("vaqa".equals(category)) {
                url = "http://site.example/sp_request/";
            }
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", url);
            context.startActivity(intent);
        } else if (viewBinding.tabOne == v) {
            switchRankType(1);
        } else if (viewBinding.tabTwo == v) {
            switchRankType(2);
        } else if (viewBinding.tabZero == v) {
            switchRankType(0);
        }
    }

    /**
     * Tapping the tab that is already selected does nothing. Otherwise the field, the highlighted
     * tab and the pages are updated together, the pages through a RankPageEvent on the default
     * EventBus.
     */
    private void switchRankType(int type) {
        if (rankType != type) {
            rankType = type;
            viewBinding.setTabIndex(type);
            EventBus.getDefault().post(new RankPageEvent(type));
        }
    }
}
