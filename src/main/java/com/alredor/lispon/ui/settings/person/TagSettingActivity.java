/*
 * Edits the user's tag list. Tags passed in under "tag_start" show as chips in chooseTagLayout,
 * and recommended tags fetched from the server, or a fixed fallback list, show as check boxes
 * below. Checking a box adds its tag as a chip, unchecking removes it, and deleting a chip
 * unchecks the matching box, which keeps both views in step. Save turns any typed text into a tag,
 * sends the chosen tags and leaves. Leaving with unsaved changes asks for confirmation first.
 */
package com.alredor.lispon.ui.settings.person;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.PersonTagSetBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Tags;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.PersonTagCheckBox;
import com.alredor.lispon.view.PersonTagLayout;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class TagSettingActivity extends BindingActivity<PersonTagSetBinding> implements View.OnClickListener {

    /**
     * Recommended tags in display order. Each check-box listener reads this list by the position
     * it captured, so the list must not be reordered after refreshTagViews builds the views.
     */
    private List<String> allTags = new ArrayList<>();
    /**
     * Holds only the starting tags from the intent and is used to pre-check matching boxes; later
     * edits live in chooseTagLayout, not here.
     */
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Created on first use and then reused by both the back arrow and the system back key.
     */
    private ConfirmDialog tagDialog;
    private LayoutInflater inflater;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);

        // get editing tags
        selectedTags.clear();
        ArrayList<String> list = getIntent().getStringArrayListExtra("tag_start");
        // A missing extra leaves the starting selection empty.
        if (list != null) selectedTags.addAll(list);

        for (String tag : selectedTags) {
            // Chips for the starting tags appear at once, before the recommendations arrive.
            viewBinding.chooseTagLayout.addTag(false, tag);
        }

        //load tags
        loadTags();

        viewBinding.goBack.setOnClickListener(this);
        viewBinding.saveButton.setOnClickListener(this);
        viewBinding.rootLayout.setOnClickListener(this);
        viewBinding.contentArea.setOnClickListener(this);

        // Scans every recommended item, each a FrameLayout whose first child is the check box, and
        // unchecks the box whose text equals the deleted tag. A custom tag that is not among the
        // recommendations matches nothing.
        viewBinding.chooseTagLayout.setOnTagDeleteListener(new PersonTagLayout.TagDeleteListener() {
            @Override
            public void onTagDeleted(String tag) {
                FrameLayout frameLayout;
                CheckBox checkBox;
                for (int i = 0; i < viewBinding.recommendTagLayout.getChildCount(); i++) {
                    frameLayout = (FrameLayout) viewBinding.recommendTagLayout.getChildAt(i);
                    checkBox = (CheckBox) frameLayout.getChildAt(0);
                    if(checkBox.getText().toString().equals(tag)){
                        checkBox.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The back arrow follows the same flow as the system back key in onBackPressed.
        if (viewBinding.goBack == v) {
            if (viewBinding.chooseTagLayout.isDirty()) {
                if (tagDialog == null) {
                    tagDialog = new ConfirmDialog(context, R.string.tag_edit_back_dialog_title,
                            R.string.tag_edit_back_dialog_confirm, R.string.tag_edit_back_dialog_cancel);
                    tagDialog.setExtraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel discards the edits and closes the screen; confirm only
                            // dismisses the dialog so the user stays to keep editing.
                            if (view.getId() == R.id.cancel) {
                                tagDialog.dismiss();
                                finish();
                            } else if (view.getId() == R.id.confirm) {
                                tagDialog.dismiss();
                            }

                        }
                    });
                }

                tagDialog.show();
            } else {
                // Calls the superclass directly to skip this class's dirty check, which has
                // already passed.
                super.onBackPressed();
            }
        } else if (viewBinding.saveButton == v) {
            saveAndExit();
        } else if (viewBinding.rootLayout == v || viewBinding.contentArea == v) {
            // Taps on the background only hide the soft keyboard.
            AppUtils.hideKeyboard((Activity) context);
        }
    }



    @Override
    public void onBackPressed() {
        // When chooseTagLayout reports changes not yet saved, a confirmation dialog replaces the
        // normal back action.
        if (viewBinding.chooseTagLayout.isDirty()) {
            if (tagDialog == null) {
                tagDialog = new ConfirmDialog(context, R.string.tag_edit_back_dialog_title,
                        R.string.tag_edit_back_dialog_confirm, R.string.tag_edit_back_dialog_cancel);
                tagDialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.cancel) {
                            tagDialog.dismiss();
                            finish();
                        } else if (view.getId() == R.id.confirm) {
                            tagDialog.dismiss();
                        }

                    }
                });
            }

            tagDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_person_tag_set;
    }

    private void saveAndExit() {

        // Text typed into the layout's input but not yet made into a chip is added before saving
        // so it is kept. The check uses the trimmed text, so blank input is skipped, but the
        // untrimmed text is what gets added.
        if (!viewBinding.chooseTagLayout.getText().trim().isEmpty()) {
            viewBinding.chooseTagLayout.addTag(false, viewBinding.chooseTagLayout.getText());
        }

        // A null callback means the result is ignored and the screen closes without waiting for
        // the request.
        RemoteApi.editVaTags((List) viewBinding.chooseTagLayout.getSelectedTag(),null);

        // Calls the superclass so the unsaved-changes dialog in the override is not shown after
        // saving.
        super.onBackPressed();
    }

    private void loadTags() {

        // Cleared before the request so the list holds only this load's tags.
        allTags.clear();
        // show default tags when loading fails
        RemoteApi.getUserTags(new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Tags> response) {

                // Any non-null tag list from the server is used, even an empty one, in which case
                // refreshTagViews hides the section. A null response, data or list falls back to
                // the fixed tags below.
                if (response != null&& response.data!=null&&response.data.tags!=null) {
                    Tags tags = response.data;
                    allTags.addAll(tags.tags);
                    refreshTagViews();
                } else {
                    // Fourteen fixed tags are shown when the server gives no list.
                    allTags.add("雑談");
                    allTags.add("弾き語り");
                    allTags.add("歌");
                    allTags.add("セリフ");
                    allTags.add("声劇");
                    allTags.add("朗読");
                    allTags.add("リク募集！");
                    allTags.add("癒し");
                    allTags.add("おやすみ");
                    allTags.add("おはよう");
                    allTags.add("コラボ");
                    allTags.add("凸待ち");
                    allTags.add("下ネタ注意");
                    allTags.add("モノマネ");
                    refreshTagViews();
                }

            }
        });

    }

    /**
     * Each call appends one inflated item per tag without removing existing children, so it runs
     * once per load.
     */
    private void refreshTagViews() {
        if (allTags.isEmpty()) {
            viewBinding.recommendTagLayout.setVisibility(View.GONE);
        } else {
            viewBinding.recommendTagLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < allTags.size(); i++) {
                FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_person_tag_textview, null);
                final PersonTagCheckBox checkBox = (PersonTagCheckBox) frameLayout.getChildAt(0);
                // Only a non-empty tag gets its text and stroke style set.
                if(!TextUtils.isEmpty(allTags.get(i))){
                    checkBox.setTextAndStroke(allTags.get(i));
                }
                // The position is captured so the click listener can look up its tag in allTags
                // later.
                final int index = i;
                //decide whether checked ,according to whether selected before
                for (String tagName : selectedTags) {
                    if (allTags.get(i).equals(tagName)) {
                        checkBox.setChecked(true);
                        if(!TextUtils.isEmpty(allTags.get(i))){
                            checkBox.setTextAndBackground(allTags.get(i));
                        }
                    }
                }

                viewBinding.recommendTagLayout.addView(frameLayout);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CompoundButton toggles before calling the click listener, so this is
                        // already the new state.
                        boolean checked = checkBox.isChecked();
                        if (checked) {
                            //add tag to selected views
                            if (!viewBinding.chooseTagLayout.addTag(true, allTags.get(index))) {
                                // addTag returned false, so the box is reverted to match the
                                // chosen layout.
                                checkBox.setChecked(false);
                            }
                        } else {
                            //remove a tag from selected views
                            viewBinding.chooseTagLayout.removeTag(allTags.get(index));
                        }

                    }
                });

            }
        }

    }


}
