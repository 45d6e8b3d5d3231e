/*
 * Screen that lets the user pick an answer type from a fixed list. It either returns the chosen
 * index or, when a RecommendAnswer was passed in, uploads the recorded voice and submits the
 * answer. onCreate builds the items from two parallel arrays, marks the preselected one and seeds
 * answer.type. A tap goes from the view holder through itemListener, which updates selectedIndex,
 * answer.type and the adapter's selection together. Completing with an answer asks for
 * confirmation and then chains uploadVoice into submitAnswer, returning the updated answer through
 * setResult.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.databinding.ActivityAnswerTypeBinding;
import com.alredor.lispon.databinding.ItemAnswerTypeBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UploadResult;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.TitleContentDialog;
import com.voice.live.lispon.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerTypeActivity extends BindingActivity<ActivityAnswerTypeBinding> implements View.OnClickListener {


    /**
     * typeLabelResIds and typeValues are parallel arrays: row i shows typeLabelResIds[i] and
     * carries typeValues[i], so both must keep the same length and order. For example, row 3 maps
     * to type 4.
     */
    public static final int[] typeLabelResIds = new int[]{R.string.qa_answer_type0, R.string.qa_answer_type5, R.string.qa_answer_type6,
            R.string.qa_answer_type4, R.string.qa_answer_type1, R.string.qa_answer_type2};
    public static final int[] typeValues = new int[]{0, 5, 6, 4, 1, 2};

    private ActivityAnswerTypeBinding mViewBindings;
    private String voicePath;
    private int voiceDuration;
    private RecommendAnswer answer;

    private TitleContentDialog confirmDialog;
    private AnswerTypeAdapter adapter;

    /**
     * Optional extras are added only when present: a null path, a duration of 0 or less, or a null
     * answer is left out, and onCreate then reads its defaults.
     */
    public static void start(Activity context, String path, int duration, RecommendAnswer answer, int index, int requestCode) {

        Intent intent = new Intent(context, AnswerTypeActivity.class);
        if (path != null) {
            intent.putExtra("voice_path", path);
        }
        if (duration > 0) {
            intent.putExtra("voice_duration", duration);
        }
        if (answer != null) {
            intent.putExtra("answer", answer);
        }
        intent.putExtra("index", index);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * A position in the displayed list, not a type value; it is -1 when the caller passed none.
     */
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBindings = viewBinding;

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        voicePath = intent.getStringExtra("voice_path");
        voiceDuration = intent.getIntExtra("voice_duration", 0);
        selectedIndex = intent.getIntExtra("index", -1);
        Serializable answerSer = intent.getSerializableExtra("answer");
        if (answerSer != null) {
            // With an answer, a non-empty voice path and a duration above 3000 ms are required.
            // Exactly 3000 ms closes the screen without setting a result.
            if (TextUtils.isEmpty(voicePath) || voiceDuration <= 3 * 1000) {
                finish();
                return;
            }
            answer = (RecommendAnswer) answerSer;

        }

        List<AnswerTypeItem> typeItems = new ArrayList<AnswerTypeItem>(typeLabelResIds.length);
        for (int i = 0; i < typeLabelResIds.length; i++) {
            AnswerTypeItem typeItem = new AnswerTypeItem();
            typeItem.label = getString(typeLabelResIds[i]);
            typeItem.type = typeValues[i];
            typeItems.add(typeItem);
        }

        // Out-of-range indexes, including the -1 default, fall back to the first row, which has
        // type 0.
        if (selectedIndex < typeItems.size() && selectedIndex >= 0) {
            typeItems.get(selectedIndex).selected = true;
        } else {
            typeItems.get(0).selected = true;
        }

        if (answer != null) {
            // The type starts as the preselected item's type and changes when the user taps an item.
            answer.type = (selectedIndex < typeItems.size() && selectedIndex >= 0)
                    ? typeItems.get(selectedIndex).type : typeItems.get(0).type;
        }

        adapter = new AnswerTypeAdapter(context, itemListener);
        mViewBindings.rcvTypes.setLayoutManager(new LinearLayoutManager(context));
        mViewBindings.rcvTypes.setHasFixedSize(true);
        mViewBindings.rcvTypes.setAdapter(adapter);
        mViewBindings.goBack.setOnClickListener(this);
        adapter.setItems(typeItems);
        mViewBindings.complete.setOnClickListener(this);
    }


    /**
     * The dialog is created once and reused, but its click listener is replaced on every call.
     */
    private void showSaveDialog() {
        if (confirmDialog == null) {
            confirmDialog = new TitleContentDialog(this, R.string.qa_dialog_save_title, R.string.qa_dialog_save_msg);
        }

        confirmDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.cancel) {
                    confirmDialog.dismiss();
                } else if (view.getId() == R.id.confirm) {
                    showLoading();
                    // Loading is shown before the upload and cleared either in submitAnswer's
                    // callbacks or in onRequestFailed.
                    uploadVoice(new File(voicePath), voiceDuration);
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer_type;
    }

    @Override
    public void onClick(View v) {
        // Without an answer the screen acts as a plain picker and returns the selected index under
        // the same "index" key it was launched with.
        if (v == mViewBindings.complete) {
            if (answer != null) {
                showSaveDialog();

            } else {
                Intent intent = new Intent();
                intent.putExtra("index", selectedIndex);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v == mViewBindings.goBack) {
            finish();
        }
    }

    private void uploadVoice(File file, int duration) {

        // Integer division truncates to whole seconds; for example, 4700 ms becomes 4.
        final long voiceSeconds = duration / 1000;
        RemoteApi.uploadVaQaVoice(file, new Callback<LspResponse<UploadResult>>() {
            @Override
            public void onResponse(Call<LspResponse<UploadResult>> call, Response<LspResponse<UploadResult>> response) {

                // A missing response, missing body, failed success flag or missing data all count
                // as failure.
                if (response == null || response.body() == null || !response.body().isSuccess() || response.body().data == null) {
                    onRequestFailed();
                } else {

                    submitAnswer(voiceSeconds, response.body().data.url, response.body().data.fileName);
                }
            }

            @Override
            public void onFailure(Call<LspResponse<UploadResult>> call, Throwable t) {
                onRequestFailed();
            }
        });
    }

    /**
     * The server receives the uploaded file name; the URL is stored on the local answer only after
     * the submit succeeds.
     */
    private void submitAnswer(final long voiceSeconds, final String voiceUrl, String uploadedFileName) {

        if (answer != null) {
            RemoteApi.uploadAnswer(answer.id, answer.aContent, uploadedFileName, answer.type,
                    answer.listenDiamondPrice, answer.listenCoinPrice, answer.answerTags,
                    voiceSeconds, new Callback<LspResponse<Object>>() {
                        @Override
                        public void onResponse(Call<LspResponse<Object>> call, Response<LspResponse<Object>> response) {
                            // A failed body shows the server's errmsg, while a missing body shows
                            // the generic network error.
                            if (response == null || response.body() == null || !response.body().isSuccess()) {
                                if (response != null) {
                                    hideLoading();
                                    if (response.body() != null) {
                                        ToastUtil.showText(response.body().errmsg);
                                    } else {
                                        showNetworkError();
                                    }
                                }
                            } else {
                                hideLoading();
                                Intent intent = new Intent();
                                answer.aVoice = voiceUrl;
                                answer.aVoiceSeconds = (int) voiceSeconds;
                                answer.status = 1;
                                intent.putExtra("answer", answer);
                                // For type 3, the server's data arrives as a Double in the generic
                                // Object and is cast to long. For example, 1234.0 becomes 1234.
                                if (answer.type == 3 && response.body().data != null &&
                                        response.body().data instanceof Double) {
                                    intent.putExtra("answerId", (long) ((Double) response.body().data).doubleValue());
                                }
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<LspResponse<Object>> call, Throwable t) {
                            onRequestFailed();
                        }
                    });
        }
    }

    private void onRequestFailed() {
        hideLoading();
        showNetworkError();
    }

    protected static class AnswerTypeItem {
        String label;
        int type;
        boolean selected;
    }

    private static class AnswerTypeAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, AnswerTypeItem> {

        private AnswerTypeActivity.ItemClickListener listener;

        private AnswerTypeAdapter(Context context, AnswerTypeActivity.ItemClickListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_answer_type, parent, false);
        }

        @Override
        public ViewHolder newViewHolder(View v, int viewType) {
            return new AnswerTypeViewHolder(v, listener);
        }

        /**
         * Clears every flag before setting one, so exactly one row is selected; index must be
         * inside the list, and all rows are redrawn.
         */
        public void selectItem(int index) {
            for (AnswerTypeItem item : items) {
                item.selected = false;
            }
            items.get(index).selected = true;
            notifyDataSetChanged();
        }
    }

    private interface ItemClickListener {

        void onItemClick(View view, int pos, AnswerTypeItem data);
    }

    /**
     * Receives the holder's adapter position and keeps selectedIndex, answer.type and the
     * adapter's selection in step.
     */
    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos, AnswerTypeItem data) {
            if (answer != null) {
                answer.type = data.type;
            }
            selectedIndex = pos;
            adapter.selectItem(pos);
        }
    };

    private static class AnswerTypeViewHolder extends BaseAdapter2.ViewHolder<ItemAnswerTypeBinding, Object> {

        private ItemClickListener listener;

        @Override
        public void bindData(Object o) {
            // The cast requires the adapter to hold only AnswerTypeItem objects.
            AnswerTypeItem item = (AnswerTypeItem) o;
            bindItem(item);
        }

        public AnswerTypeViewHolder(View v, ItemClickListener listener) {
            super(v);

            this.listener = listener;
        }

        public void bindItem(final AnswerTypeItem item) {
            binding.tvType.setText(item.label);
            if (item.selected) {
                binding.ivSelected.setVisibility(View.VISIBLE);
            } else {
                binding.ivSelected.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        // The position is read when the click happens rather than when the row is
                        // bound, so it reflects the row's current place in the list.
                        listener.onItemClick(view, AnswerTypeViewHolder.this.getAdapterPosition(), (AnswerTypeItem) AnswerTypeViewHolder.this.getData());
                    }
                }
            });
        }
    }
}
