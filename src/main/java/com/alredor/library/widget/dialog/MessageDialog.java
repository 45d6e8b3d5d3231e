/*
 * The constructor builds the whole tree in code, and every part starts GONE. A vertical card holds
 * a header row (icon, weighted title, extra icon), an image, the content text and a row of two
 * equal-weight buttons. Each setter goes through setText or setImage, which set the value and show
 * or hide the view by whether it is empty or null, so visibility always follows the latest value.
 * The listeners are read only at click time, so setting one after show still takes effect.
 */
package com.alredor.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.DensityUtils;

/**
 * A message card: an optional icon, title and extra icon on one line, an optional image, the
 * content text, and one or two buttons (positive on the left, negative on the right). Parts that
 * are never set stay hidden. A button click goes to its listener and leaves the dialog open; the
 * listener dismisses it when it wants to. A button without a listener dismisses the dialog.
 */
public class MessageDialog extends Dialog {

    public interface ConfirmListener {
        void onClick(MessageDialog dialog);
    }

    public interface CancelListener {
        void onClick(MessageDialog dialog);
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final ImageView extraIconView;
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DensityUtils.dp2px(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is 8dp instead of 20dp because the buttons carry their own 12dp
        // padding.
        content.setPadding(padding, padding, padding, DensityUtils.dp2px(context, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        content.setBackground(background);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = DensityUtils.dp2px(context, 24);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        header.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(DensityUtils.dp2px(context, 8), 0, DensityUtils.dp2px(context, 8), 0);
        titleView.setVisibility(View.GONE);
        // Width 0 with weight 1 makes the title take all the space between the icons, so the extra
        // icon sits at the right edge while the title is shown.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        extraIconView = new ImageView(context);
        extraIconView.setVisibility(View.GONE);
        header.addView(extraIconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        content.addView(header);

        int gap = DensityUtils.dp2px(context, 12);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LinearLayout leaves out GONE children along with their margins, so the 12dp gaps appear
        // only above parts that are shown.
        imageParams.topMargin = gap;
        content.addView(imageView, imageParams);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setVisibility(View.GONE);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = gap;
        content.addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = gap;
        leftButton = createButton(context);
        // With equal weights, two shown buttons split the row evenly; a lone shown button takes
        // the whole row because the GONE one is left out.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rightButton = createButton(context);
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons, buttonsParams);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a listener is set, it owns the dialog: it must call dismiss itself, or the
                // dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onClick(MessageDialog.this);
                } else {
                    // Only reached with a null listener.
                    dismiss();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(MessageDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        setContentView(content);
        if (getWindow() != null) {
            // Clears the window's default background, so only the rounded white card shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView createButton(Context context) {
        TextView button = new TextView(context);
        int padding = DensityUtils.dp2px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(titleView, title);
    }

    public void setContent(CharSequence content) {
        setText(contentView, content);
    }

    public void setIcon(Drawable icon) {
        setImage(iconView, icon);
    }

    public void setExtraIcon(Drawable icon) {
        setImage(extraIconView, icon);
    }

    public void setImage(Drawable image) {
        setImage(imageView, image);
    }

    /**
     * Text colour of both buttons, as "#RRGGBB" or "#AARRGGBB".
     */
    public void setButtonColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, before
        // either button has changed.
        int value = Color.parseColor(color);
        leftButton.setTextColor(value);
        rightButton.setTextColor(value);
    }

    public MessageDialog setPositiveButton(CharSequence text, ConfirmListener listener) {
        setText(leftButton, text);
        // A null listener brings back dismiss-on-click. Null or empty text hides the button, but
        // the listener is stored anyway.
        confirmListener = listener;
        // Returns this, so both buttons can be set in one chain.
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text, CancelListener listener) {
        setText(rightButton, text);
        cancelListener = listener;
        return this;
    }

    /**
     * The positive (left) button's text.
     */
    public CharSequence getLeftResult() {
        // Empty when the button was never given text.
        return leftButton.getText();
    }

    /**
     * The negative (right) button's text.
     */
    public CharSequence getRightResult() {
        return rightButton.getText();
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Visibility follows the latest text, so setting null or "" hides a part that was shown.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static void setImage(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
        // Likewise, a null drawable hides the view again.
        view.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }
}
