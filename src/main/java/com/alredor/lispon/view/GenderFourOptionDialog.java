/*
 * Single-choice gender picker with four radio buttons. The constructor takes the current value and
 * onCreate checks the matching button. A click on any button dismisses the dialog, and the caller
 * then reads the choice with getSelectedGender.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.voice.live.lispon.R;

public class GenderFourOptionDialog extends Dialog implements View.OnClickListener {
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private RadioButton bothButton;
    private RadioButton notSetButton;
    private int selectedGender;

    public GenderFourOptionDialog(Context context, int selectedGender) {
        super(context);
        this.selectedGender = selectedGender;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gender_choose_dialog1);

        notSetButton = (RadioButton) findViewById(R.id.not_set);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        bothButton = (RadioButton) findViewById(R.id.both);
        notSetButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        bothButton.setOnClickListener(this);

        // Values outside 0 to 3 leave every button unchecked, and getSelectedGender then reports
        // that as 0.
        switch (selectedGender) {
            case 0:
                notSetButton.setChecked(true);
                break;
            case 1:
                maleButton.setChecked(true);
                break;
            case 2:
                femaleButton.setChecked(true);
                break;
            case 3:
                bothButton.setChecked(true);
                break;
        }
    }

    /**
     * 0代表没有选择，1代表男，2代表女，3代表男女
     */
    public int getSelectedGender() {
        // Reads the buttons' checked state, so it works only after onCreate. The first checked
        // button in this order decides the result, and the final return gives 0 when none is
        // checked.
        if (maleButton.isChecked())
            return 1;
        if (femaleButton.isChecked())
            return 2;
        if (bothButton.isChecked())
            return 3;
        if (notSetButton.isChecked())
            return 0;
        return 0;
    }

    @Override
    public void onClick(View v) {
        // A radio button is checked as part of its click, before this listener runs, so
        // getSelectedGender already sees the new choice when the dialog closes.
        if (notSetButton == v || maleButton == v || femaleButton == v || bothButton == v) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
