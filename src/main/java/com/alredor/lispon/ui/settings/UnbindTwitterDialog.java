/*
 * Bottom dialog with cancel and unbind buttons; cancel dismisses it, and unbind acts only through
 * the listener given to setConfirmListener.
 */
package com.alredor.lispon.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.databinding.UnbindTwitterDialogBinding;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;

public class UnbindTwitterDialog extends BaseBottomDialog<UnbindTwitterDialogBinding> implements View.OnClickListener {

    public UnbindTwitterDialog(Context context) {
        super(context);
    }

    /**
     * Replaces the listener set in onCreate, so it must be called after show; called earlier,
     * onCreate would put this dialog's own handler back.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        binding.unbindText.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.cancelText.setOnClickListener(this);
        binding.unbindText.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unbind_twitter;
    }

    @Override
    public void onClick(View v) {
        // Taps on unbindText reach here only until setConfirmListener replaces the listener, and
        // they are ignored.
        if (v == binding.cancelText) {
            this.dismiss();
        }
    }
}
