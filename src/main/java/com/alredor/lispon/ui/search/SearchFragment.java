/*
 * Search screen made of a search bar, a saved history list, recommended tags and a three-page view
 * pager of result fragments. Each text change toggles between the tags-and-history layout and the
 * pager, and non-empty text posts a SearchKeywordEvent. A keyboard search also records the keyword
 * in history and reports it. History is read from the "local_data" preferences under
 * "search_history" as one comma-separated string and passed to SearchHistoryAdapter. The header is
 * themed and extended under the status bar.
 */
package com.alredor.lispon.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.config.SearchHintConfig;
import com.alredor.lispon.databinding.SearchFragmentNewBinding;
import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.ThemeManager;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.base.DataItem;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.view.BdSearchView;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BindingFragment<SearchFragmentNewBinding> {

    private TabPagerAdapter tabAdapter;
    private SearchHistoryAdapter historyAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.searchBar.setOnSearchTextChangeListener(new BdSearchView.OnSearchTextChangeListener() {

            @Override
            public void onTextChanged(String key) {
                // Every text change goes through showResults, so clearing the text brings back the
                // tags and history.
                showResults(key);
            }
        });


        // init history items
        final PreferenceStore preference = PreferenceStoreFactory.getPreferences("local_data");
        // The adapter receives the same store and key that loadHistoryAndTags reads from.
        historyAdapter = new SearchHistoryAdapter(getActivity(), preference, "search_history");
        historyAdapter.setOnItemClickListener(new BaseAdapter2.ItemClickListener<DataItem>() {

            @Override
            public void onItemClick(View view, DataItem item, int position) {

            }

            // A long click on type 1, a history entry, copies its text into the search bar and
            // moves it to the top; any other item type expands the list.
            @Override
            public void onItemLongClick(View view, DataItem item, int position) {
                if (item.getType() == 1) {
                    SearchHistoryAdapter.HistoryItem ui = (SearchHistoryAdapter.HistoryItem) item;
                    binding.searchBar.setText(ui.getData());
                    historyAdapter.moveToTop(position);
                } else {
                    historyAdapter.expand();
                }
            }
        });

        // Keeps historyLayout visible only while the adapter has items; INVISIBLE keeps its space
        // in the layout.
        historyAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                if (historyAdapter.getItemCount() == 0) {
                    binding.historyLayout.setVisibility(View.INVISIBLE);
                } else {
                    binding.historyLayout.setVisibility(View.VISIBLE);
                }
            }

            // An insert always adds at least one item, so the layout is shown.
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (binding.historyLayout.getVisibility() != View.VISIBLE) {
                    binding.historyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemRangeRemoved(int fromPosition, int toPosition) {
                if (historyAdapter.getItemCount() == 0) {
                    if (binding.historyLayout.getVisibility() == View.VISIBLE) {
                        binding.historyLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        binding.historyRecycler.setAdapter(historyAdapter);
        binding.historyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        binding.clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        binding.searchBar.setOnKeyBoardSearchListener(new BdSearchView.OnKeyBoardSearchListener() {
            @Override
            public void onSearch(String key) {
                performSearch(key);
            }
        });

        // Cancel is posted as a SearchPlaceholder event instead of being handled here.
        binding.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SearchPlaceholder());
            }
        });
        // This must run after historyAdapter is created, because it fills that adapter.
        loadHistoryAndTags(preference);

        // Page order matters: index 1, the answer page, is the one selected when the hint is
        // searched, and indexes 0 and 1 are the ones tracked in onPageSelected.
        List<Fragment> searchFragments = new ArrayList<>();
        searchFragments.add(new VaSearchFragment());
        searchFragments.add(new AnswerSearchFragment());
        searchFragments.add(new SongListSearchFragment());

        tabAdapter = new TabPagerAdapter(getChildFragmentManager(), searchFragments);
        binding.searchViewPager.setAdapter(tabAdapter);
        // The limit equals the page count, so all three pages stay created instead of being
        // destroyed when off screen.
        binding.searchViewPager.setOffscreenPageLimit(searchFragments.size());
        binding.mainTabStrip.setViewPager(binding.searchViewPager);
        // Focuses the query field and opens the keyboard on entry; the configured hint becomes the
        // keyword for an empty search.
        binding.searchBar.requestQueryFocus();
        AppUtils.showSoftInput(getActivity(), binding.searchBar.getQueryEt());
        binding.searchBar.getQueryEt().setHint(SearchHintConfig.getSearchHint());

        binding.searchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the first two tabs are recorded; the song-list tab is not.
                if (position == 0) {
                    StatisticHelper2.recordOnce("action_click_search_anchor");
                } else if (position == 1) {
                    StatisticHelper2.recordOnce("action_click_search_content");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Extends the header under the status bar: its top padding and its height both grow by the
        // status bar height, so a height of 144 with a 72px status bar becomes 216.
        int statusBarHeight = AppUtils.getStatusBarHeight(getContext());

        binding.searchBarLayout.setPadding(binding.searchBarLayout.getPaddingLeft(), binding.searchBarLayout.getPaddingTop() + statusBarHeight, binding.searchBarLayout.getPaddingRight(), binding.searchBarLayout.getPaddingBottom());
        ViewGroup.MarginLayoutParams viewGroup = (ViewGroup.MarginLayoutParams) binding.searchBarLayout.getLayoutParams();
        viewGroup.height += statusBarHeight;
        binding.searchBarLayout.setLayoutParams(viewGroup);

        binding.searchBarLayout.setBackground(ThemeManager.INSTANCE.getTheme().getDrawable("header"));
        binding.cancelText.setTextColor(ThemeManager.INSTANCE.getTheme().getColor(1));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the keyword held through AnswerViewHolder's static setter whenever the screen
        // stops.
        AnswerViewHolder.setSearchKeyword("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_fragment_new;
    }

    /**
     * Serves the fragments passed to its constructor in list order, keeping a reference to that
     * list.
     */
    static final class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    private void loadHistoryAndTags(PreferenceStore store) {
        // One comma-separated string: "piano,jazz" gives two entries, and an empty string gives
        // none.
        String history = store.getString("search_history", "");
        List<String> items = new ArrayList<String>();

        if (!history.isEmpty()) {
            String[] historyEntries = TextUtils.split(history, ",");
            if (historyEntries != null) {
                items.addAll(Arrays.asList(historyEntries));
            }
        }

        List<DataItem> historyItems = new ArrayList<DataItem>();
        for (String h : items) {
            historyItems.add(new SearchHistoryAdapter.HistoryItem(h));
        }
        historyAdapter.setHistoryItems(historyItems);

        // Tags arrive asynchronously, so the isAdded check skips the UI work if the fragment was
        // detached in the meantime.
        RemoteApi.getRecommendTags(new DataCallbacks.TagListCallback() {
            @Override
            public void onSuccess(List<Tag> mOptions) {
                if (isAdded()) {
                    // A null or empty tag list hides both the label and the tag container.
                    if (mOptions == null || mOptions.isEmpty()) {
                        binding.popText.setVisibility(View.GONE);
                        binding.popTagLayout.setVisibility(View.GONE);
                        return;
                    }
                    binding.popText.setVisibility(View.VISIBLE);
                    binding.popTagLayout.setVisibility(View.VISIBLE);
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    int padding = AppUtils.dpToPx(5.0F);
                    int paddingTopBottom = AppUtils.dpToPx(3.0F);
                    for (int i = 0; i < mOptions.size(); i++) {
                        final String tagName = mOptions.get(i).content;
                        // Tags with no text are skipped instead of being shown as empty chips.
                        if (tagName == null || tagName.isEmpty()) {
                            continue;
                        }
                        // Each tag becomes its own inflated chip appended to popTagLayout;
                        // clicking it records a statistic and opens AnswerActivity for that tag.
                        FrameLayout pop = (FrameLayout) inflater.inflate(R.layout.item_search_pop_textview, null);
                        pop.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
                        TextView t = (TextView) pop.getChildAt(0);
                        t.setText(tagName);
                        binding.popTagLayout.addView(pop);
                        pop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticHelper2.recordOnce("click_hot_tag");
                                AnswerActivity.start(context, tagName);
                            }
                        });
                    }
                }
            }

            @Override
            public void onResult(int apiResult) {

            }
        });
    }

    private void performSearch(String key) {
        String displayString = key;
        boolean input = true;
        // An empty search uses the hint as the keyword: the hint is written into the bar, the
        // answer page at index 1 is selected, and input becomes false so the report marks it as
        // not typed.
        if (TextUtils.isEmpty(key)) {
            displayString = binding.searchBar.getQueryEt().getHint().toString();
            binding.searchBar.setText(displayString);
            binding.searchViewPager.setCurrentItem(1, true);
            input = false;
        }
        binding.searchBar.clearQueryFocus();
        // Both typed keywords and hint keywords go into history, and the history list scrolls back
        // to position 0.
        historyAdapter.addKeyword(displayString);
        binding.historyRecycler.scrollToPosition(0);
        // Results are shown here only for typed keys; on the hint path this method posts no
        // keyword event itself.
        if (!TextUtils.isEmpty(key)) {
            showResults(displayString);
        }
        // Reports 1 for a typed keyword and 0 for the hint.
        StatisticHelper2.reportToServer(displayString, input ? 1 : 0);
    }

    public void showResults(String keyword) {
        // Empty text shows the tags and history and hides the pager; otherwise the pager shows and
        // a SearchKeywordEvent carries the keyword. keyword must not be null.
        if (keyword.isEmpty()) {
            binding.searchViewPager.setVisibility(View.GONE);
            binding.tagsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.searchViewPager.setVisibility(View.VISIBLE);
            binding.tagsLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new SearchKeywordEvent(keyword));
        }
    }

    private void showClearDialog() {
        // The confirm action clears the whole history; either button dismisses the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), true);
        confirmDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyAdapter.clearHistory();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
        confirmDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }
}
