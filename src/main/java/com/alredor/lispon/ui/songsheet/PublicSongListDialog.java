/*
 * Shows a confirmation dialog for making a song list public. Its cancel button only dismisses it,
 * and its confirm action is supplied by the caller.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.databinding.PublicSongListDialogBinding;
import com.alredor.lispon.view.BaseBindingDialog;
import com.voice.live.lispon.R;

public class PublicSongListDialog extends BaseBindingDialog<PublicSongListDialogBinding> {

    public PublicSongListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.dialogTitle.setText(R.string.public_song_list_confirm);

        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_public_song_list;
    }

    /**
     * Writes to binding directly, so binding must already exist. The dialog never dismisses itself
     * on confirm, so any dismissal is left to this listener.
     */
    public void setConfirmListener(View.OnClickListener onClickListener) {
        binding.confirmTv.setOnClickListener(onClickListener);
    }

    @Override
    public int getDialogWidth() {
        // Returns 80% of the base width, truncated: a base of 1000 px gives 800.
        return (int) (super.getDialogWidth() * 0.8);
    }

}
