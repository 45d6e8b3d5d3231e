/*
 * Keeps one piece of state, the deleteAll string, which three paths share: markChosen and
 * setDeleteAll set it, and the text watcher drops it as soon as the text differs. Hardware key
 * events arrive through onKeyDown and soft-keyboard deletes through the wrapped input connection,
 * and both routes ask deleteChosen whether to swallow the delete. The chosen state holds only
 * while the text equals that string. markChosen must run after the chosen text is in the field,
 * since it copies whatever is shown.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Auto-complete field whose chosen value is deleted as a whole: while the text is the value last
 * chosen from the list (markChosen) or handed in with setDeleteAll, one press of the delete key
 * clears the whole text and tells the clear listener. Any other change of the text ends the
 * chosen state, so later deletes work character by character. A text set by code never reaches
 * the clear listener.
 */
public class DeleteAllEditText extends AppCompatAutoCompleteTextView {

    /**
     * The text that is deleted as a whole; null when the current text is not a chosen value.
     */
    private String deleteAll;
    private ClearListener clearListener;

    public DeleteAllEditText(Context context) {
        super(context);
        init();
    }

    public DeleteAllEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeleteAllEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every inflation path gets the watcher.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") of deleteChosen, so clearing
                // also ends the chosen state. A setText of the same string keeps it.
                if (deleteAll != null && !deleteAll.equals(s.toString())) {
                    deleteAll = null;
                }
            }
        });
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * Makes text, which should be the text shown, the value deleted as a whole.
     */
    public void setDeleteAll(String text) {
        deleteAll = text;
    }

    /**
     * Marks the text shown now as a chosen value.
     */
    public void markChosen() {
        deleteAll = getText().toString();
    }

    public boolean isChosen() {
        return deleteAll != null && deleteAll.equals(getText().toString());
    }

    /**
     * Clears a chosen value; false (nothing done) when the text is not one or is empty.
     */
    private boolean deleteChosen() {
        // An empty deleteAll with empty text would count as chosen, so the emptiness test lets
        // that delete go on to normal handling.
        if (!isChosen() || deleteAll.isEmpty()) {
            return false;
        }
        // The text is cleared before the listener runs, so onClear already sees an empty field
        // with the chosen state dropped by the watcher.
        setText("");
        if (clearListener != null) {
            clearListener.onClear();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the delete key is taken, and only when deleteChosen acts; returning true consumes
        // the event so the superclass does not also remove a character.
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteChosen()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // Soft keyboards mostly delete through the input connection instead of sending key events.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only deletes reaching back before the cursor count. A forward-only delete
                // (beforeLength 0) goes through untouched, as does any delete when nothing is
                // chosen.
                if (beforeLength > 0 && deleteChosen()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    public interface ClearListener {
        void onClear();
    }
}
