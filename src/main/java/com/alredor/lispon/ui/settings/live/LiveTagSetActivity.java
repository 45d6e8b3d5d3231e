/*
 * Lets the user edit a tag list: tags passed in under "tag_start" are placed in the chooseTag
 * layout, and a fixed set of recommended tags is shown as check boxes in recommendTag, pre-checked
 * where they match a starting tag. Checking a box adds its tag to chooseTag and unchecking removes
 * it, while deleting a tag from chooseTag unchecks the matching box, so both views stay in step.
 * Saving returns the selected tags under "tag_result" with RESULT_OK. Leaving with unsaved changes
 * asks for confirmation in a dialog first.
 */
package com.alredor.lispon.ui.settings.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.LiveTagSetBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.LiveTagLayout;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class LiveTagSetActivity extends BindingActivity<LiveTagSetBinding> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<String> allTags = new ArrayList<>();
    /**
     * Holds the tags received at launch; showTags uses it to pre-check matching boxes, so it must
     * be filled before loadTags runs.
     */
    private List<String> initialTags = new ArrayList<>();
    /**
     * Built lazily on the first back attempt with changes and then reused by both onClick and
     * onBackPressed.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(context);
        initialTags.clear();
        // getStringArrayListExtra returns null when the extra is absent and addAll throws on null,
        // so callers must always pass "tag_start".
        initialTags.addAll(getIntent().getStringArrayListExtra("tag_start"));
        for (String str : initialTags) {
            viewBinding.chooseTag.addTag(false, str);
        }
        loadTags();
        viewBinding.goBack.setOnClickListener(this);
        viewBinding.save.setOnClickListener(this);
        viewBinding.setTitle.setOnClickListener(this);
        viewBinding.tagTitle.setOnClickListener(this);
        // Assumes each child of recommendTag is the FrameLayout built in showTags, with the
        // CheckBox as its first child. Unchecking fires that box's change listener, which asks
        // chooseTag to remove the same tag again.
        viewBinding.chooseTag.setOnTagDeleteListener(new LiveTagLayout.OnTagDeleteListener() {
            @Override
            public void onTagDeleted(String text) {
                FrameLayout frameLayout;
                CheckBox checkBox;
                for (int i = 0; i < viewBinding.recommendTag.getChildCount(); i++) {
                    frameLayout = (FrameLayout) viewBinding.recommendTag.getChildAt(i);
                    checkBox = (CheckBox) frameLayout.getChildAt(0);
                    if (checkBox.getText().toString().equals(text)) {
                        checkBox.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (viewBinding.goBack == view) {
            // Only a modified tag set prompts. Otherwise super.onBackPressed closes the screen
            // directly, skipping this class's override.
            if (viewBinding.chooseTag.isModified()) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context,
                            R.string.tag_edit_back_dialog_title,
                            R.string.tag_edit_back_dialog_confirm,
                            R.string.tag_edit_back_dialog_cancel);
                    confirmDialog.setExtraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel discards the edits and closes the screen; confirm only closes
                            // the dialog and keeps the user on this screen.
                            if (view.getId() == R.id.cancel) {
                                confirmDialog.dismiss();
                                finish();
                            } else if (view.getId() == R.id.confirm) {
                                confirmDialog.dismiss();
                            }
                        }
                    });
                }
                confirmDialog.show();
            } else {
                super.onBackPressed();
            }
        } else if (viewBinding.save == view) {
            finishWithResult();
        } else if (viewBinding.setTitle == view || viewBinding.tagTitle == view) {
            AppUtils.hideKeyboard((Activity) context);
        }
    }

    /**
     * Uses the same check and shared dialog as the back button in onClick, so the system back key
     * and the on-screen button behave alike.
     */
    @Override
    public void onBackPressed() {
        if (viewBinding.chooseTag.isModified()) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(context,
                        R.string.tag_edit_back_dialog_title,
                        R.string.tag_edit_back_dialog_confirm,
                        R.string.tag_edit_back_dialog_cancel);
                confirmDialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.cancel) {
                            confirmDialog.dismiss();
                            finish();
                        } else if (view.getId() == R.id.confirm) {
                            confirmDialog.dismiss();
                        }
                    }
                });
            }
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_live_tag_set;
    }

    /**
     * Any text still typed in chooseTag but not yet turned into a tag is added first, so it is
     * included in the result; blank or whitespace-only text is ignored.
     */
    private void finishWithResult() {

        if (!viewBinding.chooseTag.getText().trim().isEmpty())
            viewBinding.chooseTag.addTag(false, viewBinding.chooseTag.getText());
        Intent intent = new Intent();
        intent.putStringArrayListExtra("tag_result", viewBinding.chooseTag.getSelectedTag());
        setResult(RESULT_OK, intent);
        // Calls the superclass directly so the unsaved-changes dialog in this class's
        // onBackPressed is not shown after a save.
        super.onBackPressed();
    }

    /**
     * Fills a fixed list of recommended tags in display order, then renders them; clearing first
     * keeps a repeat call from duplicating entries in allTags.
     */
    private void loadTags() {
        allTags.clear();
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
        allTags.add("イケボ");
        allTags.add("カワボ");
        allTags.add("ショタボ");
        allTags.add("ロリボ");
        allTags.add("エロボ");
        allTags.add("両声類");
        allTags.add("多声類");
        allTags.add("バイノーラル");
        allTags.add("ASMR");
        allTags.add("お笑い");
        allTags.add("重低音");
        allTags.add("ダンディー");
        allTags.add("占い");
        allTags.add("講座");
        showTags();
    }

    /**
     * Hides the area when the list is empty; otherwise inflates one FrameLayout per tag, holding a
     * CheckBox as its first child.
     */
    private void showTags() {
        if (allTags.isEmpty()) {
            viewBinding.recommendTag.setVisibility(View.GONE);
        } else {
            viewBinding.recommendTag.setVisibility(View.VISIBLE);
            for (int a = 0; a < allTags.size(); a++) {
                FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_live_choose_tag_textview, null);

                final CheckBox checkBox = (CheckBox) frameLayout.getChildAt(0);
                checkBox.setText(allTags.get(a));
                // Pre-checking happens before the change listener is attached, so starting tags
                // already in chooseTag are not added a second time.
                for (String str : initialTags)
                    if (allTags.get(a).equals(str))
                        checkBox.setChecked(true);
                viewBinding.recommendTag.addView(frameLayout);
                // Captured so the listener reads the tag at this index from allTags.
                final int position = a;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            // When chooseTag refuses the tag, the box is unchecked again, which
                            // re-enters this listener with false and calls removeTag for the same
                            // text.
                            if (!viewBinding.chooseTag.addTag(true, allTags.get(position))) {
                                checkBox.setChecked(false);
                            }
                        } else {
                            viewBinding.chooseTag.removeTag(allTags.get(position));
                        }
                    }
                });
            }
        }
    }
}
