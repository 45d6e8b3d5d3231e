/*
 * Hosts three ranking fragments for one category, day, week and month in that order, in a
 * ViewPager with a tab strip, and opens on the tab index from the start intent. The opening tab
 * and each later page change record a one-time statistic keyed by tab. The back button records a
 * value taken from the day fragment, and the help button opens a web page chosen by category.
 */
package com.alredor.lispon.ui.sp.varank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.UiVarankBinding;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class VarankActivity extends BindingActivity<UiVarankBinding> implements View.OnClickListener
{
    private List<Fragment> fragments;

    private FragmentListAdapter pagerAdapter;

    private String categoryName;

    @Override
    public int getLayoutId()
    {
        return R.layout.ui_varank;
    }

    /**
     * index picks the opening tab: 0 for day, 1 for week, 2 for month; any other value records no
     * statistic.
     */
    public static void start(Context context, String categoryName, int index)
    {
        Intent intent = new Intent(context, VarankActivity.class);
        intent.putExtra("intent_category_name", categoryName);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        // Defaults to the day tab when the extra is absent.
        int index = getIntent().getIntExtra("index", 0);

        categoryName = getIntent().getStringExtra("intent_category_name");

        viewBinding.goBack.setOnClickListener(this);
        viewBinding.howToUse.setOnClickListener(this);

        fragments = new ArrayList<>();
        // This order fixes the tab positions (0 day, 1 week, 2 month), which both statistic
        // switches and onClick's get(0) rely on.
        fragments.add(RankingFragment.newInstance(categoryName, "day"));
        fragments.add(RankingFragment.newInstance(categoryName, "week"));
        fragments.add(RankingFragment.newInstance(categoryName, "month"));

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        // A limit of size - 1, here 2, keeps all three fragments alive while the user swipes
        // between them.
        viewBinding.userVp.setOffscreenPageLimit(fragments.size() - 1);
        viewBinding.userVp.setAdapter(pagerAdapter);
        viewBinding.mainTs.setViewPager(viewBinding.userVp);
        // The switch below sets the same item again and records the statistic for the opening tab;
        // this is needed because onPageSelected is attached only afterwards.
        viewBinding.userVp.setCurrentItem(index);
        switch (index)
        {
            case 0:
                viewBinding.userVp.setCurrentItem(0);
                StatisticHelper2.recordOnce("day_tab_mix_live");
                break;
            case 1:
                viewBinding.userVp.setCurrentItem(1);
                StatisticHelper2.recordOnce("week_tab_mix_live");
                break;
            case 2:
                viewBinding.userVp.setCurrentItem(2);
                StatisticHelper2.recordOnce("month_tab_mix_live");
                break;
            default:
                break;
        }
        viewBinding.userVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Records the statistic for each tab the user moves to; positions above 2 record
                // nothing.
                switch (position)
                {
                    case 0:
                        StatisticHelper2.recordOnce("day_tab_mix_live");
                        break;
                    case 1:
                        StatisticHelper2.recordOnce("week_tab_mix_live");
                        break;
                    case 2:
                        StatisticHelper2.recordOnce("month_tab_mix_live");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (viewBinding.goBack == v)
        {
            onBackPressed();
            // Records the day fragment's reported position, whichever tab is showing.
            StatisticHelper2.recordValue("mix_max_user_live", String.valueOf(((RankingFragment) fragments.get(0)).getLastVisiblePosition()));
        } else if (viewBinding.howToUse == v)
        {
            // The general help page is the default; the SpType.LIVE_DAY and SpType.VAQA_DAY
            // categories each get their own page.
            String url = "https://app-host.example/castranking/";
            if (SpType.LIVE_DAY.getCategory().equals(categoryName))
            {
                url = "http://app-host.example/sp_live/";
            } else if (SpType.VAQA_DAY.getCategory().equals(categoryName))
            {
                url = "http://app-host.example/sp_request/";
            }
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", url);
            context.startActivity(intent);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
