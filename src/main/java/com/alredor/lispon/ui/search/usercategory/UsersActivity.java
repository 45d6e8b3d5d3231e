/*
 * Shows users in a ViewPager of UserListFragment pages under a tab strip. It has a popup for
 * choosing the sort key and a popup grid for the tags that have no tab. Pages 0 and 1 are fixed
 * lists, and each page from 2 on shows one tag; these are added once the tag list loads. The
 * chosen sort key is kept in preferences, passed to fragments through their arguments and page
 * changes, and posted on EventBus. onCreate must call initViews, initFragments and loadTags in
 * that order, since each uses views or adapters the previous one created.
 */
package com.alredor.lispon.ui.search.usercategory;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.widget.tabstrip.ColorfulTabStripItem;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.UiUserCategoryBinding;
import com.alredor.lispon.databinding.UserSortGridviewBinding;
import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.search.result.SearchSuggestion;
import com.alredor.lispon.view.CategoryPopupWindow;
import com.voice.live.lispon.R;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UsersActivity extends BindingActivity<UiUserCategoryBinding> implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Starts as the number of items in the tab strip and is then clamped to the number of loaded
     * tags; tabs and pages 2 to tabCount - 1 show tags.
     */
    private int tabCount;
    private GridView tagGridView;
    private TagAdapter tagAdapter;
    private FragmentListAdapter sortAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * All loaded tags in display order; the first tabCount - 2 entries sit on tabs 2 onward.
     */
    private List<Tag> tags = new ArrayList<>();
    /**
     * Tags with no tab, listed in the popup grid.
     */
    private List<Tag> remainingTags = new ArrayList<>();
    private List<ColorfulTabStripItem> tabItems = new ArrayList<>();
    private CategoryPopupWindow tagPopup;
    private View tagPopupView;
    private CategoryPopupWindow sortPopup;
    private View sortPopupView;
    /**
     * Current sort key, read from preferences in onCreate and changed only by selectSort.
     */
    private String sortType;
    private SortAdapter sortItemAdapter;
    private UserSortGridviewBinding sortBinding;
    private List<SortItem> sortItems = new ArrayList<>();
    // time of the last popup dismissal, used to ignore the tap that dismissed it
    private long lastDismissTime = 0;
    private PreferenceStore localPrefs;

    public static void start(Context context) {
        Intent intent = new Intent(context, UsersActivity.class);
        // NEW_TASK lets this be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_user_category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localPrefs = PreferenceStoreFactory.getPreferences("local_data");
        // With no stored key, the list starts with "rise".
        sortType = localPrefs.getString("user_sort_type", "rise");

        initViews();
        initFragments();
        loadTags();
    }

    private void initViews() {
        // the default type is sort by up.
        switch (sortType) {
            case "lis":
                viewBinding.followType.setText(R.string.users_sort_listen);
                break;
            case "ans":
                viewBinding.followType.setText(R.string.users_sort_answer);
                break;
            case "sp":
                viewBinding.followType.setText(R.string.users_sort_sp);
                break;
            case "rise":
                viewBinding.followType.setText(R.string.users_sort_up);
                break;
        }

        // Every child of the tab strip is cast to ColorfulTabStripItem, so any other kind of child
        // would throw here.
        tabCount = viewBinding.mainTs.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            tabItems.add(((ColorfulTabStripItem) viewBinding.mainTs.getChildAt(i)));
        }

        // tag grid popup view
        tagPopupView = LayoutInflater.from(context).inflate(R.layout.search_tag_gridview, null);
        tagPopupView.findViewById(R.id.shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagPopup.dismiss();
            }
        });
        tagPopup = new CategoryPopupWindow(tagPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tagPopup.setOutsideTouchable(true);
        // Focusable is turned off here, and the touch interceptor below checks it before
        // dismissing on an outside touch.
        tagPopup.setFocusable(false);
        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewBinding.tagMoreBn.setImageResource(R.drawable.more_tag_open);
                // Recording the dismissal time lets onClick ignore the toggle tap that caused this
                // dismissal.
                lastDismissTime = System.currentTimeMillis();
            }
        });
        tagPopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An outside touch dismisses the popup and consumes the event; other touches go on
                // to the popup content.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && (!tagPopup.isFocusable())) {
                    tagPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // sort type popup view
        sortPopupView = LayoutInflater.from(context).inflate(R.layout.user_sort_gridview, null);
        sortBinding = DataBindingUtil.bind(sortPopupView);
        sortBinding.shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopup.dismiss();
            }
        });
        sortPopup = new CategoryPopupWindow(sortPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(false);
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the followed flag that onClick sets when this popup opens.
                viewBinding.setFollowed(false);
                lastDismissTime = System.currentTimeMillis();
            }
        });
        sortPopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && (!sortPopup.isFocusable())) {
                    sortPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Insertion order matters: the config handler in loadTags removes index 2, which is the
        // "rise" item added here.
        sortItems.add(new SortItem("sp", sortType.equals("sp")));
        sortItems.add(new SortItem("lis", sortType.equals("lis")));
        sortItems.add(new SortItem("rise", sortType.equals("rise")));
        sortItems.add(new SortItem("ans", sortType.equals("ans")));
        sortItemAdapter = new SortAdapter(context);
        sortItemAdapter.setItems(sortItems);
        sortBinding.sortTypeGv.setAdapter(sortItemAdapter);
        // Three columns, so the four options fill one full row and one cell of the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setItemPrefetchEnabled(false);
        sortBinding.sortTypeGv.setLayoutManager(gridLayoutManager);
        sortBinding.sortTypeGv.setHasFixedSize(true);

        tagGridView = ((GridView) tagPopupView.findViewById(R.id.search_tags_gv));
        tagGridView.setOnItemClickListener(this);
        viewBinding.tagMoreBn.setOnClickListener(this);
        viewBinding.followType.setOnClickListener(this);
        viewBinding.goBack.setOnClickListener(this);
        sortBinding.howToUse.setOnClickListener(this);
        // SortViewHolder reports taps through onItemLongClick, so the sort choice is handled there
        // and onItemClick stays empty.
        sortItemAdapter.setItemClickListener(new BaseAdapter2.ItemClickListener<SortItem>() {
            @Override
            public void onItemLongClick(View itemView, SortItem item, int position) {
                selectSort(item);
            }

            @Override
            public void onItemClick(View itemView, SortItem item, int position) {

            }
        });
    }

    private void initFragments() {
        // The two fixed pages are created only once; each fragment gets its mode ("all_user" or
        // "new_user") and the current sort key as arguments.
        if (fragments.isEmpty()) {
            UserListFragment allfragment = new UserListFragment();
            Bundle allBundle = new Bundle();
            allBundle.putString("user_mode", "all_user");
            allBundle.putString("user_sort_type", sortType);
            allfragment.setArguments(allBundle);
            fragments.add(allfragment);

            UserListFragment newfragment = new UserListFragment();
            Bundle newBundle = new Bundle();
            newBundle.putString("user_mode", "new_user");
            newBundle.putString("user_sort_type", sortType);
            newfragment.setArguments(newBundle);
            fragments.add(newfragment);
        }
        // loadTags later appends tag pages to fragments and calls notifyDataSetChanged on this
        // adapter.
        sortAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewBinding.userVp.setAdapter(sortAdapter);
        viewBinding.mainTs.setViewPager(viewBinding.userVp);
        viewBinding.userVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change sends the filter again with the current sortType, so a new sort
                // key reaches a page when it is shown. Pages from 2 on map to tags.get(position -
                // 2), e.g. page 3 shows the second tag. The size checks skip pages whose tag or
                // fragment is not there yet.
                if (position > 1) {
                    if (tags.size() > position - 2 && fragments.size() > position) {
                        ((UserListFragment) fragments.get(position)).updateFilter(String.valueOf(tags.get(position - 2).id), sortType);
                    }
                } else if (position == 1) {
                    ((UserListFragment) fragments.get(position)).updateFilter("new_user", sortType);
                } else if (position == 0) {
                    ((UserListFragment) fragments.get(position)).updateFilter("all_user", sortType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadTags() {
        // Tags are fetched only while the list is empty, but the config request below runs on
        // every call.
        if (tags.isEmpty()) {
            RemoteApi.getAllUserTags(new DataCallbacks.TagsCallback() {
                @Override
                public void onSuccess(List<Tag> response) {
                    if (response != null && !response.isEmpty()) {
                        // Checked again in the callback, so a response that arrives after tags
                        // were filled adds nothing.
                        if (tags.isEmpty()) {
                            // tabCount becomes the smaller of the tab strip size and the tag
                            // count. With 6 tab items and 10 tags it stays 6, so tags 0 to 3 get
                            // pages 2 to 5 and the other 6 tags stay in remainingTags. With 3 tags
                            // it becomes 3 and only one tag page is created.
                            tabCount = tabCount < response.size() ? tabCount : response.size();
                            tags.addAll(response);
                            remainingTags.addAll(response);
                            for (int i = 2; i < tabCount; i++) {
                                UserListFragment fragment = new UserListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("user_mode", String.valueOf(tags.get(i - 2).id));
                                bundle.putString("user_sort_type", sortType);
                                fragment.setArguments(bundle);
                                fragments.add(fragment);
                                remainingTags.remove(tags.get(i - 2));
                            }
                            sortAdapter.notifyDataSetChanged();
                            // The more button and the two views beside it appear only when some
                            // tags have no tab.
                            if (!remainingTags.isEmpty()) {
                                viewBinding.viewGradient.setVisibility(View.VISIBLE);
                                viewBinding.viewMatch.setVisibility(View.VISIBLE);
                                viewBinding.tagMoreBn.setVisibility(View.VISIBLE);
                                tagAdapter = new TagAdapter(context, remainingTags);
                                tagGridView.setAdapter(tagAdapter);
                            }
                            // Labels use the same index shift as the pages, so tab i shows tag i -
                            // 2.
                            for (int i = 2; i < tabCount; i++) {
                                tabItems.get(i).setText(response.get(i - 2).content);
                            }
                        }
                    }
                }

                @Override
                public void onResult(int result) {

                }
            });
        }
        RemoteApi.loadConfig(new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                handleConfig((JsonArray) response);
            }

            public void handleConfig(JsonArray array) {
                Gson gson = new Gson();
                // The last element decides the switch; an empty array leaves it at 1, and nothing
                // changes.
                int switchState = 1;
                for (JsonElement ele : array) {
                    SortSwitchResponse config = gson.fromJson(ele, SortSwitchResponse.class);
                    switchState = config.spRiseSwitch;
                }
                // A switch of 0 removes the "rise" option, index 2 in the order built in
                // initViews. If "rise" was the current key, the first item is marked and chosen
                // through selectSort, which saves and posts the new key before the grid is
                // refreshed.
                if (switchState == 0) {
                    sortItems.remove(2);
                    if (sortType.equals("rise")) {
                        sortItems.get(0).selected = true;
                        selectSort(sortItems.get(0));
                    }
                    sortItemAdapter.setItems(sortItems);
                }
            }

            @Override
            public void onError(int error, int errorMsg) {

            }
        });
    }

    private void selectTag(Tag tag) {
        // The chosen tag moves to the front of tags, so it lands on tab 2 and the other visible
        // tags move right by one. Example with tabCount 6: the tabs show A, B, C, D; picking G
        // gives tags G, A, B, C, D, and so on, and D, pushed off the last tab, goes to the front
        // of remainingTags.
        tags.remove(tag);
        // After the chosen tag is removed, index tabCount - 3 holds the tag on the last visible
        // tab, which the insertion at index 0 pushes off; it is carried over only when tabCount is
        // above 3.
        int shiftIndex = tabCount - 3;
        if (shiftIndex > 0) {
            Tag shiftTag = tags.get(shiftIndex);
            remainingTags.add(0, shiftTag);
        }
        tags.add(0, tag);
        remainingTags.remove(tag);
        for (int i = 2; i < tabCount; i++) {
            tabItems.get(i).setText(tags.get(i - 2).content);
        }
        // Moving to page 2 fires onPageSelected, which updates the filter; when page 2 is already
        // current no page event fires, so the fragment is updated directly.
        if (viewBinding.userVp.getCurrentItem() != 2) {
            viewBinding.userVp.setCurrentItem(2);
        } else {
            ((UserListFragment) fragments.get(2)).updateFilter(String.valueOf(tags.get(0).id), sortType);
        }
    }

    private void selectSort(SortItem selectedItem) {
        // Choosing the current key only closes the popup; nothing is saved, recorded or posted.
        if (sortType.equals(selectedItem.sortKey)) {
            sortPopup.dismiss();
        } else {
            sortType = selectedItem.sortKey;
            // The new key is stored so that the next launch starts with it.
            localPrefs.putString("user_sort_type", sortType);
            switch (selectedItem.sortKey) {
                case "sp":
                    viewBinding.followType.setText(R.string.users_sort_sp);
                    StatisticHelper2.recordOnce("users_activity_sort_sp");
                    break;
                case "lis":
                    viewBinding.followType.setText(R.string.users_sort_listen);
                    StatisticHelper2.recordOnce("users_activity_sort_lis");
                    break;
                case "ans":
                    viewBinding.followType.setText(R.string.users_sort_answer);
                    StatisticHelper2.recordOnce("users_activity_sort_ans");
                    break;
                case "rise":
                    viewBinding.followType.setText(R.string.users_sort_up);
                    StatisticHelper2.recordOnce("users_activity_sort_rise");
                    break;
            }
            sortPopup.dismiss();
            for (SortItem item : sortItems) {
                // SortItem does not override equals, so this marks exactly the tapped instance and
                // clears all the others.
                item.selected = selectedItem.equals(item);
            }
            sortItemAdapter.notifyDataSetChanged();
            // The new key is posted on the default EventBus as a SearchSuggestion keyword; pages
            // that are not current pick it up through onPageSelected when shown.
            SearchSuggestion suggestion = new SearchSuggestion();
            suggestion.keyword = sortType;
            EventBus.getDefault().post(suggestion);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's copy of remainingTags, which matches the grid on
        // screen; setTags then reloads the grid from the updated remainingTags.
        Tag tag = tagAdapter.getTag(position);
        selectTag(tag);
        tagAdapter.setTags(remainingTags);
        tagPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.tagMoreBn == v) {
            if (!tagPopup.isShowing()) {
                // ignore the tap that has just dismissed the popup
                if (System.currentTimeMillis() - lastDismissTime < 200) {
                } else {
                    tagPopup.showAsDropDown(viewBinding.tabLayout);
                    viewBinding.tagMoreBn.setImageResource(R.drawable.more_tag_close);
                }
            } else {
                tagPopup.dismiss();
            }
        } else if (viewBinding.followType == v) {
            // Both popups share lastDismissTime, so closing either one blocks opening the other
            // for 200 ms as well.
            if (!sortPopup.isShowing()) {
                // ignore the tap that has just dismissed the popup
                if (System.currentTimeMillis() - lastDismissTime < 200) {
                    return;
                } else {
                    sortPopup.showAsDropDown(viewBinding.titleLayout);
                    viewBinding.setFollowed(true);
                }
            } else {
                sortPopup.dismiss();
            }
            // Recorded on each tap that opens or closes the sort popup, but not on an ignored tap,
            // which returns first.
            StatisticHelper2.recordOnce("users_activity_sort");
        } else if (viewBinding.goBack == v) {
            onBackPressed();
        } else if (sortBinding.howToUse == v) {
            // The help link opens in WebActivity, which receives its address through the
            // intent_extra_key_url extra.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("intent_extra_key_url", "http://app.example/ranking/");
            context.startActivity(intent);
        }
    }
}
