/*
 * Builds its children in code instead of inflating a layout: a fixed-size icon followed by a
 * ClearableEditText that fills the rest of the row. Two callbacks on the field forward events to
 * optional listeners held in fields. Either listener may be set or replaced at any time, and it is
 * skipped while null. Callers reach the field through getQueryEt, read or set its text and move
 * focus, and clearQueryFocus also hides the keyboard.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.ClearableEditText;

/**
 * Search bar: a search icon and a one-line query field with a clear button. Every text change,
 * including one made by setText, is passed to the text change listener; the keyboard's search
 * (or enter) key passes the current text to the keyboard search listener.
 */
public class BdSearchView extends LinearLayout {

    private EditText queryEt;
    private OnSearchTextChangeListener textChangeListener;
    private OnKeyBoardSearchListener keyBoardSearchListener;

    public BdSearchView(Context context) {
        this(context, null);
    }

    public BdSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_search);
        // 24 is in dp; on a density 3.0 screen this gives 72 px, and the cast drops any fraction.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(iconSize, iconSize));

        // Single line, plain text input and the search IME action make the keyboard show a search
        // key, whose press is handled by the editor action listener below.
        queryEt = new ClearableEditText(context);
        queryEt.setSingleLine(true);
        queryEt.setInputType(InputType.TYPE_CLASS_TEXT);
        queryEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryEt.setBackground(null);
        // Zero width with weight 1 gives the field all the width left after the icon.
        addView(queryEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole text after each edit, not the changed range, and looks up the
                // listener at call time.
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s.toString());
                }
            }
        });
        queryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action, or a hardware enter key press (reported with a key event).
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    // A hardware enter arrives as separate down and up events. Both are consumed,
                    // but only the down event searches, so one press searches once.
                    if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (keyBoardSearchListener != null) {
                        keyBoardSearchListener.onSearch(getText());
                    }
                    return true;
                }
                // Other actions are left to the default handling.
                return false;
            }
        });
    }

    public EditText getQueryEt() {
        return queryEt;
    }

    public String getText() {
        return queryEt.getText().toString();
    }

    /**
     * Shows the text with the cursor at its end; the text change listener hears of it.
     */
    public void setText(String text) {
        queryEt.setText(text);
        queryEt.setSelection(queryEt.getText().length());
    }

    public void requestQueryFocus() {
        queryEt.requestFocus();
    }

    /**
     * Takes the focus off the query field and hides the keyboard it raised.
     */
    public void clearQueryFocus() {
        queryEt.clearFocus();
        AppUtils.hideSoftInputForView(getContext(), queryEt);
    }

    public void setOnSearchTextChangeListener(OnSearchTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnKeyBoardSearchListener(OnKeyBoardSearchListener listener) {
        this.keyBoardSearchListener = listener;
    }

    public interface OnSearchTextChangeListener {
        void onTextChanged(String text);
    }

    public interface OnKeyBoardSearchListener {
        void onSearch(String text);
    }
}
