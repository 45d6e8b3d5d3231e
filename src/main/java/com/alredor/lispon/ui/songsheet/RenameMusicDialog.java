/*
 * Shows a text field for a new name and sends it through RemoteApi.renameMusic, with the dialog
 * itself as the AccountCallback. The confirm button is enabled only while the trimmed text is
 * non-empty. submitRename sends that text together with itemId and songListId. Whichever callback
 * arrives shows a toast when needed and then dismisses the dialog. On success a RenameEvent is
 * posted, keyed by songListId rather than itemId.
 */
package com.alredor.lispon.ui.songsheet;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.RenameMusicDialogBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.view.BaseBindingDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class RenameMusicDialog extends BaseBindingDialog<RenameMusicDialogBinding> implements AccountCallback {

    private int itemId;
    private int songListId;

    public RenameMusicDialog(Context context, int songListId, int itemId) {
        super(context);
        setCancelable(true);
        this.itemId = itemId;
        this.songListId = songListId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Asks for the keyboard to be shown when the dialog window appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRename();
            }
        });
        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().trim();
                // Whitespace-only input counts as empty: "  " trims to length 0 and disables
                // confirm. The watcher runs only on edits, so the enabled state before the first
                // edit comes from the layout.
                binding.confirmTv.setEnabled(text.length() > 0);
            }
        });
    }

    private void submitRename() {
        String newName = binding.nameEdit.getText().toString().trim();
        RemoteApi.renameMusic(itemId, songListId, newName, this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_rename_music;
    }

    @Override
    public int getDialogWidth() {
        return (int) (super.getDialogWidth() * 0.85f);
    }

    @Override
    public void onCallback(Object obj) {
        handleRenameResponse((LspResponse<Object>) obj);
    }

    public void handleRenameResponse(LspResponse<Object> response) {
        if (response.isSuccess()) {
            // The field is read again here, so the event carries whatever trimmed text the field
            // holds when the reply arrives.
            RenameEvent event = new RenameEvent(songListId, binding.nameEdit.getText().toString().trim());
            EventBus.getDefault().post(event);
        } else {
            ToastUtil.showResId(R.string.rename_failed);
        }
        // Dismisses on both success and failure, so a retry means reopening the dialog.
        dismiss();
    }

    @Override
    public void onError(int type, int code) {
        // Code 100 gets the no-network toast; every other code gets the rename-failed toast. Both
        // paths then dismiss.
        if (code == 100) {
            ToastUtil.showResId(R.string.no_network_title);
        } else {
            ToastUtil.showResId(R.string.rename_failed);
        }
        dismiss();
    }

}
