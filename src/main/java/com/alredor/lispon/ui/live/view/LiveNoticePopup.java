/*
 * Full-screen popup that displays a notice text over the anchor's window and closes when its
 * notice layout is tapped.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import android.databinding.DataBindingUtil;
import com.alredor.lispon.databinding.LiveNoticeViewBinding;
import com.voice.live.lispon.R;

public class LiveNoticePopup {
    private LiveNoticeViewBinding binding;
    private View anchorView;
    private PopupWindow popup;
    public LiveNoticePopup(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.popup = new PopupWindow(context);
        this.popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_notice_view, null);
        this.binding = (LiveNoticeViewBinding) DataBindingUtil.bind(rootView);
        this.popup.setContentView(rootView);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setOutsideTouchable(false);
        this.popup.setFocusable(true);
        // Outside touches are turned off, so this click on the full-size layout is the tap that
        // dismisses the popup.
        this.binding.noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveNoticePopup.this.popup.dismiss();
            }
        });
    }

    public void showNotice(String notice) {
        // A null notice keeps the previous title, and a call made while the popup is already
        // showing only updates the text instead of showing it again.
        if (notice != null) {
            this.binding.tvTitle.setText(notice);
        }
        if (!this.popup.isShowing()) {
            this.popup.showAtLocation(this.anchorView, 0, 0, 0);
        }
    }
}
