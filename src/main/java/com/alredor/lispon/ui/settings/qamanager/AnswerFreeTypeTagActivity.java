/*
 * Lets the user pick an answer type, tags and listening prices for a voice recording, then either
 * publishes an answer, publishes a voice post with optional text and images, or changes the price
 * or tags of an existing answer. The mode comes from the "from" extra set by the static start
 * helpers: start passes its caller's value, startPublish uses 2, startModifyPrice 3 and
 * startModifyTags 4. onCreate reads the extras, shows or hides layout sections for that mode,
 * fills the type list and loads tag suggestions. The complete button checks tags and routes to
 * submit when an answer object exists, or to a publish dialog when it does not. Uploads run as
 * chained callbacks (voice, then images, then publish), and results go back to the caller through
 * setResult. Price edits flow through text watchers into the diamondPrice and coinPrice fields,
 * and a confirmed price or tag change is written to HomeDataCache in onStop.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ActivityAnswerFreeTypeBinding;
import com.alredor.lispon.databinding.ItemAnswerTypeBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.UploadResult;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.alredor.lispon.view.PersonTagCheckBox;
import com.alredor.lispon.view.PersonTagLayout;
import com.alredor.lispon.view.TitleContentDialog;
import com.voice.live.lispon.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every button in the layout, and as the tag input's extra-action
 * listener so typed tags can be counted per mode.
 */
public class AnswerFreeTypeTagActivity extends BindingActivity<ActivityAnswerFreeTypeBinding> implements View.OnClickListener, PersonTagLayout.ExtraActionListener {
    private ActivityAnswerFreeTypeBinding binding;
    /**
     * Mode selector read from the "from" extra. Branches below use 0 to 4; onCreate forces it to 1
     * when the passed answer has type 3.
     */
    private int source = 0;
    private String content;
    private String voicePath;
    private int voiceDuration;
    /**
     * Stays null on the post-publishing path. Modes 3 and 4 create an empty instance so the
     * complete button routes to submit, and showPriceFields reads its listen prices.
     */
    private RecommendAnswer answer;
    private TypeAdapter typeAdapter;
    private TitleContentDialog confirmDialog;
    /**
     * Suggestion tags from the server or a built-in fallback list; each one becomes a checkbox in
     * recommendTag.
     */
    private ArrayList<String> allTags = new ArrayList<>();
    /**
     * Initial tags, used to pre-check matching suggestions. The tags actually sent are read back
     * from the chooseTag view by getSelectedTags.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Target of the price and tag change requests, and the id stored by saveModifyInfo; stays -1
     * when no extra is given.
     */
    private int answerId = -1;
    private int topicId = -1;
    private String topic = "";
    /**
     * Current diamond price. It starts from the extra and is overwritten by diamondWatcher,
     * showPriceFields and hidePriceFields; modifyPrice, publishPost and saveModifyInfo read it.
     */
    public int diamondPrice = 0;
    public int coinPrice = 0;
    /**
     * Set only after the server confirms a price or tag change, so onStop knows whether to cache
     * the new values.
     */
    private boolean modified = false;
    private ConfirmDialog ruleDialog;
    private ConfirmDialog publishDialog;

    /**
     * Voice path, duration and answer are added only when present. onCreate closes the screen if
     * an answer arrives without a path or with a duration of 3000 ms or less.
     * startActivityForResult lets publishAnswer hand the updated answer back to the caller.
     */
    public static void start(Activity activity, String voicePath, int duration, RecommendAnswer answer, int page, int source, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AnswerFreeTypeTagActivity.class);
        if (voicePath != null)
            intent.putExtra("voice_path", voicePath);
        if (duration > 0)
            intent.putExtra("voice_duration", duration);
        if (answer != null)
            intent.putExtra("answer", answer);
        intent.putExtra("index", page);
        intent.putExtra("from", source);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the price-only mode. It uses plain startActivity, so no result comes back, and the
     * change reaches other screens through HomeDataCache in onStop.
     */
    public static void startModifyPrice(Context context, int diamondPrice, int coinPrice, int answerId) {
        Intent intent = new Intent();
        intent.setClass(context, AnswerFreeTypeTagActivity.class);
        intent.putExtra("answerId", answerId);
        intent.putExtra("coin", coinPrice);
        intent.putExtra("diamond", diamondPrice);
        intent.putExtra("from", 3);
        context.startActivity(intent);
    }

    /**
     * Opens the tag-only mode with the answer's current tags, which onCreate turns into chips.
     */
    public static void startModifyTags(Context context, ArrayList<String> tags, int answerId) {
        Intent intent = new Intent();
        intent.setClass(context, AnswerFreeTypeTagActivity.class);
        intent.putExtra("answerId", answerId);
        intent.putStringArrayListExtra("tags", tags);
        intent.putExtra("from", 4);
        context.startActivity(intent);
    }

    /**
     * Post-publishing mode. No answer extra is set, so answer stays null and the complete button
     * goes through the publish dialogs; content, images and topic feed publishPost.
     */
    public static void startPublish(Activity activity, String voicePath, int duration, int page, ArrayList<String> images, String content, int topicId, String topic, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AnswerFreeTypeTagActivity.class);
        if (voicePath != null)
            intent.putExtra("voice_path", voicePath);
        if (duration > 0)
            intent.putExtra("voice_duration", duration);
        intent.putExtra("content", content);
        intent.putExtra("index", page);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("topic", topic);
        intent.putExtra("topicId", topicId);
        intent.putExtra("from", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Parallel to typeValues: entry i is the label of value typeValues[i]. For example, index 1
     * shows qa_answer_type5 and sends 5. typeIndex indexes both arrays.
     */
    public static final int[] typeNameResIds = new int[] {
        R.string.qa_answer_type0,
        R.string.qa_answer_type5,
        R.string.qa_answer_type6,
        R.string.qa_answer_type4,
        R.string.qa_answer_type1,
        R.string.qa_answer_type2,
    };

    public static final int[] typeValues = new int[] {
        0, 5, 6, 4, 1, 2,
    };

    /**
     * Row position in the type arrays, or -1 when no "index" extra was passed; the publish paths
     * map -1 to 0.
     */
    public int typeIndex;

    /**
     * Carries a row tap from TypeViewHolder back to the activity so it can update typeIndex and
     * the answer's type.
     */
    private interface OnTypeSelectListener {
        void onTypeSelected(View view, int position, AnswerTypeActivity.AnswerTypeItem item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_free_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewBinding is kept in a field so the listeners and helpers below can reach the views.
        binding = viewBinding;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        source = intent.getIntExtra("from", 0);
        voicePath = intent.getStringExtra("voice_path");
        voiceDuration = intent.getIntExtra("voice_duration", 0);
        typeIndex = intent.getIntExtra("index", -1);
        topicId = intent.getIntExtra("topicId", -1);
        answerId = intent.getIntExtra("answerId", -1);
        topic = intent.getStringExtra("topic");
        // Passing an answer requires a recording path and more than 3000 ms of audio. For example,
        // 2500 ms closes the screen before any view is set up.
        Serializable serializable = intent.getSerializableExtra("answer");
        if (serializable != null) {
            if (TextUtils.isEmpty(voicePath) || voiceDuration <= 3000) {
                finish();
                return;
            }
            answer = (RecommendAnswer) serializable;
            // The answer's own tag list object becomes selectedTags; a null list is replaced with
            // an empty one.
            selectedTags = answer.answerTags == null ? new ArrayList<String>() : answer.answerTags;
        } else {
            // Without an answer, the tags extra from startModifyTags is used, or an empty list
            // when absent.
            selectedTags = intent.getStringArrayListExtra("tags") == null ? new ArrayList<>() : intent.getStringArrayListExtra("tags");
        }
        // Existing tags are added as chips before the suggestions load, so addTagViews can
        // pre-check the matching boxes.
        for (String tag : selectedTags) {
            binding.chooseTag.addTag(false, tag);
        }
        content = intent.getStringExtra("content");
        images = intent.getStringArrayListExtra("images");
        diamondPrice = intent.getIntExtra("diamond", 0);
        coinPrice = intent.getIntExtra("coin", 0);
        // Builds one row per entry of the parallel arrays, pairing a localized label with its type
        // value.
        List<AnswerTypeActivity.AnswerTypeItem> items = new ArrayList<>(typeNameResIds.length);
        for (int i = 0; i < typeNameResIds.length; i++) {
            AnswerTypeActivity.AnswerTypeItem item = new AnswerTypeActivity.AnswerTypeItem();
            item.label = getString(typeNameResIds[i]);
            item.type = typeValues[i];
            items.add(item);
        }
        // An index outside the list selects the first row. For example, typeIndex -1 marks row 0
        // while typeIndex itself stays -1.
        if (typeIndex >= items.size() || typeIndex < 0) {
            items.get(0).selected = true;
        } else {
            items.get(typeIndex).selected = true;
        }

        // With no answer, or an answer of type 3, the rule link, the free switch and the pay-type
        // row start hidden; the price modes reopen what they need.
        if (answer == null || answer.type == 3) {
            binding.tvRule.setVisibility(View.GONE);
            binding.rlFreeAnswer.setVisibility(View.GONE);
            binding.llPayTypeSelect.setVisibility(View.GONE);
            // A type-3 answer always switches to mode 1, whatever "from" was passed, which changes
            // the title, statistics keys and the type sent by publishAnswer.
            if (answer != null && answer.type == 3) {
                source = 1;
            }
            // Price-only mode builds an answer from the price extras so showPriceFields can
            // prefill them. For example, diamond 0 and coin 50 shows the fields with only the coin
            // option selected, while 0 and 0 leaves the switch on free. Every tag and type section
            // is hidden.
            if (source == 3) {
                answer = new RecommendAnswer();
                answer.listenDiamondPrice = diamondPrice;
                answer.listenCoinPrice = coinPrice;
                binding.rlFreeAnswer.setVisibility(View.VISIBLE);
                if (answer.listenDiamondPrice > 0 || answer.listenCoinPrice > 0) {
                    showPriceFields();
                } else {
                    hidePriceFields();
                }
                binding.complete.setText("変更");
                binding.tvRule.setVisibility(View.VISIBLE);
                binding.llFreeType.setVisibility(View.GONE);
                binding.separateLine0.setVisibility(View.GONE);
                binding.separateLine.root.setVisibility(View.GONE);
                binding.setTitle.setVisibility(View.GONE);
                binding.chooseTag.setVisibility(View.GONE);
                binding.tagTitle.setVisibility(View.GONE);
                binding.recommendTag.setVisibility(View.GONE);
                binding.view.setVisibility(View.GONE);
                binding.placeholderLine.placeholderLine.setVisibility(View.GONE);
            } else if (source == 4) {
                answer = new RecommendAnswer();
                answer.answerTags = selectedTags;
                binding.complete.setText("変更");
                binding.tvRule.setVisibility(View.GONE);
                binding.llFreeType.setVisibility(View.GONE);
                binding.separateLine0.setVisibility(View.GONE);
                binding.separateLine.root.setVisibility(View.GONE);
                binding.placeholderLine.placeholderLine.setVisibility(View.GONE);
            } else if (source == 1) {
                binding.tvRule.setVisibility(View.GONE);
                binding.llFreeType.setVisibility(View.GONE);
                binding.llPayTypeSelect.setVisibility(View.GONE);
            }
        } else {
            // Normal answers start as type 0; tapping a row later replaces it through
            // typeSelectListener.
            answer.type = 0;
            // The price section appears only in modes 0 or 3 when the question carries a diamond
            // or coin price. An answer not marked free opens with its listen prices filled in.
            if ((source == 0 || source == 3) && (answer.qPrice > 0 || answer.qCoinPrice > 0)) {
                binding.tvRule.setVisibility(View.VISIBLE);
                binding.rlFreeAnswer.setVisibility(View.VISIBLE);
                binding.llFreeType.setVisibility(View.GONE);
                binding.llPayTypeSelect.setVisibility(View.VISIBLE);
                if (!answer.isFree) {
                    showPriceFields();
                } else {
                    hidePriceFields();
                }
            } else {
                binding.tvRule.setVisibility(View.GONE);
                binding.rlFreeAnswer.setVisibility(View.GONE);
                // The free-answer type row is shown only in mode 0.
                if (source == 0) {
                    binding.llFreeType.setVisibility(View.VISIBLE);
                } else {
                    binding.llFreeType.setVisibility(View.GONE);
                }
                binding.llPayTypeSelect.setVisibility(View.GONE);
            }
        }

        // Header text per mode; post publishing (2) shares the listen-setting title with modes 0
        // and 1.
        switch (source) {
            case 0:
            case 1:
            case 2:
                binding.goBack.setText(getResources().getText(R.string.setting_listen_title));
                break;
            case 3:
                binding.goBack.setText(getResources().getText(R.string.modify_price));
                break;
            case 4:
                binding.goBack.setText(getResources().getText(R.string.modify_tags));
                break;
        }
        typeAdapter = new TypeAdapter(context, typeSelectListener);
        binding.rcvTypes.setLayoutManager(new LinearLayoutManager(context));
        binding.rcvTypes.setHasFixedSize(true);
        binding.rcvTypes.setAdapter(typeAdapter);
        binding.goBack.setOnClickListener(this);
        binding.switchFreeAnswer.setOnClickListener(this);
        binding.payPriceSet.setOnClickListener(this);
        binding.freePriceSet.setOnClickListener(this);
        binding.tvPayTypeTitle.setOnClickListener(this);
        binding.tvRule.setOnClickListener(this);
        typeAdapter.setItems(items);
        binding.complete.setOnClickListener(this);
        // Deleting a chip unchecks the suggestion with the same text. This relies on each
        // suggestion being a FrameLayout with its checkbox at child 0, as addTagViews builds them.
        binding.chooseTag.setOnTagDeleteListener(new PersonTagLayout.TagDeleteListener() {
            @Override
            public void onTagDeleted(String tag) {
                for (int i = 0; i < binding.recommendTag.getChildCount(); i++) {
                    FrameLayout linearLayout = (FrameLayout) binding.recommendTag.getChildAt(i);
                    CheckBox tagName = (CheckBox) linearLayout.getChildAt(0);
                    if (tagName.getText().toString().equals(tag)) {
                        tagName.setChecked(false);
                    }
                }
            }
        });
        // Focus marks the coin option as selected. On blur, empty text deselects it, and 0 or
        // anything above 100000 clears the text and deselects it, with a toast only for the upper
        // bound. For example, "150000" shows the range toast and empties the field. Non-numeric
        // text is caught and left unchanged.
        binding.freeQueryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.freePriceSet.setSelected(true);
                } else {
                    String s = String.valueOf(binding.freeQueryEt.getText().toString());
                    try {
                        if (TextUtils.isEmpty(s)) {
                            binding.freePriceSet.setSelected(false);
                            binding.freeQueryEt.setText("");
                        } else {
                            int coinPrice = Integer.parseInt(s);
                            if (coinPrice > 100000 || coinPrice == 0) {
                                if (coinPrice > 100000) {
                                    ToastUtil.showResId(R.string.setting_answer_price_range);
                                }
                                binding.freePriceSet.setSelected(false);
                                binding.freeQueryEt.setText("");
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same focus rules as the coin field, applied to the diamond price field and its selector.
        binding.payQueryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    binding.payPriceSet.setSelected(true);
                } else {
                    String s = String.valueOf(binding.payQueryEt.getText().toString());
                    try {
                        if (TextUtils.isEmpty(s)) {
                            binding.payPriceSet.setSelected(false);
                            binding.payQueryEt.setText("");
                        } else {
                            int diamondPrice = Integer.parseInt(s);
                            if (diamondPrice > 100000 || diamondPrice == 0) {
                                if (diamondPrice > 100000) {
                                    ToastUtil.showResId(R.string.setting_answer_price_range);
                                }
                                binding.payPriceSet.setSelected(false);
                                binding.payQueryEt.setText("");
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Typing in the tag input then triggers onExtraAction, which records a per-mode statistic.
        binding.chooseTag.setInputExtraAction(this);
        // Suggestions load asynchronously; their checkboxes appear when the callback runs.
        loadTags();
    }

    private void submit() {
        // The dialog is built once; its save or modify wording depends on the mode at first use,
        // and source does not change after onCreate.
        if (confirmDialog == null) {
            confirmDialog = new TitleContentDialog(
                AnswerFreeTypeTagActivity.this,
                (source == 0 || source == 1) ? R.string.qa_dialog_save_title : R.string.qa_dialog_modify_title,
                (source == 0 || source == 1) ? R.string.qa_dialog_save_msg : R.string.qa_dialog_modify_msg);
        }
        // The click listener is set again on every call, replacing the previous one on the reused
        // dialog.
        confirmDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cancel) {
                    confirmDialog.dismiss();
                } else if (v.getId() == R.id.confirm) {
                    int diamondPrice = 0;
                    int coinPrice = 0;
                    // Prices are read only while the free switch is visible, and only from
                    // selected options. For example, pay selected with "500" and free unselected
                    // gives diamond 500 and coin 0; any value over 100000 aborts with a toast and
                    // the dialog stays open.
                    if (binding.switchFreeAnswer.getVisibility() == View.VISIBLE) {
                        String payPrice = "";
                        String freePrice = "";
                        if (binding.payPriceSet.isSelected()) {
                            payPrice = String.valueOf(binding.payQueryEt.getText());
                        }
                        if (binding.freePriceSet.isSelected()) {
                            freePrice = String.valueOf(binding.freeQueryEt.getText());
                        }
                        diamondPrice = TextUtils.isEmpty(payPrice) ? 0 : Integer.valueOf(payPrice);
                        coinPrice = TextUtils.isEmpty(freePrice) ? 0 : Integer.valueOf(freePrice);
                        if (diamondPrice > 100000 || coinPrice > 100000) {
                            ToastUtil.showResId(R.string.setting_answer_price_range);
                            return;
                        }
                    }
                    // Loading is shown before the voice upload starts, and the dialog closes right
                    // away; the upload callbacks hide the loading.
                    showLoading();
                    uploadVoiceAndPublish(new File(voicePath), voiceDuration, diamondPrice, coinPrice, getSelectedTags());
                    confirmDialog.dismiss();
                }
            }
        });
        // Modes 0 and 1 ask for confirmation first, while the price and tag modes send their
        // request immediately.
        switch (source) {
            case 0:
            case 1:
                confirmDialog.show();
                break;
            // The locals here only gate the 100000 limit; modifyPrice sends the diamondPrice and
            // coinPrice fields that the watchers keep up to date.
            case 3:
                int diamondPrice = 0;
                int coinPrice = 0;
                String payPrice = "";
                String freePrice = "";
                if (binding.payPriceSet.isSelected()) {
                    payPrice = String.valueOf(binding.payQueryEt.getText());
                }
                if (binding.freePriceSet.isSelected()) {
                    freePrice = String.valueOf(binding.freeQueryEt.getText());
                }
                diamondPrice = TextUtils.isEmpty(payPrice) ? 0 : Integer.valueOf(payPrice);
                coinPrice = TextUtils.isEmpty(freePrice) ? 0 : Integer.valueOf(freePrice);
                if (diamondPrice > 100000 || coinPrice > 100000) {
                    ToastUtil.showResId(R.string.setting_answer_price_range);
                    return;
                }
                showLoading();
                modifyPrice();
                break;
            case 4:
                showLoading();
                modifyTags();
                break;
        }
    }

    /**
     * Duration is turned into whole seconds by integer division, so 4500 ms becomes 4. A null
     * response, a failed body or missing data ends in onRequestFailed.
     */
    private void uploadVoiceAndPublish(File file, int duration, int diamondPrice, int coinPrice, List<String> tags) {
        long seconds = duration / 1000;
        RemoteApi.uploadVaQaVoice(file, new Callback<LspResponse<UploadResult>>() {
            @Override
            public void onResponse(Call<LspResponse<UploadResult>> call, Response<LspResponse<UploadResult>> response) {
                if (response == null || response.body() == null || !response.body().isSuccess() || response.body().data == null) {
                    onRequestFailed();
                    return;
                }
                publishAnswer(seconds, response.body().data.url, response.body().data.fileName, diamondPrice, coinPrice, tags);
            }

            @Override
            public void onFailure(Call<LspResponse<UploadResult>> call, Throwable t) {
                onRequestFailed();
            }
        });
    }

    private void publishAnswer(long seconds, String url, String fileName, int diamondPrice, int coinPrice, List<String> tags) {
        // Without an answer there is nothing to publish against, so nothing is sent.
        if (answer == null) {
            return;
        }
        // Mode 1 always publishes type 3. Otherwise the row index, with -1 treated as 0, selects a
        // value from AnswerTypeActivity.typeValues.
        int index = typeIndex == -1 ? 0 : typeIndex;
        int type = 0;
        if (source == 1) {
            type = 3;
        } else {
            type = AnswerTypeActivity.typeValues[index];
        }
        // Type 3 answers are sent against officalQaId, all others against answer.id.
        long answerId = type == 3 ? answer.officalQaId : answer.id;
        RemoteApi.uploadAnswer(answerId, answer.aContent, fileName, type, diamondPrice, coinPrice, tags, seconds, new Callback<LspResponse<Object>>() {
            @Override
            public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                // A failed body shows the server's errmsg; a missing body or response falls back
                // to the generic network error.
                if (response == null || response.body() == null || !response.body().isSuccess()) {
                    if (response != null && response.body() != null) {
                        hideLoading();
                        ToastUtil.showText(response.body().errmsg);
                    } else {
                        onRequestFailed();
                    }
                    return;
                }

                hideLoading();
                Intent intent = new Intent();
                // On success the answer is updated with the uploaded URL, seconds, prices and
                // tags, status 1 is set, and the answer is returned as the result.
                answer.aVoice = url;
                answer.aVoiceSeconds = (int) seconds;
                answer.status = 1;
                answer.listenCoinPrice = coinPrice;
                answer.listenDiamondPrice = diamondPrice;
                answer.answerTags = getSelectedTags();
                intent.putExtra("answer", answer);
                if (answer.type == 3) {
                    // The returned id is read only for type 3. A JSON number in an Object field
                    // arrives as a Double and is converted to a long extra.
                    if (response.body().data != null && response.body().data instanceof Double) {
                        intent.putExtra("answerId", ((Double) response.body().data).longValue());
                    }
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                onRequestFailed();
            }
        });
    }

    /**
     * Publishing a post uploads the voice first; with no images and no text nothing further is
     * sent, and the loading ends with a request for content.
     */
    private void uploadAndPublish() {
        // Loading starts here because both publish dialogs call this directly, without showing
        // loading first.
        File file = new File(voicePath);
        showLoading();
        long seconds = voiceDuration / 1000;
        RemoteApi.uploadVaQaVoice(file, new Callback<LspResponse<UploadResult>>() {
            @Override
            public void onResponse(Call<LspResponse<UploadResult>> call, Response<LspResponse<UploadResult>> response) {
                if (response == null || response.body() == null || !response.body().isSuccess() || response.body().data == null) {
                    hideLoading();
                    ToastUtil.showResId(R.string.publish_send_failed);
                    return;
                }
                String fileName = response.body().data.fileName;
                if (images == null || images.size() <= 0) {
                    if (!TextUtils.isEmpty(content)) {
                        int index = typeIndex == -1 ? 0 : typeIndex;
                        // Text-only post: image names and sizes are null and withImage is false,
                        // so the statistic key stays publish_voice_with_text.
                        publishPost(content, seconds, fileName, null, null, AnswerTypeActivity.typeValues[index], false, diamondPrice, coinPrice, getSelectedTags());
                    } else {
                        hideLoading();
                        ToastUtil.showResId(R.string.publish_not_context_tips);
                    }
                } else {
                    publishWithImages(seconds, fileName);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<UploadResult>> call, Throwable t) {
                hideLoading();
                ToastUtil.showResId(R.string.publish_send_failed);
            }
        });
    }

    private void publishWithImages(long seconds, String voiceFileName) {
        // Images are uploaded only when the list is non-empty, and the text-only branch in
        // uploadAndPublish handles the other case. The post is published only after every image
        // has been stored.
        if (images != null && images.size() > 0) {
            RemoteApi.uploadImages(images, new LegacyCallback<LspResponse<List<UploadImageInfo>>>() {
                @Override
                public void onCallback(LspResponse<List<UploadImageInfo>> response) {
                    if (response == null || !response.isSuccess()) {
                        if (response == null || TextUtils.isEmpty(response.errmsg)) {
                            ToastUtil.showResId(R.string.publish_send_failed);
                        } else {
                            // Error codes 4100 and 294 are shown as the no-coin message, 351 as
                            // the already-paid message, and other codes as the server text.
                            if (response.errno == 4100 || response.errno == 294) {
                                response.errmsg = context.getResources().getString(R.string.no_coin_tips);
                            } else if (response.errno == 351) {
                                response.errmsg = LisponApp.getInstance().getResources().getString(R.string.had_pay);
                            }
                            ToastUtil.showText(response.errmsg);
                        }
                        hideLoading();
                        return;
                    }

                    // Names and sizes are comma-joined in the same order as the response. For
                    // example, two images of 640x480 and 800x600 give sizes "640_480,800_600".
                    StringBuilder imageNames = new StringBuilder();
                    StringBuilder imageSizes = new StringBuilder();
                    for (UploadImageInfo info : response.data) {
                        if (imageNames.length() > 0) {
                            imageNames.append(",");
                        }
                        imageNames.append(info.fileName);

                        if (imageSizes.length() > 0) {
                            imageSizes.append(",");
                        }
                        imageSizes.append(info.width + "_" + info.height);
                    }
                    // An empty content is sent as an empty string so a post can carry only the
                    // voice and images.
                    String text = !TextUtils.isEmpty(content) ? content : "";
                    int index = typeIndex == -1 ? 0 : typeIndex;
                    publishPost(text, seconds, voiceFileName, imageNames.toString(), imageSizes.toString(), AnswerTypeActivity.typeValues[index], true, diamondPrice, coinPrice, getSelectedTags());
                }
            });
        }
    }

    private void publishPost(String content, long seconds, String voiceFileName, String imageNames, String imageSizes, int type, boolean withImage, int diamondPrice, int coinPrice, List<String> tags) {
        // Text with images records publish_voice_with_all, images only record
        // publish_voice_with_image, and anything else, including text alone, records
        // publish_voice_with_text.
        String statKey = "publish_voice_with_text";
        if (!TextUtils.isEmpty(content) && withImage) {
            statKey = "publish_voice_with_all";
        } else if (TextUtils.isEmpty(content) && withImage) {
            statKey = "publish_voice_with_image";
        }
        StatisticHelper2.recordOnce(statKey);
        // A missing topic id (-1) is sent as an empty string, while the topic text is passed
        // unchanged.
        RemoteApi.publishVoice(content, voiceFileName, seconds, imageNames, imageSizes, type, topicId == -1 ? "" : String.valueOf(topicId), topic, diamondPrice, coinPrice, tags, new LegacyCallback<LspResponse<Object>>() {
            @Override
            public void onCallback(LspResponse<Object> response) {
                // Loading is hidden before any branch, so every outcome leaves the screen usable.
                hideLoading();
                if (response != null) {
                    if (response.isSuccess()) {
                        Intent intent = new Intent();
                        // A numeric id returned as Double becomes the "tag.id" result. A topic id
                        // counts as joining a topic; a topic name without an id counts as creating
                        // one. With no id, only a success toast appears, but the screen still
                        // closes.
                        if (response.data != null && response.data instanceof Double) {
                            intent.putExtra("tag.id", ((Double) response.data).intValue());
                            setResult(Activity.RESULT_OK, intent);
                            if (topicId != -1) {
                                StatisticHelper2.recordOnce("join_topic_success");
                            } else if (topicId == -1 && !TextUtils.isEmpty(topic)) {
                                StatisticHelper2.recordOnce("create_topic_success");
                            }
                        } else {
                            ToastUtil.showResId(R.string.publish_send_sucessful);
                        }
                        finish();
                    } else if (response.errno == 501) {
                        StatisticHelper2.recordOnce("topic_is_deleted");
                        if (!destroyed) {
                            ConfirmDialog dialog = new ConfirmDialog(AnswerFreeTypeTagActivity.this, R.string.topic_is_closed, false);
                            dialog.show();
                            dialog.setExtraClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else if (response.errno == 502) {
                        if (!destroyed) {
                            ConfirmDialog dialog = new ConfirmDialog(AnswerFreeTypeTagActivity.this, R.string.your_content_contains_block_word, false);
                            dialog.show();
                            dialog.setExtraClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else if (response.errno == 503) {
                        if (!destroyed) {
                            ConfirmDialog dialog = new ConfirmDialog(AnswerFreeTypeTagActivity.this, R.string.topic_contains_special_word, false);
                            dialog.show();
                            dialog.setExtraClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        ToastUtil.showResId(R.string.publish_send_failed);
                    }
                } else {
                    ToastUtil.showResId(R.string.publish_send_failed);
                }
            }
        });
    }

    private void showPublishConfirm() {
        // Does nothing when the activity is destroyed or not in the foreground, and the reused
        // dialog is not shown twice while already visible.
        if (isDestroyed() || !resumed) {
            return;
        }
        if (publishDialog == null) {
            publishDialog = new ConfirmDialog(context, R.string.publish_send_title, R.string.publish_send, R.string.cancel, true);
        } else if (publishDialog.isShowing()) {
            return;
        }
        publishDialog.show();
        publishDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    // Confirm starts the upload without dismissing the dialog.
                    uploadAndPublish();
                } else {
                    publishDialog.dismiss();
                }
            }
        });
    }

    /**
     * First-publish variant of the confirm dialog that adds the rule notice text.
     */
    private void showPublishRuleDialog() {
        if (isDestroyed() || !resumed) {
            return;
        }
        if (ruleDialog == null) {
            ruleDialog = new ConfirmDialog(context, R.string.publish_rule_title, R.string.publish_send, R.string.cancel, true);
        } else if (ruleDialog.isShowing()) {
            return;
        }
        ruleDialog.setMessage(context.getResources().getText(R.string.publish_rule_notice));
        ruleDialog.show();
        ruleDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm) {
                    uploadAndPublish();
                    // After the first confirm, the preference flips, so later complete taps go to
                    // showPublishConfirm.
                    LisponPrefs.putBooleanAsync("first_show_publish_dialog", false);
                } else {
                    ruleDialog.dismiss();
                }
            }
        });
    }

    private void modifyPrice() {
        // Sends the field prices, not values read from the inputs at this moment. A true result
        // marks the change for caching and closes the screen; false or an error shows the network
        // error.
        RemoteApi.modifyPrice(diamondPrice, coinPrice, answerId, new AccountCallback<LspResponse<Boolean>>() {
            @Override
            public void onCallback(LspResponse<Boolean> model) {
                if (model.data) {
                    ToastUtil.showResId(R.string.modify_price_finish);
                    StatisticHelper2.recordOnce("answer_modify_price_success");
                    modified = true;
                    finish();
                } else {
                    onRequestFailed();
                }
            }

            @Override
            public void onError(int errCode, int errMsgRes) {
                onRequestFailed();
            }
        });
    }

    private void modifyTags() {
        // Sends the chips from getSelectedTags, including any text still typed in the input. It
        // finishes the same way as modifyPrice.
        RemoteApi.modifyTags(getSelectedTags(), answerId, new AccountCallback<LspResponse<Boolean>>() {
            @Override
            public void onCallback(LspResponse<Boolean> model) {
                if (model.data) {
                    ToastUtil.showResId(R.string.modify_tag_finish);
                    StatisticHelper2.recordOnce("answer_modify_tag_success");
                    modified = true;
                    finish();
                } else {
                    onRequestFailed();
                }
            }

            @Override
            public void onError(int errCode, int errMsgRes) {
                onRequestFailed();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs after a successful change has finished the screen, so the cache is updated as the
        // screen goes away.
        if (modified) {
            saveModifyInfo();
        }
    }

    private void saveModifyInfo() {
        AnswerModifyInfo info = new AnswerModifyInfo();
        info.id = answerId;
        // The timestamp comes from elapsedRealtime, time since boot, not wall-clock time.
        info.lastUpdateTime = SystemClock.elapsedRealtime();
        info.tags = getSelectedTags();
        info.listenDiamondPrice = diamondPrice;
        info.listenCoinPrice = coinPrice;
        // Free only when both prices are zero; for example, coin 0 and diamond 20 is not free.
        info.isFree = (coinPrice == 0 && diamondPrice == 0) ? true : false;
        HomeDataCache.getInstance().updateAnswerModifyInfo(info);
    }

    /**
     * Requires a non-null answer, because the prefill reads its listen prices.
     */
    private void showPriceFields() {
        binding.switchFreeAnswer.setChecked(false);
        binding.priceSetLayout.setVisibility(View.VISIBLE);
        binding.payPriceSet.setSelected(answer.listenDiamondPrice > 0);
        diamondPrice = answer.listenDiamondPrice;
        String price = String.valueOf(answer.listenDiamondPrice);
        // The input allows at least 6 digits, or more when the existing price is longer. For
        // example, a price of 1234567 allows 7.
        int length = price.length() < 6 ? 6 : price.length();
        binding.payQueryEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(length, R.string.setting_answer_price_range)});
        binding.payQueryEt.setText(answer.listenDiamondPrice > 0 ? price : "");
        if (answer.listenDiamondPrice > 0) {
            binding.payQueryEt.setSelection(price.length());
        }
        // Removing before adding keeps a single watcher on the field when this method runs again
        // after the free switch is toggled.
        binding.payQueryEt.removeTextChangedListener(diamondWatcher);
        binding.payQueryEt.addTextChangedListener(diamondWatcher);

        binding.freePriceSet.setSelected(answer.listenCoinPrice > 0);
        String price2 = String.valueOf(answer.listenCoinPrice);
        int length2 = price2.length() >= 6 ? price2.length() : 6;
        binding.freeQueryEt.setFilters(new InputFilter[]{new MaxLengthInputFilter(length2, R.string.setting_answer_price_range)});
        binding.freeQueryEt.setText(answer.listenCoinPrice > 0 ? price2 : "");
        if (answer.listenCoinPrice > 0) {
            binding.freeQueryEt.setSelection(price2.length());
        }
        binding.freeQueryEt.removeTextChangedListener(coinWatcher);
        binding.freeQueryEt.addTextChangedListener(coinWatcher);
    }

    /**
     * Zeroing both fields makes any later submit, modification or cache write treat the answer as
     * free.
     */
    private void hidePriceFields() {
        binding.switchFreeAnswer.setChecked(true);
        binding.priceSetLayout.setVisibility(View.GONE);
        binding.freePriceSet.setSelected(false);
        binding.payPriceSet.setSelected(false);
        diamondPrice = 0;
        coinPrice = 0;
    }

    /**
     * Keeps answer.type, typeIndex and the adapter's single selected row in step when a row is
     * tapped.
     */
    private OnTypeSelectListener typeSelectListener = new OnTypeSelectListener() {
        @Override
        public void onTypeSelected(View view, int position, AnswerTypeActivity.AnswerTypeItem item) {
            if (answer != null) {
                answer.type = item.type;
            }
            typeIndex = position;
            typeAdapter.selectType(position);
        }
    };

    private void loadTags() {
        // Clearing first matters because the callback appends; onCreate is the only caller shown,
        // and the views are added once per result.
        allTags.clear();
        RemoteApi.getQaTags(new LegacyCallback<LspResponse<List<String>>>() {
            @Override
            public void onCallback(LspResponse<List<String>> model) {
                // A failed request or an empty list falls back to the built-in suggestion list.
                if (model == null || model.data == null || model.data.size() <= 0) {
                    //warning!! hard code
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
                    addTagViews();
                } else {
                    allTags.addAll(model.data);
                    addTagViews();
                }
            }
        });
    }

    /**
     * Hides the suggestion area when no tags exist. Otherwise it inflates one checkbox per tag,
     * pre-checks and restyles those found in selectedTags, and wires each box to add or remove the
     * matching chip.
     */
    private void addTagViews() {
        if (allTags.isEmpty()) {//不显示
            binding.recommendTag.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < allTags.size(); i++) {
                FrameLayout linearLayout = (FrameLayout) LayoutInflater.from(AnswerFreeTypeTagActivity.this).inflate(R.layout.item_person_tag_textview, null);
                PersonTagCheckBox tagName = (PersonTagCheckBox) linearLayout.getChildAt(0);
                if (!TextUtils.isEmpty(allTags.get(i))) {
                    tagName.setTextAndStroke(allTags.get(i));
                }
                for (String tag : selectedTags) {
                    if (allTags.get(i).equals(tag)) {
                        tagName.setChecked(true);
                        if (!TextUtils.isEmpty(allTags.get(i))) {
                            tagName.setTextAndBackground(allTags.get(i));
                        }
                    }
                }
                binding.recommendTag.addView(linearLayout);
                // A copy of the loop index, fixed for the listener to use when it runs.
                int position = i;
                tagName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (source == 0) {
                            StatisticHelper2.recordOnce("answer_click_tag");
                        } else if (source == 1) {
                            StatisticHelper2.recordOnce("answer_offical_click_tag");
                        } else if (source == 2) {
                            StatisticHelper2.recordOnce("answer_self_click_tag");
                        }
                        // The box is already toggled when the click arrives. A checked box adds a
                        // chip, and if chooseTag refuses the tag the box is unchecked again; an
                        // unchecked box removes the chip.
                        if (tagName.isChecked()) {
                            boolean addSuccess = binding.chooseTag.addTag(true, allTags.get(position));
                            if (!addSuccess) {
                                tagName.setChecked(false);
                            }
                        } else {
                            binding.chooseTag.removeTag(allTags.get(position));
                        }
                    }
                });
            }
        }
    }

    private ArrayList<String> getSelectedTags() {
        // Each call first commits whatever is still typed in the input as a chip, so the returned
        // list includes pending text.
        if (!binding.chooseTag.getText().trim().isEmpty()) {
            binding.chooseTag.addTag(false, binding.chooseTag.getText());
        }
        return binding.chooseTag.getSelectedTag();
    }

    /**
     * Shared failure path: hides loading and shows the generic network error.
     */
    private void onRequestFailed() {
        hideLoading();
        showNetworkError();
    }

    private void toggleFieldSelection(TextView priceSet, EditText priceInput, TextView otherSet) {
        if (priceSet == null || priceInput == null || otherSet == null) {
            return;
        }
        // Deselecting clears the input, and the watcher then sets that price to 0. Selecting moves
        // focus into the input, where the focus listener also marks it selected.
        boolean wasSelected = priceSet.isSelected();
        priceSet.setSelected(!wasSelected);
        if (wasSelected) {
            priceInput.setText("");
        } else {
            priceInput.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == binding.complete) {
            if (answer != null) {
                // At least one tag is required, except in price mode. When an answer exists the
                // request goes through submit.
                if (getSelectedTags() != null && getSelectedTags().size() != 0 || source == 3) {
                    submit();
                } else {
                    ToastUtil.showText("少なくとも一つのタグを入力してください。");
                }
            } else {
                if (getSelectedTags() == null || getSelectedTags().size() == 0) {
                    ToastUtil.showText("少なくとも一つのタグを入力してください。");
                } else {
                    // The preference defaults to true, so the rule dialog appears until the user
                    // first confirms it.
                    boolean isFirst = LisponPrefs.getBoolean2("first_show_publish_dialog", true);
                    if (isFirst) {
                        showPublishRuleDialog();
                    } else {
                        showPublishConfirm();
                    }
                }
            }
        } else if (view == binding.goBack) {
            finish();
        } else if (binding.switchFreeAnswer == view) {
            // By the time this runs the click has already toggled the switch. Checked means free,
            // so the prices are hidden and zeroed; unchecked reopens the fields with the coin
            // option preselected.
            if (binding.switchFreeAnswer.isChecked()) {
                binding.switchFreeAnswer.setChecked(true);
                hidePriceFields();
            } else {
                binding.switchFreeAnswer.setChecked(false);
                showPriceFields();
                binding.freePriceSet.setSelected(true);
            }
        } else if (binding.freePriceSet == view) {
            toggleFieldSelection(binding.freePriceSet, binding.freeQueryEt, binding.payPriceSet);
        } else if (binding.payPriceSet == view) {
            toggleFieldSelection(binding.payPriceSet, binding.payQueryEt, binding.freePriceSet);
        } else if (binding.tvPayTypeTitle == view) {
            // Opens the type picker with request code 12, which onActivityResult handles.
            AnswerTypeActivity.start(this, null, 0, null, typeIndex, 12);
        } else if (binding.tvRule == view) {
            StatisticHelper2.recordOnce("my_income_rule_click");
            // Opens the income rules page in the in-app web view, titled with the price-rule
            // string.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("intent_extra_key_url", "http://app.example/wallet/");
            intent.putExtra(WebActivity.titleExtraKey, getString(R.string.setting_answer_price_rule_tip));
            startActivity(intent);
        }

    }

    private TextWatcher diamondWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = String.valueOf(s);
            try {
                // Values above 100000 show a toast and keep the previous price; empty text sets the
                // price to 0.
                if (!TextUtils.isEmpty(str) && Integer.parseInt(str) > 100000) {
                    ToastUtil.showResId(R.string.setting_answer_price_range);
                } else {
                    // Each edit updates the diamond price field directly. Text that is not a
                    // number is caught, and the previous price is kept.
                    diamondPrice = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    private TextWatcher coinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = String.valueOf(editable);
            try {
                // Mirrors diamondWatcher for the coin price: over 100000 shows a toast and keeps
                // the old value, empty text gives 0, and non-numeric text is ignored.
                if (!TextUtils.isEmpty(str) && Integer.parseInt(str) > 100000) {
                    ToastUtil.showResId(R.string.setting_answer_price_range);
                } else {
                    coinPrice = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 12 comes from the type picker; a changed index updates typeIndex and the label
        // from typeNameResIds.
        switch (requestCode) {
            case 12:
                int newPosition = data.getIntExtra("index", -1);
                if (typeIndex != newPosition) {
                    typeIndex = newPosition;
                    binding.tvLabel.setText(typeNameResIds[typeIndex]);
                }
                break;
        }
    }

    @Override
    public void onExtraAction() {
        // Counts typed tags per mode; the price and tag modes record nothing.
        if (source == 0) {
            StatisticHelper2.recordOnce("answer_input_tag");
        } else if (source == 1) {
            StatisticHelper2.recordOnce("answer_offical_input_tag");
        } else if (source == 2) {
            StatisticHelper2.recordOnce("answer_self_input_tag");
        }
    }

    /**
     * Binds one type row, showing the check mark for the selected item and reporting taps with the
     * adapter position and that row's item.
     */
    private static class TypeViewHolder extends BaseAdapter2.ViewHolder<ItemAnswerTypeBinding, AnswerTypeActivity.AnswerTypeItem> {
        private OnTypeSelectListener listener;

        public TypeViewHolder(View itemView, OnTypeSelectListener listener) {
            super(itemView);
            this.listener = listener;
        }

        @Override
        public void bindData(AnswerTypeActivity.AnswerTypeItem item) {
            binding.tvType.setText(item.label);
            if (item.selected) {
                binding.ivSelected.setVisibility(View.VISIBLE);
            } else {
                binding.ivSelected.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTypeSelected(v, getAdapterPosition(), getData());
                    }
                }
            });
        }
    }

    /**
     * Row adapter for the answer types; selectType keeps exactly one item selected and redraws
     * every row.
     */
    private static class TypeAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, AnswerTypeActivity.AnswerTypeItem> {
        private OnTypeSelectListener listener;

        private TypeAdapter(Context context, OnTypeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_answer_type, parent, false);
        }

        @Override
        public BaseAdapter2.ViewHolder newViewHolder(View itemView, int viewType) {
            return new TypeViewHolder(itemView, listener);
        }

        public void selectType(int position) {
            for (AnswerTypeActivity.AnswerTypeItem item : items) {
                item.selected = false;
            }
            items.get(position).selected = true;
            notifyDataSetChanged();
        }
    }
}
