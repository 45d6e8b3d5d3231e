/*
 * Builds its whole view in code in the constructor. A vertical LinearLayout with a dark rounded
 * GradientDrawable holds a ProgressBar and a hidden TextView, and is set as content on a window
 * made transparent so only the card shows. setTitle is the one way to change it afterwards.
 */
package com.alredor.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alredor.library.utils.DensityUtils;

/**
 * A spinner on a dark rounded card, with an optional line of text under it (setTitle). It does
 * not close on a touch outside; whether Back closes it is up to setCancelable.
 */
public class LoadingDialog extends Dialog {

    private final TextView titleView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Dialog refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DensityUtils.dp2px(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth(DensityUtils.dp2px(context, 100));
        GradientDrawable background = new GradientDrawable();
        // An ARGB value: black at alpha 0xCC, so what lies behind shows faintly through the card.
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        content.setBackground(background);

        content.addView(new ProgressBar(context));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, DensityUtils.dp2px(context, 12), 0, 0);
        titleView.setVisibility(View.GONE);
        content.addView(titleView);

        setContentView(content);
        if (getWindow() != null) {
            // Clears the dialog window's default background, so the rounded corners are not drawn
            // over a rectangle.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the text under the spinner; setTitle(int) comes here through Dialog.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Null or empty text hides the line again, leaving the spinner alone.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
