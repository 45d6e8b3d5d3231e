/*
 * Image popup. The caller passes a PopupInfo and an image file before showing it. onCreate sizes
 * the window and loads the file into the image view with Glide, and a tap either opens the info's
 * link or closes the dialog. Each dismiss then notifies the PopupDismissListener if one is set.
 */
package com.alredor.lispon.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alredor.library.utils.DensityUtils;
import com.alredor.lispon.datasource.model.PopupInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.util.DeviceUtil;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.io.File;

public class PopupInfoDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private ImageView contentImage;
    private ImageView closeButton;
    private PopupInfo info;
    private File imageFile;
    private PopupDismissListener dismissListener;
    private Context context;

    public PopupInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(getContext(), R.layout.dialog_popup_info, null));

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The width is the screen width less 70dp, leaving a margin on the sides. For example,
        // 1080 px at density 3 gives 1080 minus 210, which is 870 px.
        params.width = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 70.0F);

        getWindow().setAttributes(params);
        // The transparent background means only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        contentImage = (ImageView) contentView.findViewById(R.id.iv_content);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        contentImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // imageFile is read only here, so setImageFile must run before the dialog is first shown;
        // without it, the image view keeps the layout's content.
        if (contentImage != null && imageFile != null && GlideWrap.getGlide(context) != null) {
            GlideWrap.getGlide(context).load(imageFile).into(contentImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (contentImage == v) {
            // Without a non-empty link, a tap on the image does nothing and the dialog stays open.
            if (info != null && !TextUtils.isEmpty(info.link)) {
                DeviceUtil.openLink(context, info.link);
                StatisticHelper2.recordOnce("show_popup_info_click");
                dismiss();
            }
        } else if (closeButton == v) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Called after the window is gone, on both the link path and the close path.
        if (dismissListener != null) {
            dismissListener.onPopupDismissed();
        }
    }

    public void setInfo(PopupInfo info) {
        this.info = info;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public interface PopupDismissListener {
        void onPopupDismissed();
    }
    public void setDismissListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
