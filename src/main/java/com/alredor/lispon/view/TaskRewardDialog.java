/*
 * Dialog that shows a reward amount and a message and is closed by its confirm button. It supplies
 * BaseBindingDialog with its layout and width, and fills the bound views in onCreate.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.TaskRewardDialogBinding;
import com.voice.live.lispon.R;

public class TaskRewardDialog extends BaseBindingDialog<TaskRewardDialogBinding> {

    private int rewardAmount;

    private String message;

    public TaskRewardDialog(Context context, int rewardAmount, String message) {
        super(context);
        this.rewardAmount = rewardAmount;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding used below must already be available once the super call has returned.
        super.onCreate(savedInstanceState);
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // For example, a reward of 50 shows "+ 50".
        binding.countText.setText(String.format("+ %s", rewardAmount));
        binding.content.setText(message);
    }

    @Override
    public int getDialogWidth() {
        // A fixed width of 290dp, converted to pixels.
        return AppUtils.dpToPx(290);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_task_reward;
    }
}
