/*
 * Two-button confirmation dialog. The constructors store optional string resource ids for the
 * title, confirm and cancel labels, plus whether cancel is shown, and onCreate applies them to the
 * inflated layout. Both buttons send clicks to onClick, which first forwards them to the extra
 * listener and then dismisses. A message set before the dialog is created appears in its own text
 * view.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private CharSequence message;
    private TextView confirmButton;
    private TextView cancelButton;
    private int titleRes = 0;
    private int confirmRes = 0;
    private int cancelRes = 0;
    private View.OnClickListener extraClickListener;
    /**
     * When false, the cancel button is hidden, and the constructors that take this flag make the
     * dialog non-cancelable, so back presses and outside touches do not close it.
     */
    private boolean showCancel;

    public ConfirmDialog(Context context) {
        // Leaves showCancel false, so the cancel button is hidden, but unlike the other
        // constructors it keeps the dialog cancelable.
        super(context, R.style.BasicDialogStyle);
    }

    public ConfirmDialog(Context context, boolean showCancel) {
        this(context, 0, 0, 0, showCancel);
    }

    public ConfirmDialog(Context context, int titleRes) {
        this(context, titleRes, 0, 0, true);
    }

    public ConfirmDialog(Context context, int titleRes, int confirmRes, int cancelRes) {
        this(context, titleRes, confirmRes, cancelRes, true);
    }

    public ConfirmDialog(Context context, int titleRes, int confirmRes, int cancelRes, boolean showCancel) {
        this(context);
        this.titleRes = titleRes;
        this.confirmRes = confirmRes;
        this.cancelRes = cancelRes;
        this.showCancel = showCancel;
        if (!showCancel) {
            setCancelable(false);
        }
    }

    public ConfirmDialog(Context context, int titleRes, boolean showCancel) {
        this(context);
        this.titleRes = titleRes;
        this.showCancel = showCancel;
        if (!showCancel) {
            setCancelable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.search_delete_dialog);
        confirmButton = (TextView) findViewById(R.id.confirm);
        cancelButton = (TextView) findViewById(R.id.cancel);
        titleView = (TextView) findViewById(android.support.v4.R.id.title);

        // A resource id of 0 keeps the text from the layout, and the same holds for the two
        // buttons below.
        if (titleRes != 0) {
            TextView textView = (TextView) findViewById(R.id.dialog_title);
            textView.setText(titleRes);
        }

        if (confirmRes != 0) {
            confirmButton.setText(confirmRes);
        }
        if (cancelRes != 0) {
            cancelButton.setText(cancelRes);
        }

        confirmButton.setOnClickListener(this);
        if (!showCancel) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setOnClickListener(this);
        }
        // message is read only here, so setMessage must be called before the dialog is first
        // shown.
        if (!TextUtils.isEmpty(message)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(message);
        }
    }

    @Override
    public void onClick(View view) {
        // The extra listener runs before dismissal, so it can use isConfirmView to tell which
        // button was pressed.
        if (extraClickListener != null) {
            extraClickListener.onClick(view);
        }
        if (confirmButton == view || cancelButton == view) {
            dismiss();
        }
    }

    /**
     * Needs onCreate to have run first, because the views are looked up there. The same holds for
     * setCancelText, setLineSpacing and setCancelClickListener.
     */
    public void setConfirmText(String confirm) {
        confirmButton.setText(confirm);
    }

    public void setCancelText(String cancel) {
        cancelButton.setText(cancel);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setLineSpacing(float multiplier) {
        TextView textView = (TextView) findViewById(R.id.dialog_title);

        textView.setLineSpacing(0f, multiplier);
    }

    public boolean isConfirmView(View clickView) {
        return clickView.getId() == R.id.confirm;
    }

    public void setExtraClickListener(View.OnClickListener listener) {
        this.extraClickListener = listener;
    }

    /**
     * Replaces this dialog as the cancel button's listener, so a cancel click no longer reaches
     * onClick, the extra listener or the automatic dismiss.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
