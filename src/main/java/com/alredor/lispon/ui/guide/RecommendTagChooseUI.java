/*
 * Lets a new user pick interest tags fetched from the server before entering the main screen.
 * loadTags requests the list; on success renderTags builds one checkbox per tag with the first tag
 * preselected, and each checkbox adds or removes its tag in selectedTags. The next button saves
 * the chosen ids and a short label into local preferences, launches MainUI and closes; the skip
 * button launches MainUI without saving. A refresh link repeats the request.
 */
package com.alredor.lispon.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.PreferenceStore;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.databinding.RecommendTagChooseBinding;
import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：新用户标签推荐选择
 */
public class RecommendTagChooseUI extends BindingActivity<RecommendTagChooseBinding> {
    private LayoutInflater   inflater;
    /**
     * Replaced as a whole on each successful load; index 0 is the preselected default.
     */
    private List<Tag>        tags;        //预置标签
    /**
     * Chosen tags in the order they were checked, which decides the first and last names saved on
     * submit.
     */
    private ArrayList<Tag> selectedTags;  //选择的

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(context);
        tags = new ArrayList<>();
        selectedTags = new ArrayList<>();
        // The loading indicator is shown before each request and hidden by both callbacks in
        // loadTags.
        showLoading();
        loadTags();

        viewBinding.refreshText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLoading();
                loadTags();
            }
        });
        viewBinding.gotoMainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainUI.launchFrom(context, "from_guide");
                StatisticHelper2.recordOnce("enter_main_recommend_card_page");
                StatisticHelper2.recordOnce("action_recommend_tag_skip");
                finish();
            }
        });
        viewBinding.tagChosenButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // Joins the selected ids with commas and no trailing separator, e.g. ids 3 then 7
                // give "3,7"; an empty selection gives an empty string.
                for (Iterator<Tag> iterator = selectedTags.iterator(); iterator.hasNext(); ) {
                    Tag next = iterator.next();
                    sb.append(next.id);
                    if (iterator.hasNext()) {
                        sb.append(",");
                    }
                }
                String str = sb.toString();
                Logger.d(str);
                StringBuilder sb2 = new StringBuilder();
                // The label holds at most two names, the first and the last checked: picking A, B,
                // C saves "A,C", picking only A saves "A".
                if (selectedTags.size() > 0) {
                    sb2.append(selectedTags.get(0).content);
                }
                if (selectedTags.size() >= 2) {
                    sb2.append(",");
                    sb2.append(selectedTags.get(selectedTags.size() - 1).content);
                }
                PreferenceStore preference = PreferenceStoreFactory.getPreferences("local_data");
                preference.putString("tags", str);
                preference.putString("tags_str", sb2.toString());

                MainUI.launchFrom(context, "from_guide");
                StatisticHelper2.recordOnce("action_recommend_tag_next");

                // Counts as the default only when the selection is exactly the preselected first
                // tag; any other selection, including the first tag plus others, also sends the
                // AppsFlyer install event.
                if (selectedTags.size() == 1 && selectedTags.get(0).id == tags.get(0).id) {
                    StatisticHelper2.recordOnce("guide_tag_default");
                } else {
                    StatisticHelper2.recordOnce("guide_tag_not_default");
                    AppsFlyerEventReporter.reportEvent("android_newInstallRecommendUserTag");
                }

                finish();
            }
        });

        // The choose_tag flag is set as soon as the screen is created, whether the user later
        // submits, skips or leaves.
        LisponPrefs.putBoolean("choose_tag", true);
        StatisticHelper2.recordOnce("action_show_recommend_tag");
    }

    private void renderTags() {
        if (tags.isEmpty()) {
            viewBinding.recommendTagLayout.setVisibility(View.GONE);
            viewBinding.emptyTipLayout.setVisibility(View.VISIBLE);
            viewBinding.tagChosenButton.setEnabled(false);
            return;
        }

        viewBinding.recommendTagLayout.setVisibility(View.VISIBLE);
        viewBinding.emptyTipLayout.setVisibility(View.GONE);
        viewBinding.tagChosenButton.setEnabled(true);

        ///默认选择第一个
        selectedTags.add(tags.get(0));
        for (int i = 0; i < tags.size(); ++i) {
            // Each tag gets its own inflated item whose first child is the checkbox; it is
            // inflated without a parent and then added to the tag layout.
            FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.item_recommend_tag_textview, null);
            CheckBox tv = (CheckBox) layout.getChildAt(0);
            tv.setText(tags.get(i).content);
            viewBinding.recommendTagLayout.addView(layout);
            // The first checkbox is checked before its listener is attached, so this does not fire
            // the listener and the tag added above is not added twice.
            if (i == 0) {
                tv.setChecked(true);
            }

            final int position = i;
            tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedTags.add(tags.get(position));
                    } else {
                        // remove(Object) drops the first entry equal to this tag and keeps the
                        // order of the rest.
                        selectedTags.remove(tags.get(position));
                    }
                    // The submit button is enabled exactly while at least one tag is selected.
                    if (selectedTags.isEmpty()) {
                        viewBinding.tagChosenButton.setEnabled(false);
                    } else {
                        viewBinding.tagChosenButton.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override public int getLayoutId() {
        return R.layout.ui_recommend_tag_choose;
    }
    @Override protected void onDestroy() {
        super.onDestroy();
    }
    private void loadTags() {
        RemoteApi.getRecommendUserTags(new DataCallbacks.TagsListCallback() {
            @Override public void onSuccess(List<Tag> list) {
                hideLoading();
                // A null or empty list only hides the loading indicator, leaving the screen as it
                // was.
                if (null != list && !list.isEmpty()) {
                    RecommendTagChooseUI.this.tags.clear();
                    RecommendTagChooseUI.this.tags.addAll(list);
                    renderTags();
                }
            }
            // The code is not inspected; every such result shows the empty tip and disables
            // submitting.
            @Override public void onResult(int code) {
                hideLoading();
                viewBinding.recommendTagLayout.setVisibility(View.GONE);
                viewBinding.emptyTipLayout.setVisibility(View.VISIBLE);
                viewBinding.tagChosenButton.setEnabled(false);
            }
        });
    }
}
