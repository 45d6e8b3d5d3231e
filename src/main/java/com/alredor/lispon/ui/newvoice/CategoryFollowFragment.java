/*
 * Shows a two-page pager of user lists and keeps it in step with a radio group, in both
 * directions. Checking the active radio moves to page 0 and any other check moves to page 1.
 * Swiping to a page checks the matching radio. getPageTitle follows the same order: "least" for
 * position 0 and "time" for every other position.
 */
package com.alredor.lispon.ui.newvoice;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.alredor.lispon.databinding.CategoryFollowFragmentBinding;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.ui.base.BindingFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryFollowFragment extends BindingFragment<CategoryFollowFragmentBinding> implements PageTitleProvider {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps up to three pages on each side alive, so with two pages neither is torn down when
        // switching.
        binding.viewPager.setOffscreenPageLimit(3);

        binding.followRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.active_rb:
                        binding.viewPager.setCurrentItem(0);
                        break;
                    default:
                        binding.viewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // Checking the radio here fires the group listener, which asks for the page
                    // that is already current, so the two listeners settle instead of bouncing.
                    binding.activeRadio.setChecked(true);
                } else {
                    binding.timeRadio.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        List<Tag> tags = new ArrayList<>();
        // The adapter only reads the list's size, so these two empty tags just give the pager two
        // pages.
        tags.add(new Tag());
        tags.add(new Tag());
        // The child fragment manager is used because the pages are nested inside this fragment.
        TagPagerAdapter tagPagerAdapter = new TagPagerAdapter(getChildFragmentManager(), tags);

        binding.viewPager.setAdapter(tagPagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category_follow;
    }

    @Override
    public String getPageTitle(int position) {
        return (position == 0) ? "least" : "time";
    }
}
