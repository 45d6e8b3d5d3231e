/*
 * Two-option gender picker whose dismiss is held back until male or female is checked, so the
 * dialog cannot close without a choice. A click on either button closes it.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.voice.live.lispon.R;

public class GenderTwoOptionDialog extends Dialog implements View.OnClickListener {
    private RadioButton maleButton;
    private RadioButton femaleButton;

    public GenderTwoOptionDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gender_choose_dialog);

        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
    }

    /**
     * @return 1 male, 0 female, 2 not selected
     */
    public int getSelectedGender() {
        // Reads the radio buttons, so it needs onCreate to have run first.
        return maleButton.isChecked() ? 1 : femaleButton.isChecked() ? 0 : 2;
    }

    @Override
    public void onClick(View v) {
        if (maleButton == v || femaleButton == v) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss passes through here, so with nothing checked the call is ignored and the
        // dialog stays up.
        if (getSelectedGender() != 2) {
            super.dismiss();
        }
    }

}
