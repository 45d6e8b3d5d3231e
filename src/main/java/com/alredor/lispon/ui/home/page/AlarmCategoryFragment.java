/*
 * Shows bell lists in a ViewPager with one BellListFragment per category, plus a drop-down grid
 * popup for jumping to a category. onViewCreated first builds the popup and click wiring. It then
 * builds the pager around a locally made "all" category at index 0, and finally asks RemoteApi for
 * the other categories. When they arrive, categories and fragments are trimmed back to that first
 * entry and refilled in the same order, so grid position i and pager page i are the same category.
 * The popup's dismiss time is kept so a tap on the toggle button just after a dismiss does not
 * reopen it.
 */
package com.alredor.lispon.ui.home.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alredor.library.widget.tabstrip.BackgroundTabStripItem;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.UiAlarmHomeBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.alarm.BellCategory;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.alarm.ui.AlarmManagerActivity;
import com.alredor.lispon.ui.alarm.ui.BellCategoryAdapter;
import com.alredor.lispon.ui.alarm.ui.BellListFragment;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.view.CategoryPopupWindow;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmCategoryFragment extends BindingFragment<UiAlarmHomeBinding> implements View.OnClickListener, AdapterView.OnItemClickListener{

    private FragmentListAdapter pagerAdapter;

    private LayoutInflater inflater;

    private GridView categoryGrid;

    /**
     * Parallel to categories: entry i is the page for category i, and both lists keep the "all"
     * entry at index 0.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<BellCategory> categories = new ArrayList<>();

    private BellCategoryAdapter categoryAdapter;

    private CategoryPopupWindow categoryPopup;

    private View popupView;

    /**
     * Time in wall-clock millis of the last popup dismissal; starting at 0 lets the first tap open
     * the popup.
     */
    private long lastDismissTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ui_alarm_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(context);
        StatisticHelper2.recordOnce("alarm_home_page_key");
        pageName = "alarm_ring_duration";

        initCategoryPopup();
        initPager();
        loadCategories();
    }


    /**
     * Must run before loadCategories and onClick, because both use the categoryPopup and
     * categoryGrid it creates.
     */
    private void initCategoryPopup() {
        binding.titleBar.setVisibility(View.GONE);
        binding.alarmSettingFragment.setVisibility(View.VISIBLE);

        popupView = LayoutInflater.from(context).inflate(R.layout.alarm_category_gridview, null);
        // The shade area of the popup view closes the popup, so a tap on the dimmed part below the
        // grid acts as cancel.
        popupView.findViewById(R.id.shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPopup.dismiss();
            }
        });

        categoryPopup = new CategoryPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置外部可点击
        categoryPopup.setOutsideTouchable(true);
        // The popup is built focusable and then made non-focusable here, which is the state the
        // touch interceptor below checks before it dismisses on ACTION_OUTSIDE.
        categoryPopup.setFocusable(false);
        // Each dismiss() call in this class ends here. It restores the open icon, hides the open
        // mark and stamps lastDismissTime for the 200 ms guard in onClick.
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                binding.tagMoreBn.setImageResource(R.drawable.more_tag_open);
                lastDismissTime = System.currentTimeMillis();
                binding.popOpenMark.setVisibility(View.INVISIBLE);
            }
        });

        categoryPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                boolean result = false;
                // An outside touch on the non-focusable popup closes it and consumes that touch.
                // Any other touch returns false and goes on to the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !categoryPopup.isFocusable()) {
                    categoryPopup.dismiss();
                    result = true;
                }
                return result;
            }
        });

        categoryGrid = popupView.findViewById(R.id.search_tags_gv);
        categoryGrid.setOnItemClickListener(this);

        binding.goBack.setOnClickListener(this);
        binding.tagMoreBn.setOnClickListener(this);
        binding.alarmSetting.setOnClickListener(this);
        binding.alarmSettingFragment.setOnClickListener(this);
    }

    /**
     * Seeds the "all" entry only when fragments is empty. If the view is recreated while the
     * fields still hold pages, the pager is rebuilt from the existing lists instead of adding a
     * second "all". The local entry uses bellType 0 and the same bundle keys as the remote pages.
     */
    private void initPager() {
        if(fragments.isEmpty()) {
            BellCategory category = new BellCategory();
            category.bellType = 0;
            category.bellTypeName = getString(R.string.follow_answer_type_all);
            categories.add(category);

            BellListFragment fragment = new BellListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("bell_type", category.bellType);
            bundle.putString("bell_type_name", category.bellTypeName);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The adapter wraps the same fragments list, so pages appended later in handleCategories
        // appear after notifyDataSetChanged.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        binding.userViewPager.setAdapter(pagerAdapter);
        binding.tabStrip.setViewPager(binding.userViewPager);

        binding.userViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the tab-change statistic on every page selection, including selections
                // made from the grid popup.
                StatisticHelper2.recordOnce("topic_tab_tag_change");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Failures are ignored, so on error only the "all" page remains. viewGradient, viewMatch and
     * tagMoreBn are made visible only when a successful, non-empty response arrives.
     */
    private void loadCategories() {
        RemoteApi.getBellCategories(new AccountCallback() {
            @Override
            public void onCallback(Object data) {
                handleCategories((LspResponse) data);
            }

            @Override
            public void onError(int what, int extra) {
            }

            public void handleCategories(LspResponse<List<BellCategory>> data) {
                // A successful but empty category list is treated like a failure: the lists, pager
                // and tabs are left untouched.
                if (data != null && data.isSuccess() && !data.data.isEmpty()) {
                    // Keep only the "all" entry so a recreated view does not append twice.
                    categories.subList(1, categories.size()).clear();
                    fragments.subList(1, fragments.size()).clear();
                    // Example: with three remote categories, categories becomes [all, c1, c2, c3]
                    // and fragments gains three pages, so grid position 2 opens pager page 2.
                    categories.addAll(data.data);
                    categoryAdapter = new BellCategoryAdapter(context, categories, 0);
                    categoryGrid.setAdapter(categoryAdapter);

                    BackgroundTabStripItem tabItem;
                    for (BellCategory category : data.data) {
                        tabItem = (BackgroundTabStripItem) inflater.inflate(R.layout.item_alarm_category_tab, null);
                        tabItem.setText(category.bellTypeName);
                        binding.tabStrip.addView(tabItem);

                        BellListFragment fragment = new BellListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("bell_type", category.bellType);
                        bundle.putString("bell_type_name", category.bellTypeName);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                    // Lets the pager pick up the pages that were just appended to the shared
                    // fragments list.
                    pagerAdapter.notifyDataSetChanged();

                    binding.viewGradient.setVisibility(View.VISIBLE);
                    binding.viewMatch.setVisibility(View.VISIBLE);
                    binding.tagMoreBn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (binding.tagMoreBn == view) {
            if (categoryPopup.isShowing()) {
                categoryPopup.dismiss();
            } else {
                // Ignores the tap if the popup closed less than 200 ms ago. A tap on this button
                // while the popup is open first reaches the interceptor as an outside touch and
                // dismisses the popup. Without this guard, the same tap would reopen it at once.
                if (System.currentTimeMillis() - lastDismissTime >= 200) {
                    binding.popOpenMark.setVisibility(View.VISIBLE);
                    // The popup drops down under tabLayout, and the button switches to its close
                    // icon until onDismiss restores it.
                    categoryPopup.showAsDropDown(binding.tabLayout);
                    binding.tagMoreBn.setImageResource(R.drawable.more_tag_close);
                    StatisticHelper2.recordOnce("topic_tab_tag_arrow_click");
                }
            }
        } else if(binding.alarmSetting == view || binding.alarmSettingFragment == view) {
            StatisticHelper2.recordOnce("click_topic_tab_setting");
            AlarmManagerActivity.start(context);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        binding.userViewPager.setCurrentItem(index);
        categoryAdapter.setSelected(index);
        categoryPopup.dismiss();
    }
}
