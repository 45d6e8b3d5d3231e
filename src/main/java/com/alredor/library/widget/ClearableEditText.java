/*
 * Shows a clear button in the right compound-drawable slot of an EditText. init picks the drawable
 * and gives it bounds. After that, text changes and focus changes both call updateClearButton,
 * which shows the drawable only while the field is focused and holds text. onTouchEvent treats an
 * ACTION_UP inside the drawable's strip as a tap on the button only while that slot holds
 * clearDrawable, so a hidden button cannot be tapped.
 */
package com.alredor.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit text with a clear button at its end, shown while it has focus and holds text; tapping the
 * button empties it. A right drawable set in the layout is used as the button, else the
 * platform's clear icon.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * Compared by identity in onTouchEvent to tell whether the button is currently shown.
     */
    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, in the order left, top, right, bottom.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables draws a drawable at its own bounds, so one that has no bounds would
        // not show.
        if (clearDrawable.getBounds().isEmpty()) {
            // Sized to the text line, so the button does not make the field taller.
            int size = Math.max((int) getTextSize(), Math.min(clearDrawable.getIntrinsicWidth(), (int) (getTextSize() * 1.5f)));
            // Example: with text size 42 px and an icon 48 px wide, min(48, 63) is 48 and max(42,
            // 48) is 48.
            clearDrawable.setBounds(0, 0, size, size);
        }
        // The setText("") done by the button also passes through this watcher, which hides the
        // button again.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state, which removes a layout-given right drawable unless the field
        // already has focus and text.
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the button, and gaining focus shows it when there is text.
        updateClearButton();
    }

    private void updateClearButton() {
        // Runs from the super constructor's setText too, before init has made the button.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is handled here; down events still reach super, so the field can take
        // focus.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable && clearDrawable != null) {
            // The button's area: the right padding strip where the compound drawable is drawn.
            int buttonLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            // Example: with width 600, right padding 20 and a 48 px button, taps with x from 532
            // to 600 clear the text.
            if (event.getX() >= buttonLeft && event.getX() <= getWidth()) {
                setText("");
                // Returning true consumes the release, so super does not also process it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
