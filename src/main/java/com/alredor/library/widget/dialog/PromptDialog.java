/*
 * Builds a one-button notice dialog entirely in code, with no layout file: an optional icon, a
 * title, a message and a text button stacked in a white rounded card. The constructor creates
 * every row hidden, and each setter fills one row and shows it only when it has content, returning
 * the prompt for chaining. The button click is routed through the listener field, which is read at
 * click time. show and dismiss go straight to the wrapped Dialog.
 */
package com.alredor.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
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
 * A short notice with one button: the type's icon, a title, a message. Its setters return the
 * prompt so a whole prompt is built in one chain, which is why it holds its Dialog instead of
 * being one (Dialog.setCancelable returns nothing). The button goes to its listener, which
 * dismisses the prompt; without a listener the button dismisses it.
 */
public class PromptDialog {

    /**
     * Gets the prompt itself so the handler can call dismiss; once a listener is set, the button
     * no longer closes the prompt on its own.
     */
    public interface OnButtonClickListener {
        void onClick(PromptDialog dialog);
    }

    /**
     * The wrapped Dialog; showing, dismissing and cancelability all go to it.
     */
    private final Dialog dialog;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView button;
    /**
     * Null until setButton; read at each click, so a later setButton changes what the next click
     * does.
     */
    private OnButtonClickListener listener;

    public PromptDialog(Context context) {
        dialog = new Dialog(context);
        // Requested before setContentView at the end of the constructor, because the platform only
        // takes window features before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Padding surrounds the card on three sides with a smaller bottom, and the gap separates
        // the rows and pads the button.
        int padding = DensityUtils.dp2px(context, 20);
        int gap = DensityUtils.dp2px(context, 12);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, DensityUtils.dp2px(context, 8));
        content.setMinimumWidth(DensityUtils.dp2px(context, 260));
        // The white rounded card is drawn by the content itself; the transparent window background
        // set below keeps the window's own frame from showing around its corners.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        content.setBackground(background);

        int iconSize = DensityUtils.dp2px(context, 40);
        iconView = new ImageView(context);
        // Every row starts hidden, so a prompt with nothing set shows only the empty padded card.
        iconView.setVisibility(View.GONE);
        content.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        content.addView(titleView, marginTop(gap));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        content.addView(messageView, marginTop(gap));

        button = new TextView(context);
        button.setPadding(gap, gap, gap, gap);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the listener alone decides whether the prompt closes.
                if (listener != null) {
                    listener.onClick(PromptDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        content.addView(button, marginTop(gap));

        dialog.setContentView(content);
        // The null check keeps the constructor from throwing when the dialog has no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Each row is full width and as tall as its content, with the gap above it. The title still
     * keeps its top margin when the icon is hidden.
     */
    private static LinearLayout.LayoutParams marginTop(int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        return params;
    }

    /**
     * 1 information, 2 warning, 3 success; any other type shows no icon.
     */
    public PromptDialog setType(int type) {
        Drawable icon = typeIcon(dialog.getContext(), type);
        iconView.setImageDrawable(icon);
        // Visibility follows the drawable, so switching to an unknown type also hides an icon set
        // before.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        return this;
    }

    private static Drawable typeIcon(Context context, int type) {
        switch (type) {
            case 1:
                return DialogIcons.getIcon(context);
            case 2:
                return DialogIcons.getExtraIcon(context);
            case 3:
                // Type 3 uses the platform's checked-checkbox drawable.
                return ContextCompat.getDrawable(context, android.R.drawable.checkbox_on_background);
            default:
                return null;
        }
    }

    public PromptDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PromptDialog setTitle(CharSequence title) {
        setText(titleView, title);
        return this;
    }

    public PromptDialog setMessage(CharSequence message) {
        setText(messageView, message);
        return this;
    }

    /**
     * Text and listener are replaced together. A null listener brings back dismiss-on-click, and
     * empty text hides the button, leaving no button to close the prompt.
     */
    public PromptDialog setButton(CharSequence text, OnButtonClickListener listener) {
        setText(button, text);
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * TextUtils.isEmpty is true for both null and zero length, so setTitle(null) or setTitle("")
     * hides the title row, while setTitle("Saved") shows it.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
