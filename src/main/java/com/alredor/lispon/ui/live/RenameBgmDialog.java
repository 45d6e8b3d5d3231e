/*
 * Shows a dialog for renaming a background music track, bound to a LiveMusicInfo through a
 * generated data binding. Confirming calls an optional listener and then dismisses, but only when
 * the track title is non-blank; cancel cancels the dialog. After the name field is laid out, its
 * cursor is moved to the end of the text.
 */
package com.alredor.lispon.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.RenameBgmDialogBinding;
import com.alredor.lispon.datasource.model.live.LiveMusicInfo;
import com.alredor.lispon.view.BaseBindingDialog;
import com.voice.live.lispon.R;

public class RenameBgmDialog extends BaseBindingDialog<RenameBgmDialogBinding> {
    private View.OnClickListener confirmListener;
    private LiveMusicInfo musicInfo;

    /**
     * With no listener set, a valid confirm still dismisses the dialog.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public RenameBgmDialog(Context context, LiveMusicInfo musicInfo) {
        super(context);
        this.musicInfo = musicInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setMusicInfo(musicInfo);
        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads musicInfo.title rather than the edit text; a null or
                // whitespace-only title keeps the dialog open and skips the listener.
                if (musicInfo.title == null || TextUtils.isEmpty(musicInfo.title.trim())) {
                    return;
                }
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }

                RenameBgmDialog.this.dismiss();
            }
        });

        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Posting waits until the field holds its bound text; the cursor moves to the end only
        // when the field's length matches the title, so a 5-character title gives selection 5.
        binding.nameEdit.post(new Runnable() {
            @Override
            public void run() {
                if (musicInfo.title != null && binding.nameEdit.getText().length() == musicInfo.title.length()) {
                    binding.nameEdit.setSelection(musicInfo.title.length());
                }
            }
        });
    }

    @Override
    public int getDialogWidth() {
        // 300dp converted to pixels for the current screen density.
        return AppUtils.dpToPx(300.0F);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_rename_bgm;
    }
}
