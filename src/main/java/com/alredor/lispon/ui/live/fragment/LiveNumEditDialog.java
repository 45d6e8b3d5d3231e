/*
 * Shows a bottom sheet with a number field and a confirm button, starting from the count in its
 * arguments, held to 1..999. Both the keyboard's done action and the button go through confirm.
 * confirm parses the entry, clamps it, hands it to the listener and then dismisses. With no
 * listener set, the number is dropped but the sheet still closes.
 */
package com.alredor.lispon.ui.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.voice.live.lispon.R;

/**
 * Bottom input for the number of gifts to send, opened from the gift panel's count. The number
 * is kept between 1 and 999, the range of the panel's plus and minus.
 */
public class LiveNumEditDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Upper bound used by clamp; the lower bound 1 is fixed inside clamp.
     */
    private static final int MAX_NUM = 999;

    private Dialog dialog;
    private EditText numEdit;
    private GiftNumEditFinishListener listener;

    /**
     * num is the number shown when the dialog opens.
     */
    public static LiveNumEditDialog newInstance(int num) {
        LiveNumEditDialog fragmentDialog = new LiveNumEditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_type", num);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    public LiveNumEditDialog setOnGiftNumEditFinishListener(GiftNumEditFinishListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_live_gift_num, null, false);
        dialog = new Dialog(getActivity(), R.style.CustomGiftDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.BottomToTopAnim;
        dialog.getWindow().setAttributes(params);
        // The keyboard opens with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        numEdit = (EditText) contentView.findViewById(R.id.gift_num_input);
        // Without arguments the field starts at 1; a stored 0 or 5000 shows as 1 or 999 after
        // clamp.
        int num = getArguments() != null ? getArguments().getInt("intent_extra_type") : 1;
        numEdit.setText(String.valueOf(clamp(num)));
        // Puts the cursor after the shown number, so typing extends it.
        numEdit.setSelection(numEdit.getText().length());
        numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action confirms; any other action returns false and keeps the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirm();
                    return true;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.gift_num_confirm).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_num_confirm) {
            confirm();
        }
    }

    /**
     * Hands the entered number on and closes; an empty or unreadable entry counts as 1.
     */
    private void confirm() {
        int num = 1;
        String text = numEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            try {
                // Example: "12" gives 12, "1200" becomes 999 after clamp, and "-3" becomes 1.
                // "abc" or a value too large for int throws, so it falls back to 1 rather than
                // 999.
                num = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                num = 1;
            }
        }
        num = clamp(num);
        if (listener != null) {
            listener.onNumberConfirmed(num);
        }
        // Dismissal comes after the listener call and happens even when no listener is set.
        dismiss();
    }

    private static int clamp(int num) {
        // Math.min caps first, then Math.max lifts: 0 gives 1, 1000 gives 999, 42 stays 42.
        return Math.max(1, Math.min(MAX_NUM, num));
    }

    public interface GiftNumEditFinishListener {
        void onNumberConfirmed(int num);
    }
}
