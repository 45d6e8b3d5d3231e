/*
 * Edit field that keeps its text to one displayed line: after each change, if the layout shows
 * more than one line, the last character is deleted.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class SingleLineEditView extends AppCompatEditText {

    public SingleLineEditView(Context context) {
        super(context);
        limitToSingleLine();
    }

    public SingleLineEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        limitToSingleLine();
    }

    public SingleLineEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        limitToSingleLine();
    }

    /**
     * Called from every constructor, so each instance gets the watcher.
     */
    private void limitToSingleLine() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文字换行时删掉最后一个字符
                if (getLayout() != null && getLayout().getLineCount() > 1) {
                    // Removes the final character of the whole text, not the one at the cursor;
                    // before the first layout getLayout() is null and nothing is removed.
                    getText().delete(getText().length() - 1, getText().length());
                }
            }
        });
    }
}
