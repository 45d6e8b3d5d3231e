/*
 * Bottom dialog with two switches, live and question-and-answer notifications, for one user
 * followed without logging in. Given a VisitorNotifySetting it shows it at once; given only a user
 * id it fetches the setting in onCreate. Toggle listeners are attached only once the setting is
 * present, so onCheckedChanged can rely on it. Each toggle is sent with RemoteApi.setUserNotify;
 * success updates the setting, posts a TimedFlags event with both switch states and records a
 * statistic, while failure flips the switch back.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.VisitorNotifySettingDialogBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.push.VisitorNotifySetting;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.settings.notify.TimedFlags;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class VisitorNotifyDialog extends BaseBottomDialog<VisitorNotifySettingDialogBinding> implements CompoundButton.OnCheckedChangeListener {
    private VisitorNotifySetting setting;
    private long userId;
    /**
     * Event name of the hosting context when it provides one, otherwise null; it goes into the
     * recorded statistic.
     */
    private String statSource;

    public VisitorNotifyDialog(Context context, VisitorNotifySetting setting) {
        super(context);
        this.setting = setting;
        // The user id is taken from the setting here, so this constructor requires a non-null
        // setting.
        userId=setting.vaUserId;
        if (context instanceof EventNameProvider) {
            statSource = ((EventNameProvider) context).getEventName();
        }
    }

    public VisitorNotifyDialog(Context context, long userId) {
        super(context);
        this.userId = userId;
        if (context instanceof EventNameProvider) {
            statSource = ((EventNameProvider) context).getEventName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Switches are set before their listeners are attached, so the initial state sends no
        // request.
        if (setting != null) {
            binding.switchKey.setChecked(setting.liveNotify == 1);
            binding.switchKey2.setChecked(setting.qaNotify == 1);
            binding.switchKey.setOnCheckedChangeListener(this);
            binding.switchKey2.setOnCheckedChangeListener(this);
            binding.dataProgress.setVisibility(View.INVISIBLE);
        } else {

            RemoteApi.getVisitorNotifySetting(userId, new AccountCallback() {
                @Override
                public void onCallback(Object data) {
                    handleResponse((LspResponse<VisitorNotifySetting>) data);
                }

                public void handleResponse(LspResponse<VisitorNotifySetting> response) {
                    // The progress view hides on every reply, success or not.
                    binding.dataProgress.setVisibility(View.INVISIBLE);
                    if (response.isSuccess()) {
                        setting = response.data;
                        // 设置switch状态
                        binding.switchKey.setChecked(setting.liveNotify == 1);
                        binding.switchKey2.setChecked(setting.qaNotify == 1);
                        binding.switchKey.setOnCheckedChangeListener(VisitorNotifyDialog.this);
                        binding.switchKey2.setOnCheckedChangeListener(VisitorNotifyDialog.this);

                    } else {
                        // On failure the setting stays null and no listener is attached, so
                        // toggling the switches afterwards sends nothing.
                        ToastUtil.showResId(R.string.no_network_toast);
                    }
                }

                @Override
                public void onError(int actionType, int errorCode) {
                    binding.dataProgress.setVisibility(View.INVISIBLE);
                    ToastUtil.showResId(R.string.no_network_toast);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_visitor_notify_setting;
    }


    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // param1	long	指定的主播Id
        // param2	int	主播类型：0 直播，1 视频问答
        int category = (buttonView == binding.switchKey ? 0 : 1);
        // setting is non-null here because listeners are attached only after it is set; switchKey
        // maps to category 0 and any other switch, here switchKey2, to 1.
        RemoteApi.setUserNotify(setting.vaUserId, category, isChecked, new AccountCallback() {

            @Override
            public void onCallback(Object data) {
                handleResponse((LspResponse<Boolean>) data);
            }

            public void handleResponse(LspResponse<Boolean> response) {
                if (response.isSuccess()) {
                    String type;
                    if (buttonView == binding.switchKey) {
                        setting.liveNotify = isChecked ? 1 : 0;
                        type = "live";
                    } else {
                        setting.qaNotify = isChecked ? 1 : 0;
                        type = "qa";
                    }

                    // The event carries both switches' current states, not just the one that
                    // changed.
                    EventBus.getDefault().post(new TimedFlags(userId, binding.switchKey.isChecked(), binding.switchKey2.isChecked()));
                    StatisticHelper2.recordValue("notify_not_login", StatisticHelper2.toJsonArrayString(new String[]{statSource, type}));
                } else {
                    // A refused save restores the previous state.
                    revertSwitch(buttonView, isChecked);
                }
            }

            @Override
            public void onError(int actionType, int errorCode) {
                revertSwitch(buttonView, isChecked);
            }

        });
    }

    /**
     * The listener is detached during the flip so restoring the state does not send another
     * request.
     */
    private void revertSwitch(CompoundButton buttonView, boolean isChecked) {
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(!isChecked);
        buttonView.setOnCheckedChangeListener(this);
    }
}
