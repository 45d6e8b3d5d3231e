/*
 * Shows a fixed-width dialog with cancel and share actions for one answer. Share opens
 * SnsShareDialog for the same answer on the stored activity and then closes this dialog.
 */
package com.alredor.lispon.ui.home.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.SharePodcastDialogBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.view.BaseBindingDialog;
import com.voice.live.lispon.R;

public class PodcastShareDialog extends BaseBindingDialog<SharePodcastDialogBinding> {
    private RecommendAnswer answer;
    private Activity activity;

    public PodcastShareDialog(Activity activity, RecommendAnswer answer) {
        super(activity);
        this.answer = answer;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is built on the Activity kept by this dialog rather than on
                // getContext(), and it is shown before this dialog dismisses.
                new SnsShareDialog(activity, answer).show();
                dismiss();
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // The width is 300 dp, converted to pixels for the current screen density.
        return AppUtils.dpToPx(300.0F);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_share_podcast;
    }
}
