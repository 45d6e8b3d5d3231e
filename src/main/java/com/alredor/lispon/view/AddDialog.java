/*
 * Bottom sheet dialog offering create actions (voice, question, live, ask) and a close button, all
 * handled by onClick. onCreate binds the views and docks the window full width at the bottom of
 * the screen. Each call to show asks the server for the number of questions waiting for an answer
 * and fills a badge when the reply arrives. A click starts the matching screen and records a
 * statistic event, then the dialog dismisses itself. The ask and live actions send logged-out
 * users to the account screen. The live action also checks VIP status and otherwise shows a
 * confirm dialog that leads to the authentication page.
 */
package com.alredor.lispon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alredor.library.utils.LisponPrefs;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.UserStatus;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.newvoice.ChooseUserUI;
import com.alredor.lispon.ui.settings.auth.AuthWebActivity;
import com.alredor.lispon.ui.settings.live.LiveSettingActivity;
import com.alredor.lispon.ui.settings.qamanager.QAActivity;
import com.alredor.lispon.ui.voice.PublishVoiceActivity;
import com.voice.live.lispon.R;

public class AddDialog extends Dialog implements View.OnClickListener {
    private View addVoiceButton;
    /**
     * Kept for starting activities. The voice action casts it to Activity, so the dialog must be
     * built with an Activity context.
     */
    private Context context;
    private View qAskView;
    private TextView addLiveView;
    private TextView myAskView;
    private ImageButton closeButton;
    /**
     * Badge showing the waiting-question count next to the question action.
     */
    private TextView qAskNumView;

    public AddDialog(Context context) {
        super(context, R.style.shareDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ui_add_dialog);
        addVoiceButton = findViewById(R.id.add_voice);
        qAskView = findViewById(R.id.q_ask);
        addLiveView = (TextView) findViewById(R.id.add_live);
        myAskView = (TextView) findViewById(R.id.my_ask);
        closeButton = (ImageButton) findViewById(R.id.close);
        qAskNumView = (TextView) findViewById(R.id.q_ask_num);
        addVoiceButton.setOnClickListener(this);
        qAskView.setOnClickListener(this);
        addLiveView.setOnClickListener(this);
        myAskView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Pins the window to the bottom, as wide as the screen, with its height following the
        // content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
        // Hidden first so that a count from an earlier showing is not seen while the request is
        // pending.
        qAskNumView.setVisibility(View.INVISIBLE);
        RemoteApi.getUserStatus("get", "qa_tobeanswer", new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                // The legacy callback delivers an untyped object, which is cast to the status
                // response here.
                handleResponse((LspResponse<UserStatus>) response);
            }

            public void handleResponse(LspResponse<UserStatus> response) {
                // A null response, missing data or an unsuccessful result hides the badge.
                if (response != null && response.data != null && response.isSuccess()) {
                    // Counts of 100 or more collapse to "99+" and 1 to 99 show as written. For
                    // example, 150 shows "99+" and 42 shows "42". A count of 0 or below hides the
                    // badge.
                    if (response.data.qaTobeanswer >= 100) {
                        qAskNumView.setText("99+");
                        qAskNumView.setVisibility(View.VISIBLE);
                    } else if (response.data.qaTobeanswer > 0) {
                        qAskNumView.setText(String.valueOf(response.data.qaTobeanswer));
                        qAskNumView.setVisibility(View.VISIBLE);
                    } else {
                        qAskNumView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    qAskNumView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with those bound in onCreate. The close button has no
        // branch of its own and reaches the dismiss at the end like every other click.
        if (addVoiceButton == v) {
            Intent intent = new Intent(context, PublishVoiceActivity.class);
            ((Activity) context).startActivityForResult(intent, 13);
            StatisticHelper2.recordOnce("main_add_voice_click");
        } else if (qAskView == v) {
            if (AccountManager.isLoggedIn()) {
                QAActivity.start(context, "Home");
            } else {
                AccountManagerActivity.start(context);
            }
            StatisticHelper2.recordOnce("main_q_ask_click");
        } else if (addLiveView == v) {
            if (AccountManager.isLoggedIn()) {
                // A logged-in state can still come with a null user; that case goes to the
                // authentication prompt below.
                Account user = AccountManager.getUser();
                if (user != null && user.isVip()) {
                    // The stored flag decides whether the first-live dialog is skipped. When the
                    // flag is false, which is also the default, the dialog is shown, and the live
                    // settings screen opens only from its start callback.
                    if (LisponPrefs.getBoolean2("live_start_dialog_show", false)) {
                        LiveSettingActivity.start(context);
                    } else {
                        FirstLiveDialog dialog = new FirstLiveDialog(context);
                        dialog.show();
                        // The listener is attached after show, so it must be set before the user
                        // presses start.
                        dialog.setListener(new FirstLiveDialog.StartLiveListener() {
                            @Override
                            public void onStart() {
                                LiveSettingActivity.start(context);
                            }
                        });
                    }
                } else {
                    // Users who are not VIP, or whose account is null, get the authentication
                    // prompt.
                    showAuthDialog(user);
                }
            } else {
                AccountManagerActivity.start(context);
            }
            StatisticHelper2.recordOnce("main_add_live_click");
        } else if (myAskView == v) {
            Intent intent = new Intent(context, ChooseUserUI.class);
            context.startActivity(intent);
            StatisticHelper2.recordOnce("main_my_ask_click");
        }
        // Runs after every click, so the sheet always closes once an action has started.
        dismiss();
    }

    /**
     * Builds a confirm dialog whose message and confirm text depend on whether authentication is
     * already in progress. authing starts as true, so a null account or a null user center is
     * treated as in progress. Only a user center with authingVA set to false gives the not-authing
     * variant.
     */
    private void showAuthDialog(Account account) {
        boolean authing = true;
        UserCenter center = account != null ? account.userCenter : null;
        if (account != null) {
            if (center != null) {
                authing = center.authingVA;
            }
        }
        // The last argument is true only for the not-authing case.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context,
                authing ? R.string.main_auth_authing : R.string.main_auth_not_authing,
                authing ? R.string.search_history_clear_confirm : R.string.main_auth_ok,
                R.string.dialog_cancel, authing ? false : true);
        // A separate statistic event is recorded for each variant of the prompt.
        if (authing) {
            StatisticHelper2.recordOnce("main_authing");
        } else {
            StatisticHelper2.recordOnce("main_not_authing");
        }
        // Copied into a final local because authing is reassigned, so the anonymous listener
        // cannot capture it directly.
        final boolean isAuthing = authing;
        confirmDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While authentication is pending, the confirm button only closes the dialog.
                // Otherwise it first opens the authentication web page.
                if (!isAuthing) {
                    AuthWebActivity.start(context, "http://app.example/special/recruitment.html", "", "auth_zb");
                    StatisticHelper2.recordOnce("main_not_authing_ok");
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
        // Cancel only closes the dialog.
        confirmDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }
}
