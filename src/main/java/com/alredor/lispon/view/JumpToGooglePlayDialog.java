/*
 * Prompt with two outcomes: the cancel button opens the feedback screen and the confirm button
 * opens the app's Google Play page. Each records a one-time statistic before closing. Every
 * dismiss, whether from a button or elsewhere, then notifies the dismiss listener if one is set.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.settings.product.FeedbackActivity;
import com.alredor.lispon.util.DeviceUtil;
import com.voice.live.lispon.R;

public class JumpToGooglePlayDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private TextView cancelButton;
    private TextView sureButton;
    private DismissListener dismissListener;
    private Context context;

    public JumpToGooglePlayDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(getContext(), R.layout.dialog_jump_gp, null));

        // The buttons are looked up under the window's content frame, which holds the layout just
        // inflated.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        sureButton = (TextView) contentView.findViewById(R.id.tv_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel label leads to the feedback screen rather than simply closing, so declining
        // still opens another screen.
        if (cancelButton == v) {
            FeedbackActivity.start(context);
            StatisticHelper2.recordOnce("go_to_feedback");
            dismiss();
        } else if (sureButton == v) {
            StatisticHelper2.recordOnce("go_gp_in_dialog");
            DeviceUtil.openGooglePlay(context);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener runs after the window is dismissed, so the dialog is already closed when it
        // is called.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public interface DismissListener {
        void onDismissed();
    }
}
