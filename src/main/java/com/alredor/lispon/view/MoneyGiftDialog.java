/*
 * Centred confirmation dialog whose wording depends on the login state and which animates in and
 * out. The show and hide animations are built in the constructor. onStart plays the show animation
 * on the content view. The overridden dismiss plays the hide animation instead, and that
 * animation's end listener performs the real dismissal through finishDismiss. The confirm button
 * reports to an OnConfirmListener, which receives the dialog so it can close it.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.alredor.library.utils.DensityUtils;
import com.alredor.library.widget.anim.DialogAnimations;
import com.alredor.lispon.account.manager.AccountManager;
import com.voice.live.lispon.R;

public class MoneyGiftDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView confirmButton;
    private View rootView;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    private TextView titleView;

    public MoneyGiftDialog(Context context) {
        super(context);
        this.context = context;
        initAnimations();
    }

    /**
     * Calls the base dismiss directly, bypassing the animated override.
     */
    private void finishDismiss() {
        super.dismiss();
    }

    private void initAnimations() {
        showAnimation = DialogAnimations.createShowAnimation(getContext());
        hideAnimation = DialogAnimations.createHideAnimation(getContext());

        // Must run after hideAnimation has been created, because the listener is attached to it.
        bindAnimationListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(getContext(), R.layout.money_gift_dialog, null));
        // The content frame is the view that both animations run on.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleView = (TextView) findViewById(android.support.v4.R.id.title);
        confirmButton = (TextView) findViewById(R.id.confirm_bn);
        confirmButton.setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width minus 70dp. For example, a 1080px screen at density 3 gives
        // 1080 - 210 = 870px.
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 70.0F);
        getWindow().setAttributes(params);
        // The text is chosen once, when the dialog is created; a later change in login state does
        // not update it.
        if(AccountManager.isLoggedIn()){
            titleView.setText(R.string.money_dialog_des);
            confirmButton.setText(R.string.money_dialog_confirm);
        }else{
            titleView.setText(R.string.money_dialog_des_not_login);
            confirmButton.setText(R.string.money_dialog_confirm_not_login);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each showing animates in.
        startShowAnimation();
    }

    @Override
    public void dismiss() {
        // Before onCreate there is no view to animate, so the dialog closes at once.
        if (rootView == null) {
            finishDismiss();
            return;
        }
        startHideAnimation();
    }

    private void startShowAnimation() {
        rootView.startAnimation(showAnimation);
    }

    private void startHideAnimation() {
        rootView.startAnimation(hideAnimation);
    }

    private void bindAnimationListener() {
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so that the dismissal runs after the animation callback has returned
                // rather than inside it.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        finishDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (R.id.confirm_bn == v.getId()) {
            // The dialog does not close itself here; the listener decides, using the dialog it is
            // passed.
            listener.onConfirm(this);
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
    private OnConfirmListener listener;
    public interface OnConfirmListener {
        void onConfirm(MoneyGiftDialog dialog);
    }
}
