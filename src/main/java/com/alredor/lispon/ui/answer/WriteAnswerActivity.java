/*
 * Lets the user write an answer of text plus up to four pictures to another user and send it,
 * paying with diamonds or coins when that user has set a price. The prices come first from the
 * launching intent and are then replaced by the user center reply from loadPaymeInfo. Sending runs
 * trySend, then the price dialog if any price is above zero, then sendByPayType, which uploads
 * pictures first when there are any and then calls submitAnswer. A successful send returns
 * RESULT_OK to the caller and finishes. If the user is not logged in, the send waits for a
 * LoginEvent and then resumes.
 */
package com.alredor.lispon.ui.answer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.PhotoPreviewActivity;
import com.alredor.library.photopicker.SelectMode;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.ActivityWriteAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.AppGlobalData;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.ConfirmDialog;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteAnswerActivity extends BindingActivity<ActivityWriteAnswerBinding> {

    /**
     * Local paths of the chosen pictures, in grid order. The picker, the preview screen and the
     * upload all read this list, and setImages and the adapter's delete button change it in place,
     * so it is never replaced.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Stays null until the first paid send opens it. Later code checks it for null before
     * dismissing it or pushing new prices into it.
     */
    ListenPayDialog priceDialog;
    private AnswerImageAdapter imageAdapter;
    private String questionType;
    /**
     * Read from the intent, with 0 when the extra is missing. onCreate treats 0 as having no
     * target user.
     */
    private Long userId;
    private int diamondPrice;
    private int coinPrice;
    private String userNick;
    /**
     * Set when Send is pressed while logged out, so that onMessageEvent can resume the send after
     * a successful login, and cleared once it has.
     */
    private boolean pendingLogin;

    /**
     * Puts the target user, nickname, diamond price, coin price and question type under the extra
     * keys that onCreate reads. The result comes back to the activity under requestCode.
     */
    public static void start(Activity activity, long uid, String nick, int paymeDiamond, int paymeCoin, String questionType, int requestCode) {
        Intent intent = new Intent(activity, WriteAnswerActivity.class);
        intent.putExtra("intent_extra_userid", uid);
        intent.putExtra("intent_extra_usernick", nick);
        intent.putExtra("intent_extra_money", paymeDiamond);
        intent.putExtra("intent_extra_money_free", paymeCoin);
        intent.putExtra("intent_extra_type", questionType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the Activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, long uid, String nick, int paymeDiamond, int paymeCoin, String questionType, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), WriteAnswerActivity.class);
        intent.putExtra("intent_extra_userid", uid);
        intent.putExtra("intent_extra_usernick", nick);
        intent.putExtra("intent_extra_money", paymeDiamond);
        intent.putExtra("intent_extra_money_free", paymeCoin);
        intent.putExtra("intent_extra_type", questionType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("intent_extra_userid", 0);
            diamondPrice = getIntent().getIntExtra("intent_extra_money", 0);
            coinPrice = getIntent().getIntExtra("intent_extra_money_free", 0);
            userNick = getIntent().getStringExtra("intent_extra_usernick");
            questionType = getIntent().getStringExtra("intent_extra_type");
        }
        // A missing user id makes the screen close. The remaining setup below still runs during
        // this call.
        if (userId == 0) {
            finish();
        }
        initViews();
        loadPaymeInfo();

        // Registration is needed for onMessageEvent to receive LoginEvent, and onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        // The nickname is filled into the title string's format placeholder.
        String title = String.format(getResources().getString(R.string.write_answer_title), userNick);
        viewBinding.navHead.setTitle(title);
        viewBinding.navHead.setOnBackClickLister(new NavHeadView.OnHeadClickListener() {
            @Override
            public void onBackClick() {
                WriteAnswerActivity.this.onBackPressed();
            }

            @Override
            public void onRightTextClick() {
                // When the user is logged out, the send is only deferred. The account screen is
                // opened and pendingLogin tells the LoginEvent handler to call trySend.
                if (AccountManager.isLoggedIn()) {
                    trySend();
                } else {
                    AccountManagerActivity.start(WriteAnswerActivity.this);
                    pendingLogin = true;
                }
            }
        });
        // Send starts disabled. updateSendButton turns it on once there is text or at least one
        // picture.
        viewBinding.navHead.setRightTextEnable(false);
        viewBinding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit rechecks whether Send may be enabled.
                updateSendButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The question type is shown under the standard hint on its own line, and only when one
        // was passed.
        if (!TextUtils.isEmpty(questionType)) {
            String tips = context.getResources().getString(R.string.wirte_answer_context_tips);
            viewBinding.contentEdit.setHint(tips + "\n" + questionType);
        }

        // Both prices zero shows a single label with fixed text and no icon. Otherwise each label
        // is visible only when its own price is above zero. For example, diamond 0 and coin 50
        // hides the diamond label and shows "50" with the coin icon. refreshPrice and
        // loadPaymeInfo repeat this layout after prices change.
        if (diamondPrice == 0 && coinPrice == 0) {
            viewBinding.coinNumText.setVisibility(View.VISIBLE);
            viewBinding.freeCoinNumText.setVisibility(View.GONE);
            viewBinding.coinNumText.setText("無料");
            viewBinding.coinNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            viewBinding.coinNumText.setVisibility(diamondPrice > 0 ? View.VISIBLE : View.GONE);
            viewBinding.freeCoinNumText.setVisibility(coinPrice > 0 ? View.VISIBLE : View.GONE);
            viewBinding.coinNumText.setText(String.valueOf(diamondPrice));
            viewBinding.freeCoinNumText.setText(String.valueOf(coinPrice));

            viewBinding.coinNumText.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.icon_diamond_16), null, null, null);
            viewBinding.freeCoinNumText.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.icon_coin_16), null, null, null);
        }

        viewBinding.navHead.setRightText(getResources().getString(R.string.send));
        // Four columns match the four-picture limit used by the picker and the adapter.
        viewBinding.answerGrid.setNumColumns(4);
        viewBinding.answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The adapter's trailing "flag_add" tile opens the picker. Any other tile is a
                // picture, and because the add tile is last, the tile position is also that
                // picture's index in imagePaths.
                if ("flag_add".equals(adapterView.getItemAtPosition(postion)
                        .toString())) {
                    PermissionRequest.Builder requestBuilder = new PermissionRequest.Builder();
                    // Storage read and write access must be granted before the picker opens. A
                    // denial does nothing, so the grid stays as it is.
                    requestBuilder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionManager.with(WriteAnswerActivity.this)
                            .request(requestBuilder.build(), new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent pickAvatarIntent = new Intent(WriteAnswerActivity.this, PhotoPickerActivity.class);
                                    // Picker settings are at most four pictures, no camera, and
                                    // the current selection passed in as the default, so earlier
                                    // picks stay ticked. The result comes back under request code
                                    // 10.
                                    pickAvatarIntent.putExtra("max_select_count", 4);
                                    pickAvatarIntent.putExtra("show_camera", false);
                                    pickAvatarIntent.putExtra("select_count_mode", Integer.parseInt(SelectMode.MULTI.toString()));
                                    pickAvatarIntent.putStringArrayListExtra("default_result", imagePaths);
                                    startActivityForResult(pickAvatarIntent, 10);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {

                                }
                            });

                } else {
                    // The preview opens on the tapped picture with the full list. Its edited list
                    // comes back under request code 11.
                    Intent preview = new Intent(WriteAnswerActivity.this, PhotoPreviewActivity.class);
                    preview.putExtra("extra_current_item", postion);
                    preview.putStringArrayListExtra("extra_photos", imagePaths);
                    startActivityForResult(preview, 11);
                }

            }
        });

        imageAdapter = new AnswerImageAdapter(imagePaths);
        viewBinding.answerGrid.setAdapter(imageAdapter);
    }

    /**
     * Send is enabled if either the text is non-empty or at least one picture is chosen.
     */
    private void updateSendButton() {
        if (!TextUtils.isEmpty(viewBinding.contentEdit.getText().toString())
                || imagePaths.size() > 0) {
            viewBinding.navHead.setRightTextEnable(true);
        } else {
            viewBinding.navHead.setRightTextEnable(false);
        }
    }

    private void trySend() {
        // Any price above zero makes the user choose a currency in the dialog. A free answer skips
        // the dialog and sends with PAY_TYPE_NONE.
        if (diamondPrice > 0 || coinPrice > 0) {
            showPriceDialog();
        } else {
            sendByPayType(ListenPayDialog.PAY_TYPE_NONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving an empty draft needs no confirmation. With text or pictures present, a confirm
        // dialog is shown instead.
        if (viewBinding.contentEdit.getText().toString()
                .length() == 0
                && imagePaths.size() <= 0) {
            super.onBackPressed();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.string.publish_eixt_title, R.string.publish_confirm_ok, R.string.publish_confirm_cancel, true);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setExtraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button only closes the dialog and keeps the draft. The other
                    // button closes the whole screen.
                    if (v.getId() == R.id.confirm) {
                        dialog.dismiss();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * The dialog is built from a RecommendAnswer that carries only the two prices. Its buy
     * callback passes back the chosen pay type, which goes straight into sendByPayType.
     */
    private void showPriceDialog() {
        RecommendAnswer a = new RecommendAnswer();
        a.listenDiamondPrice = diamondPrice;
        a.listenCoinPrice = coinPrice;
        priceDialog = new ListenPayDialog(context, a);
        priceDialog.setBuyListener(new ListenPayDialog.BuyListener() {

            @Override
            public void onBuy(int payType) {
                sendByPayType(payType);
            }
        });
        priceDialog.show();
    }

    private void sendByPayType(int payType) {
        // The loading view stays up until a response handler calls hideLoading.
        showLoading();
        // With pictures, the upload runs first and decides the amount itself. Without pictures,
        // the amount is chosen here: PAY_TYPE_COIN sends coinPrice, PAY_TYPE_DIAMOND sends
        // diamondPrice, and any other type sends 0. For example, with diamond 30 and coin 100,
        // paying by coin sends 100.
        if (imagePaths.size() > 0) {
            uploadImagesAndSubmit(payType);
        } else {
            int money = 0;
            if (payType == ListenPayDialog.PAY_TYPE_COIN) {
                money = coinPrice;
            } else if (payType == ListenPayDialog.PAY_TYPE_DIAMOND) {
                money = diamondPrice;
            }
            submitAnswer(null, null, payType, money);
        }
    }

    /**
     * fileNames and sizes are the comma-joined strings built in uploadImagesAndSubmit, or null
     * when there are no pictures.
     */
    private void submitAnswer(String fileNames, String sizes, int payType, int money) {
        String content = viewBinding.contentEdit.getText().toString();
        // Nothing is sent when there are no pictures and no text.
        if (fileNames == null && TextUtils.isEmpty(content)) return;
        RemoteApi.sendAnswerText(userId, content, fileNames, sizes, payType, money, new LegacyCallback() {

            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    // Which statistic is recorded depends on the current diamondPrice, not on the
                    // pay type that was chosen.
                    if (diamondPrice > 0) {
                        StatisticHelper2.recordValue("charge_question_done", String.valueOf(userId));
                    } else {
                        StatisticHelper2.recordValue("free_question_done", String.valueOf(userId));
                    }

                    AppsFlyerEventReporter.reportEvent("android_ask");

                    if (priceDialog != null) {
                        priceDialog.dismiss();
                    }

                    // A successful send reloads the user center, so the shown profile and
                    // balances follow the new question.
                    AppGlobalData.getsInstance().syncUserCenter();

                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                    if (response.errno == 294 || response.errno == 4100) {//- 没有金币 缺失
                        response.errmsg = context.getResources().getString(R.string.no_coin_tips);
                    } else if (response.errno == 351) {
                        response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.had_pay);
                    } else if (response.errno == 353) {
                        response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.price_change);
                        refreshPrice();
                    }
                    ToastUtil.showText(response.errmsg);
                    // For every error except 353 the pay dialog is closed. In the 353 case it
                    // stays open, so refreshPrice can load the new prices into it and the user can
                    // pay again.
                    if (response.errno != 353) { //353 价格变化，不 dismiss
                        if (priceDialog != null) {
                            priceDialog.dismiss();
                        }
                    }
                } else {
                    if (priceDialog != null) {
                        priceDialog.dismiss();
                    }
                    ToastUtil.showText("send failed");
                }
                // Runs after every branch, so the loading view set by sendByPayType is cleared
                // whatever the outcome.
                hideLoading();
            }
        });
    }

    private void refreshPrice() {
        // Reloads the target user's prices after the server reports a price change. A failed
        // request is ignored and the old prices stay.
        RemoteApi.enqueueUserProfile(userId, new Callback<LspResponse<User>>() {
            @Override
            public void onResponse(Call<LspResponse<User>> call, Response<LspResponse<User>> response) {
                if (response.body() != null && response.body().data != null) {
                    User u = response.body().data;
                    // The new prices replace the fields, so a retry from the dialog sends the new
                    // amount.
                    diamondPrice = u.paymeDiamond;
                    coinPrice = u.paymeCoin;

                    if (diamondPrice == 0 && coinPrice == 0) {
                        viewBinding.coinNumText.setVisibility(View.VISIBLE);
                        viewBinding.freeCoinNumText.setVisibility(View.GONE);
                        viewBinding.coinNumText.setText("無料");
                        viewBinding.coinNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        viewBinding.coinNumText.setVisibility(diamondPrice > 0 ? View.VISIBLE : View.GONE);
                        viewBinding.freeCoinNumText.setVisibility(coinPrice > 0 ? View.VISIBLE : View.GONE);
                        viewBinding.coinNumText.setText(String.valueOf(diamondPrice));
                        viewBinding.freeCoinNumText.setText(String.valueOf(coinPrice));

                        viewBinding.coinNumText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_diamond_16), null, null, null);
                        viewBinding.freeCoinNumText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_coin_16), null, null, null);
                    }
                    // Only a dialog that is still active gets the new prices, and the same
                    // RecommendAnswer shape is used as when the dialog was opened.
                    if (priceDialog != null && priceDialog.isActive()) {
                        RecommendAnswer a = new RecommendAnswer();
                        a.listenDiamondPrice = diamondPrice;
                        a.listenCoinPrice = coinPrice;
                        priceDialog.setAnswer(a);
                    }
                }

            }

            @Override
            public void onFailure(Call<LspResponse<User>> call, Throwable t) {

            }
        });
    }

    private void uploadImagesAndSubmit(final int payType) {
        if (imagePaths.size() > 0) {
            // Uploads all chosen pictures in one request and then submits the answer with the
            // names and sizes the server returned.
            RemoteApi.uploadImages(imagePaths, new LegacyCallback() {

                @Override
                public void onCallback(Object result) {
                    handleResponse((LspResponse) result);
                }

                public void handleResponse(LspResponse<List<UploadImageInfo>> response) {
                    if (response != null && response.isSuccess()) {
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sizes = new StringBuilder();
                        // Names and sizes are joined in the same order, so entry i of one string
                        // belongs to entry i of the other. For example, two pictures of 640x480
                        // and 800x600 give "a.jpg,b.jpg" and "640_480,800_600".
                        for (UploadImageInfo o : response.data) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(o.fileName);

                            if (sizes.length() > 0) {
                                sizes.append(",");
                            }
                            sizes.append(o.width + "_" + o.height);

                        }
                        // Picks the amount by pay type in the same way as sendByPayType, using the
                        // prices as they are when the upload finishes.
                        int money = 0;
                        if (payType == ListenPayDialog.PAY_TYPE_COIN) {
                            money = coinPrice;
                        } else if (payType == ListenPayDialog.PAY_TYPE_DIAMOND) {
                            money = diamondPrice;
                        }
                        submitAnswer(sb.toString(), sizes.toString(), payType, money);
                    } else if (response != null && !TextUtils.isEmpty(response.errmsg)) {
                        if (response.errno == 294 || response.errno == 4100) {//- 没有金币 缺失
                            response.errmsg = context.getResources().getString(R.string.no_coin_tips);
                        } else if (response.errno == 351) {
                            response.errmsg = LisponApp.getAppContext().getResources().getString(R.string.had_pay);
                        }
                        ToastUtil.showText(response.errmsg);
                        if (priceDialog != null) {
                            priceDialog.dismiss();
                        }
                        hideLoading();
                    } else {
                        if (priceDialog != null) {
                            priceDialog.dismiss();
                        }
                        ToastUtil.showText("send failed");
                        hideLoading();
                    }
                }
            });
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_answer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picker or preview results leave the current pictures unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // Request code 10 is the picker started from the add tile, and its result
                    // replaces the whole selection.
                    ArrayList<String> result =
                            data.getStringArrayListExtra("select_result");
                    setImages(result);
                    break;
                case 11:
                    // Request code 11 is the preview screen, which returns the list left after any
                    // removals there.
                    ArrayList<String> previewresult =
                            data.getStringArrayListExtra("preview_result");
                    setImages(previewresult);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Replaces the contents of imagePaths rather than the list itself, then builds a new adapter.
     * The adapter keeps its own copy of the paths and has to be rebuilt to see the change.
     */
    private void setImages(ArrayList<String> result) {
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        if (imagePaths != null) {
            imagePaths.addAll(result);
            imageAdapter = new AnswerImageAdapter(imagePaths);
            viewBinding.answerGrid.setAdapter(imageAdapter);
            updateSendButton();
        }
    }

    /**
     * Fetches the target user's current prices from the user center, because they may differ from
     * the ones passed in the intent.
     */
    private void loadPaymeInfo() {
        WriteAnswerActivity.this.showLoading();
        RemoteApi.getUserCenter(String.valueOf(userId), new LegacyCallback() {

            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(final LspResponse<UserCenter> response) {
                // Posting to the label's view makes the loading and label updates run on the UI
                // thread. The reply may arrive on another thread.
                viewBinding.coinNumText.post(new Runnable() {
                    @Override
                    public void run() {
                        WriteAnswerActivity.this.hideLoading();
                        // Without data, the intent prices and the labels from initViews stay as
                        // they are.
                        if (response != null && response.data != null) {
                            UserCenter uc = response.data;
                            if (diamondPrice != uc.paymeDiamond) {
                                diamondPrice = uc.paymeDiamond;
                            }

                            if (coinPrice != uc.paymeCoin) {
                                coinPrice = uc.paymeCoin;
                            }

                            if (diamondPrice == 0 && coinPrice == 0) {
                                viewBinding.coinNumText.setVisibility(View.VISIBLE);
                                viewBinding.freeCoinNumText.setVisibility(View.GONE);
                                viewBinding.coinNumText.setText("無料");
                                viewBinding.coinNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            } else {
                                viewBinding.coinNumText.setVisibility(diamondPrice > 0 ? View.VISIBLE : View.GONE);
                                viewBinding.freeCoinNumText.setVisibility(coinPrice > 0 ? View.VISIBLE : View.GONE);
                                viewBinding.coinNumText.setText(String.valueOf(diamondPrice));
                                viewBinding.freeCoinNumText.setText(String.valueOf(coinPrice));

                                viewBinding.coinNumText.setCompoundDrawablesWithIntrinsicBounds(WriteAnswerActivity.this.getResources().getDrawable(R.drawable.icon_diamond_16), null, null, null);
                                viewBinding.freeCoinNumText.setCompoundDrawablesWithIntrinsicBounds(WriteAnswerActivity.this.getResources().getDrawable(R.drawable.icon_coin_16), null, null, null);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * Runs on the main thread because of the subscription mode. A successful login resumes a send
     * that was deferred by the Send button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            if (pendingLogin) {
                trySend();
                pendingLogin = false;
            }
            // Requests the target user's profile after any successful login, whether or not a send
            // was pending.
            RemoteApi.getUserProfile(userId);
        }
    }


    /**
     * Backs the picture grid. It holds its own copy of the paths plus a trailing "flag_add" tile
     * whenever fewer than four are present. For example, two pictures give three tiles, while four
     * pictures give four tiles and no add tile.
     */
    private class AnswerImageAdapter extends BaseAdapter {
        /**
         * Caches the two image views of a recycled grid cell so getView does not have to look them
         * up again.
         */
        class ViewHolder {
            ImageView delIcon;
            ImageView image;

        }

        private ArrayList<String> items = new ArrayList<String>();
        private LayoutInflater inflater;
        /**
         * One listener serves every delete icon and reads the path from the icon's tag, which
         * getView sets on each bind. The path is removed from both the adapter's copy and
         * imagePaths so the two stay in step.
         */
        private View.OnClickListener removeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof String) {
                    items.remove(v.getTag());
                    imagePaths.remove(v.getTag());

                    // Removing a picture from a full grid of four brings the add tile back, and
                    // the contains check keeps it from being added twice.
                    if (items.size() < 4) {
                        if (!items.contains("flag_add"))
                            items.add("flag_add");
                    }
                    notifyDataSetChanged();
                    // Removing the last picture may leave nothing to send, so the Send button is
                    // rechecked.
                    updateSendButton();
                }
            }
        };

        @Override
        public Object getItem(int pos) {
            // Returns the path string or "flag_add", and the grid's item click handler compares
            // this value to decide what the tap does.
            return getPath(pos);
        }

        public AnswerImageAdapter(ArrayList<String> filePaths) {
            // Copies the given paths, so later changes to the list passed in do not reach this
            // adapter on their own.
            if (filePaths != null && filePaths.size() > 0)
                items.addAll(filePaths);

            if (items.size() < 4)
                items.add("flag_add");

            inflater = LayoutInflater.from(WriteAnswerActivity.this);
        }

        public int getCount() {
            return items.size();
        }

        public String getPath(int pos) {
            return items.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Reuses the holder of a recycled cell and inflates a new one only when there is none.
            // The delete listener is attached just once, when the cell is created.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_answer_image,
                        parent, false);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.imageView);
                holder.delIcon = (ImageView) convertView
                        .findViewById(R.id.del_icon);
                holder.delIcon.setOnClickListener(removeListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Enlarges the small delete icon's touch area on every bind, including recycled cells.
            AppUtils.expandClickArea(holder.delIcon, 18);
            String item = items.get(pos);
            // The tag has to be reset on every bind because recycled cells show different paths.
            // On the add tile the delete icon is hidden, so its tag is never clicked.
            holder.delIcon.setTag(item);
            if (item.equals("flag_add")) {
                holder.image.setImageResource(R.drawable.photo_add);
                holder.delIcon.setVisibility(View.GONE);

            } else {
                holder.delIcon.setVisibility(View.VISIBLE);
                // The picture is loaded only when GlideWrap returns a loader for this activity.
                // Otherwise the cell keeps whatever image it showed before.
                if (GlideWrap.getGlide(WriteAnswerActivity.this) != null)
                    GlideWrap.getGlide(WriteAnswerActivity.this)
                            .load(item)
                            .placeholder(R.mipmap.default_error)
                            .error(R.mipmap.default_error)
                            .centerCrop()
                            .fitCenter()
                            .into(holder.image);

            }
            return convertView;
        }
    }
}
