/*
 * Shows the details of one topic: title, description, counts, creator, pictures and creation time.
 * onCreate takes either a serialized TopicDetail from the "intent_extra_type" extra, which is
 * bound at once, or an int id from "extra_list_id", which is fetched through
 * RemoteApi.getTopicDetail. bindTopic then fills the views from the topic field. A tap on the
 * creator's nickname opens that person's page.
 */
package com.alredor.lispon.ui.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.UiTopicDetailBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;

public class TopicDetailActivity extends BindingActivity<UiTopicDetailBinding> implements View.OnClickListener {
    /**
     * Holds -1 when the "extra_list_id" extra is absent; once a topic is present it holds that
     * topic's id.
     */
    private int topicId = 0;
    /**
     * Null until a topic arrives by extra or by network; bindTopic and the nickname tap both rely
     * on it.
     */
    private TopicDetail topic;

    public static void start(Context context, TopicDetail topicDetail) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("intent_extra_type", topicDetail);
        // NEW_TASK, so start can be called with a context that
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewBinding.goBack.setOnClickListener(this);
        this.viewBinding.userNick.setOnClickListener(this);
        this.topicId = getIntent().getIntExtra("extra_list_id", -1);
        this.topic = (TopicDetail) getIntent().getSerializableExtra("intent_extra_type");
        // A passed topic takes priority over a passed id. With neither, the screen stays unfilled
        // and nothing is requested.
        if (this.topic != null) {
            this.topicId = this.topic.id;
            bindTopic();
        } else if (this.topicId != -1) {
            loadTopic();
        }
    }

    private void loadTopic() {
        RemoteApi.getTopicDetail(this.topicId, new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                LspResponse<TopicDetail> body = (LspResponse)result;
                handleResponse(body);
            }

            // A failed, null or empty response is ignored, which leaves the views as inflated.
            public void handleResponse(LspResponse<TopicDetail> body) {
                if (body != null && body.data != null && body.isSuccess()) {
                    TopicDetailActivity.this.topic = body.data;
                    bindTopic();
                }
            }
        });
    }

    /**
     * Needs topic to be non-null; both callers set it first.
     */
    private void bindTopic() {
        this.viewBinding.topicTitle.setText(topic.title);
        // A null or empty description is replaced by the default topic_detail_des_default text.
        if (TextUtils.isEmpty(topic.description)) {
            this.viewBinding.description.setText(R.string.topic_detail_des_default);
        } else {
            this.viewBinding.description.setText(topic.description);
        }
        // The listen count is cast to float for formatCount, while the voice count is shown as
        // plain digits.
        this.viewBinding.listenCount.setText(AppUtils.formatCount((float) topic.listenCount));
        this.viewBinding.voiceCount.setText(String.valueOf(topic.voiceCount));
        this.viewBinding.voiceCount.setText(String.valueOf(topic.voiceCount));
        this.viewBinding.userNick.setText(this.context.getResources().getString(R.string.topic_who_create, new Object[]{topic.userNick}));
        // When GlideWrap returns null, both the portrait and the blurred background are skipped.
        if (GlideWrap.getGlide(this.context) != null) {
            GlideWrap.getGlide(this.context).load(this.topic.userPortrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(this.viewBinding.portrait);
            AppUtils.loadImage(this.context, this.viewBinding.ivBackground, this.topic.userPortrait, 12, 1);
        }
        // Collects the non-empty picture URLs in order and skips gaps. Example: only mediaPic1 and
        // mediaPic3 set gives a list of two, and the image layout is shown; none set hides it.
        ArrayList<String> _data = new ArrayList<>();
        if (!TextUtils.isEmpty(topic.mediaPic1)) {
            _data.add(topic.mediaPic1);
        }
        if (!TextUtils.isEmpty(topic.mediaPic2)) {
            _data.add(topic.mediaPic2);
        }
        if (!TextUtils.isEmpty(topic.mediaPic3)) {
            _data.add(topic.mediaPic3);
        }
        if (!TextUtils.isEmpty(topic.mediaPic4)) {
            _data.add(topic.mediaPic4);
        }
        if (!_data.isEmpty()) {
            this.viewBinding.imageLayout.setData(_data);
            this.viewBinding.imageLayout.setVisibility(View.VISIBLE);
        } else {
            this.viewBinding.imageLayout.setVisibility(View.GONE);
        }
        // Shows createTime as text relative to now rather than as a fixed date.
        String time = AppUtils.formatRelativeTime(topic.createTime);
        this.viewBinding.createTime.setText(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (this.viewBinding.goBack == v) {
            onBackPressed();
        } else if (this.viewBinding.userNick == v && this.topic != null) {
            // Reads topic.userId. The tap is ignored until a topic has been bound.
            PersonPageActivity.start(this.context, topic.userId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_topic_detail;
    }
}
