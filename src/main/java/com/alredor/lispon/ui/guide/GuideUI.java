/*
 * Hosts the guide in a ViewPager of three GuidePageFragment pages and keeps a row of indicator
 * dots in step with the selected page. Each page change records a show event, and the dot row is
 * hidden on the third page, where that page's own start button takes over. The activity's page
 * name is set once the pager and listener are in place.
 */
package com.alredor.lispon.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.lispon.databinding.GuideBinding2;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

/*
 * Description: 欢迎页
 */
public class GuideUI extends BindingActivity<GuideBinding2>
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //适配器
        final GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewBinding.homeViewPager.setAdapter(adapter);
        viewBinding.dot0.setEnabled(true);
        viewBinding.dot1.setEnabled(false);
        viewBinding.dot2.setEnabled(false);
        // The first page's show event is recorded here because ViewPager does not call
        // onPageSelected for the page it starts on.
        StatisticHelper2.recordOnce("guide_page_one_show");
        //滑动监听去修改小圆点状态
        viewBinding.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {

            }
            @Override public void onPageSelected(int i) {
                if (i == 0) {
                    viewBinding.dot0.setEnabled(true);
                    viewBinding.dot1.setEnabled(false);
                    viewBinding.dotLayout.setVisibility(View.VISIBLE);
                    StatisticHelper2.recordOnce("guide_page_one_show");
                } else if (i == 1) {
                    viewBinding.dot0.setEnabled(false);
                    viewBinding.dot1.setEnabled(true);
                    viewBinding.dotLayout.setVisibility(View.VISIBLE);
                    StatisticHelper2.recordOnce("guide_page_two_show");
                } else if (i == 2) {
                    // Only dot0 and dot1 are switched by this listener; on the last page the whole
                    // dot layout is hidden instead.
                    viewBinding.dotLayout.setVisibility(View.GONE);
                    StatisticHelper2.recordOnce("guide_page_three_show");
                }
            }

            @Override public void onPageScrollStateChanged(int i) {

            }
        });
        super.pageName = "guide_page_duration";
    }
    @Override public void onBackPressed() {
        super.onBackPressed();
    }
    private static class GuidePagerAdapter extends FragmentStatePagerAdapter {
        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may drop pages and call getItem again, and the position
            // travels in the arguments bundle, which the fragment keeps across recreation, so a
            // rebuilt page still knows its index.
            Fragment guidePageFragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("current_num", position);
            guidePageFragment.setArguments(bundle);
            return guidePageFragment;
        }
        @Override
        public int getCount() {
            // Fixed at three, matching the three layouts GuidePageFragment can render.
            return 3;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.ui_guide;
    }
}
