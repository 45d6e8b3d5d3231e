/*
 * Screen where the user records a voice answer to a question, then passes the recording to the
 * next step. onCreate gets the question in one of three ways: an official id fetched through
 * loadOfficialQa, a RecommendAnswer passed in the intent, or fid/uid extras that trigger a
 * question-info fetch. Each successful path stores the question in answer and then calls
 * refreshView, which binds the question text, price and images, registers the listeners and looks
 * up the asker's profile. The record component's state callbacks enable the save button, and save
 * opens the next screen. When that screen returns OK under request code 1, its data is passed back
 * through setResult and this screen finishes.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ActivityAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.OfficialQA;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.activity.ImagePagerActivity;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.official.OfficialQaActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.recorder.RecorderComponent;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.Image4Layout;
import com.voice.live.lispon.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AnswerQuestionActivity extends BindingActivity<ActivityAnswerBinding>
        implements View.OnClickListener, RecorderComponent.OnStateChangeListener  {

    private ActivityAnswerBinding mViewBindings;
    private Activity mContext;
    private RecommendAnswer answer;
    private UserCenter userCenter;
    /**
     * Statistics tag read from the launching intent and set to "default" when absent. It is
     * recorded together with the answer id when a result comes back.
     */
    private String source;
    /**
     * Used for both zero-valued arguments in the save click's start call.
     */
    private final int zeroValue=0;

    /**
     * Set only on the official-question path; refreshView hides the keyword label while it is
     * empty.
     */
    private String questionKeyword;
    private boolean isOfficial = false;

    /**
     * Launch from the question list: the answer travels as a Serializable under key_answer, and
     * the result returns to the fragment under the given request code.
     */
    public static void start(QaListFragment fragment, RecommendAnswer answer, int resultNoPayment, String source) {

        Intent intent = new Intent(fragment.getActivity(), AnswerQuestionActivity.class);
        intent.putExtra("key_answer", answer);
        intent.putExtra("source", source);
        fragment.startActivityForResult(intent, resultNoPayment);
    }

    /**
     * Launch for an official question: only the id is passed, so onCreate fetches the content. No
     * source extra is set, so source becomes "default".
     */
    public static void start(OfficialQaActivity officialQaActivity, int officialId, int resultCode) {

        Intent intent = new Intent(officialQaActivity, AnswerQuestionActivity.class);
        intent.putExtra("official_id", officialId);
        officialQaActivity.startActivityForResult(intent, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBindings = viewBinding;
        mContext = this;

        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        if (source == null) {
            source = "default";
        }

        // -1 is the "absent" default, so any other value, including 0, takes the official branch.
        int officialId = intent.getIntExtra("official_id", -1);
        if (officialId != -1) {
            //isOfficial = true and get the qa by officialId
            isOfficial = true;
            loadOfficialQa(officialId);
        } else {
            Serializable answerSer = intent.getSerializableExtra("key_answer");
            if (answerSer == null) {

                // Fallback for launches that carry fid/uid string extras instead of a
                // RecommendAnswer. The fetch runs only when both extras are non-empty, a user is
                // signed in and uid equals that user's id; otherwise nothing is loaded.
                if (getIntent().getExtras() != null) {
                    String paramFid = getIntent().getExtras().getString("fid");
                    String paramUid = getIntent().getExtras().getString("uid");
                    // A non-numeric uid or fid throws NumberFormatException, which is caught and
                    // printed instead of being propagated.
                    try {
                        if (!TextUtils.isEmpty(paramFid) && !TextUtils.isEmpty(paramUid) && AccountManager.getUser() != null &&
                            AccountManager.getUser().getUid() == Long.parseLong(paramUid)) {
                            showLoading();
                            RemoteApi.getQaInfo(Integer.parseInt(paramFid), new AccountCallback() {
                                @Override
                                public void onCallback(Object data) {
                                    handleAnswerResponse((LspResponse<RecommendAnswer>) data);
                                }

                                @Override
                                public void onError(int code, int errorCode) {

                                    hideLoading();
                                    // Once the activity is finishing, no error UI is shown.
                                    if (AnswerQuestionActivity.this.isFinishing()) {
                                        return;
                                    }
                                    showNetworkError();
                                }

                                void handleAnswerResponse(LspResponse<RecommendAnswer> resp) {

                                    // On an empty response the loading state is cleared and
                                    // refreshView is skipped, since answer is still null here.
                                    if (null != resp && null != resp.data) {
                                        answer = resp.data;
                                    } else {
                                        hideLoading();
                                        showNetworkError();
                                        return;
                                    }

                                    refreshView();

                                    hideLoading();
                                }
                            });
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (!(answerSer instanceof RecommendAnswer)) {
                finish();
                return;
            } else {
                answer = (RecommendAnswer) answerSer;
                refreshView();
            }
        }
    }

    /**
     * The official endpoint returns an OfficialQA, so a RecommendAnswer is built from it field by
     * field. Type 3 is the value onClick checks to send portrait taps to OfficialQaActivity, and
     * officalQaId is the id it opens.
     */
    private void loadOfficialQa(final int officialId)
    {
        showLoading();
        RemoteApi.getOfficialQa(String.valueOf(officialId), new LegacyCallback() {
            @Override
            public void onCallback(Object data) {
                handleOfficialQa((LspResponse<OfficialQA>) data);
            }

            void handleOfficialQa(LspResponse<OfficialQA> resp) {
                // This path requires isSuccess as well as data; the fid/uid path checks only for
                // data.
                if (resp != null && resp.isSuccess() && resp.data != null)
                {
                    questionKeyword = resp.data.keyword;
                    answer = new RecommendAnswer();
                    answer.id = resp.data.id;
                    // The nickname comes from a string resource, not from the response.
                    answer.qUserNick = getResources().getString(R.string.official_nickname);
                    answer.qUserPortrait = resp.data.portrait;
                    answer.qContent = resp.data.content;
                    answer.medias = resp.data.medias;
                    answer.title = resp.data.title;
                    answer.jumpUrl = resp.data.jumpUrl;
                    answer.type = 3;
                    answer.officalQaId = officialId;
                }
                else {
                    hideLoading();
                    showNetworkError();
                    return;
                }

                refreshView();
                hideLoading();
            }
        });
    }

    /**
     * Reads answer without a null check, so every caller assigns answer before calling this. Click
     * and recorder listeners are also registered here, so they exist only after a question has
     * loaded.
     */
    private void refreshView() {
        if (TextUtils.isEmpty(questionKeyword)) {
            mViewBindings.keywordText.setVisibility(View.GONE);
        } else {
            mViewBindings.keywordText.setVisibility(View.VISIBLE);
            mViewBindings.keywordText.setText(questionKeyword);
        }
        if (TextUtils.isEmpty(answer.jumpUrl)) {
            mViewBindings.jumpText.setVisibility(View.GONE);
        } else {
            mViewBindings.jumpText.setVisibility(View.VISIBLE);
            mViewBindings.jumpText.setText(answer.title + " >");
        }
        mViewBindings.contentText.setText(AnswerUtils.buildTitle(answer, mViewBindings.contentText));

        mViewBindings.imageLayout.setImageInfos(answer.medias, true);
        mViewBindings.imageLayout.setOnImageItemClickListener(new Image4Layout.OnImageItemClickListener() {
            @Override
            public void onItemClick(View v, ArrayList<String> imgList, String selectedUrl, int imgType, ImagePagerActivity.ImageSize size) {

                // The preview frame is the root's visible rect with its bottom raised by the
                // record bar's height. For example, a root ending at y=1800 with a 200px bar gives
                // a frame ending at 1600.
                Rect visibleFrame = new Rect();
                Point visibleOffset = new Point();
                mViewBindings.getRoot().getGlobalVisibleRect(visibleFrame, visibleOffset);
                Rect bottomBarRect = new Rect();
                mViewBindings.recordComponent.getGlobalVisibleRect(bottomBarRect);
                visibleFrame.bottom = visibleFrame.bottom - bottomBarRect.height();
                mViewBindings.imagePreview.show(
                        AnswerQuestionActivity.this,
                        imgList,
                        size,
                        mViewBindings.imageLayout,
                        visibleFrame,
                        visibleOffset,
                        imgType);
            }
        });

        mViewBindings.nickText.setText(answer.qUserNick);
        // The avatar load is skipped when GlideWrap returns null.
        if (GlideWrap.getGlide(mContext) != null) {
            GlideWrap.getGlide(mContext).load(answer.qUserPortrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(mViewBindings.portrait);
        }

        mViewBindings.portrait.setOnClickListener(this);
        mViewBindings.goBackText.setOnClickListener(this);
        mViewBindings.saveText.setOnClickListener(this);
        mViewBindings.jumpText.setOnClickListener(this);

        // Save starts disabled; onStateChanged enables it when the recorder reports state 2.
        setAnswerEnabled(false);
        mViewBindings.recordComponent.setListener(this);

        // The diamond price takes precedence over the coin price. For example, qPrice 10 with
        // qCoinPrice 50 shows 10 with the diamond icon and green text; when both are 0 the label
        // is hidden.
        int priceType = 0;
        int price = 0;
        if (answer.qPrice > 0) {
            priceType = ListenPayDialog.PAY_TYPE_DIAMOND;
            price = answer.qPrice;
        } else if (answer.qCoinPrice > 0) {
            priceType = ListenPayDialog.PAY_TYPE_COIN;
            price = answer.qCoinPrice;
        }

        if (price <= 0)
        {
            mViewBindings.priceText.setVisibility(View.GONE);
        }
        else {
            mViewBindings.priceText.setVisibility(View.VISIBLE);
            if (priceType == ListenPayDialog.PAY_TYPE_COIN) {
                mViewBindings.priceText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_coin_16), null, null, null);
                mViewBindings.priceText.setTextColor(mContext.getResources().getColor(R.color.money_count));
            } else {
                mViewBindings.priceText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_diamond_16), null, null, null);
                mViewBindings.priceText.setTextColor(mContext.getResources().getColor(R.color.text_green_color));
            }
            mViewBindings.priceText.setText(String.valueOf(price));
        }

        // Asynchronous profile lookup for the asker. Only a response carrying data can reveal the
        // badge, and that view change is posted through runOnUiThread.
        RemoteApi.getUserCenter(String.valueOf(answer.qUserId), new LegacyCallback() {
            @Override
            public void onCallback(Object data) {
                handleUserCenter((LspResponse<UserCenter>) data);
            }

            void handleUserCenter(LspResponse<UserCenter> resp) {

                if (null != resp && null != resp.data) {
                    userCenter = resp.data;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != userCenter && userCenter.isZb()) {
                                mViewBindings.commentAuthImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    private void setAnswerEnabled(boolean enabled) {
        if (enabled) {
            mViewBindings.saveText.setClickable(true);
            mViewBindings.saveText.setTextColor(getResources().getColor(R.color.text_green_color));
        } else {
            mViewBindings.saveText.setClickable(false);
            mViewBindings.saveText.setTextColor(getResources().getColor(R.color.text_gray_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On destroy, MainUI is launched if it is not among the app's tracked activities.
        if (!LisponApp.hasActivity(MainUI.class)) {
            MainUI.launch(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the record component, which gets a weak reference to this activity;
        // super.onBackPressed is not called here.
        mViewBindings.recordComponent.handleExit(new WeakReference<Activity>(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    public void onStateChanged(int stateChange) {
        // States 0 and 1 disable save and state 2 enables it; any other value leaves it unchanged.
        switch (stateChange) {
            case 0:
            case 1:
                setAnswerEnabled(false);
                break;
            case 2:
                setAnswerEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.save:
                // Passes the recorded file's path and duration with the answer; the last argument,
                // 1, matches the request code that onActivityResult checks.
                AnswerFreeTypeTagActivity.start(this, mViewBindings.recordComponent.getVoiceFile().getAbsolutePath(),
                        mViewBindings.recordComponent.getVoiceDuration(), answer, zeroValue, zeroValue, 1);
                break;
            case R.id.go_back:
                onBackPressed();
                break;
            case R.id.portrait:
                // Answers of type 3, which loadOfficialQa sets, open the official question page
                // instead of the asker's profile.
                if (answer.type == 3)
                {
                    OfficialQaActivity.start(mContext, answer.officalQaId);
                }
                else {
                    PersonPageActivity.start(mContext, answer.qUserId);
                }
                break;
            case R.id.jumpTv:
                WebActivity.start(clickView.getContext(), answer.jumpUrl, "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one without data is ignored, and the screen stays open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        // Forwards the next screen's data unchanged to this screen's caller and records a
        // completion event. The event is "charge" only when qPrice > 0, so a coin-only price is
        // logged as free.
        if (requestCode == 1) {
            setResult(RESULT_OK, data);
            String attr = StatisticHelper2.toJsonArrayString(new String[]{source, String.valueOf(answer.id)});
            if (answer.qPrice > 0) {
                StatisticHelper2.recordValue("charge_answer_done", attr);
            } else {
                StatisticHelper2.recordValue("free_answer_done", attr);
            }
            finish();
        }
    }
}
