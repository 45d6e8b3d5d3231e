/*
 * Full-screen popup for reading and editing a notice text. show() opens it and picks between a
 * tips view (when the text is empty) and read mode. The edit and OK buttons switch to edit mode,
 * and OK in edit mode posts the text on the default EventBus as a MusicPath event and then
 * dismisses. The editing flag is the only state the OK button reads, and setEditMode is the only
 * method that changes it.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import android.databinding.DataBindingUtil;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.MyliveNoticeViewBinding;
import com.alredor.lispon.ui.live.b.MusicPath;
import com.alredor.lispon.view.MaxLengthInputFilter;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class LiveNoticeEditPopup {
    private MyliveNoticeViewBinding binding;
    private Context context;
    /**
     * True while the text field is shown; it starts true, and showReadMode leaves it unchanged.
     */
    private boolean editing = true;
    private PopupWindow popup;
    private View anchorView;
    public LiveNoticeEditPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.popup = new PopupWindow(context);
        this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_mylive_notice_view, null);
        this.binding = (MyliveNoticeViewBinding) DataBindingUtil.bind(rootView);
        this.popup.setContentView(rootView);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setOutsideTouchable(false);
        this.popup.setFocusable(true);
        // A tap on the root layout closes the popup without posting anything.
        this.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveNoticeEditPopup.this.popup.dismiss();
            }
        });
        this.binding.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveNoticeEditPopup.this.setEditMode(true);
            }
        });
        // Input is capped by MaxLengthInputFilter with a limit of 140.
        this.binding.edNotice.setFilters(new InputFilter[]{new MaxLengthInputFilter(140)});
        this.binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LiveNoticeEditPopup.this.editing) {
                    LiveNoticeEditPopup.this.setEditMode(true);
                } else {
                    Editable editable = LiveNoticeEditPopup.this.binding.edNotice.getText();
                    MusicPath musicPath = new MusicPath();
                    // A null Editable is sent as an empty path, so subscribers never receive a
                    // null path.
                    if (editable != null) {
                        musicPath.path = editable.toString();
                    } else {
                        musicPath.path = "";
                    }
                    EventBus.getDefault().post(musicPath);
                    LiveNoticeEditPopup.this.popup.dismiss();
                }
            }
        });
    }

    public void show() {
        if (!this.popup.isShowing()) {
            // Gravity 0 with offsets 0,0 places the full-size popup at the top-left of the
            // anchor's window.
            this.popup.showAtLocation(this.anchorView, 0, 0, 0);
        }
        // The field keeps its text between shows because the same binding is reused, so a later
        // show opens in read mode with the last typed notice.
        Editable editable = this.binding.edNotice.getText();
        if (TextUtils.isEmpty(editable)) {
            showReadMode();
        } else {
            this.binding.tvNotice.setText(editable);
            setEditMode(false);
        }
    }

    public void setEditMode(boolean edit) {
        this.editing = edit;
        this.binding.editTips.setVisibility(View.GONE);
        this.binding.editLayout.setVisibility(View.VISIBLE);
        // 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the edit field and the
        // read-only text is shown.
        this.binding.edNotice.setVisibility(this.editing ? 0 : 8);
        this.binding.tvNotice.setVisibility(!this.editing ? 0 : 8);
        if (this.editing) {
            this.binding.edNotice.requestFocus();
            AppUtils.showSoftInput(this.context, this.binding.edNotice);
            this.binding.tvOk.setText(this.context.getResources().getString(R.string.done));
            return;
        }
        this.binding.tvOk.setText(this.context.getResources().getString(R.string.edit_song_list_info));
    }

    public void showReadMode() {
        this.binding.editTips.setVisibility(View.VISIBLE);
        this.binding.editLayout.setVisibility(View.GONE);
    }
}
