/*
 * A flow layout that holds checkable tag chips followed by one EditText, where text confirmed with
 * the Done action becomes a new chip inserted just before the input. Children are measured, then
 * placed left to right, and each wraps to a new row when the row's remaining width runs out. Each
 * chip is a FrameLayout whose first child is a CheckBox. Checking one chip unchecks the rest
 * through tagViews, and selectedIndex records the checked chip's child index. Backspace on an
 * empty input first selects the last chip, then removes it through removeSelected, which notifies
 * OnTagDeleteListener.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alredor.library.utils.ToastUtil;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveTagLayout extends ViewGroup implements View.OnKeyListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Child index of the checked chip, or -1 when none is checked. onCheckedChanged and onKey set
     * it, and removeSelected consumes it and resets it.
     */
    private int selectedIndex = -1;
    private String hint;

    private EditText inputEdit;
    private LayoutInflater inflater;
    private OnTagDeleteListener tagDeleteListener;

    /**
     * Maximum number of chips, default 2. The child count also includes the EditText, so checks
     * compare the count against tagLimit + 1.
     */
    private int tagLimit;
    private int maxTagLength;

    /**
     * Set by user-added tags, by every text change in the input and by every removal. Programmatic
     * addTag(false, ...) calls leave it alone.
     */
    private boolean modified = false;

    /**
     * Every add path reaches this method, including the EditText added in init. Once the layout
     * holds more than one child, the hint is cleared.
     */
    @Override
    public void addView(View view, int index, LayoutParams params) {
        super.addView(view, index, params);

        if (getChildCount() > 1) {
            inputEdit.setHint("");
        }
        // The EditText is kept out of tagViews, so unselectOthers only walks chips.
        if (view instanceof EditText) {
            return;
        }
        // The key is the view's hash as a string. onViewRemoved removes it with the same key, and
        // unselectOthers matches a CheckBox's parent against it.
        tagViews.put(String.valueOf(view.hashCode()), view);
        // 标签选中Listener
        if (view instanceof FrameLayout) {
            FrameLayout chilGroup = (FrameLayout) view;
            if (chilGroup.getChildCount() > 0 && chilGroup.getChildAt(0) instanceof CheckBox) {
                ((CheckBox) chilGroup.getChildAt(0)).setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * Chips currently in the layout, keyed by String.valueOf(view.hashCode()). Every value is a
     * chip, so it can be cast to ViewGroup.
     */
    private Map<String, View> tagViews = new HashMap<>();

    @Override
    public void onViewRemoved(View childView) {
        super.onViewRemoved(childView);
        tagViews.remove(String.valueOf(childView.hashCode()));
    }

    /**
     * Skips the entry for the chip that owns selectedChild and unchecks every other checked box.
     * Each setChecked(false) calls back into onCheckedChanged with false, which leaves
     * selectedIndex alone because that box is not checkedView.
     */
    private void unselectOthers(View selectedChild) {
        for (Map.Entry<String, View> entry : tagViews.entrySet()) {
            if (entry.getKey().equals(String.valueOf(selectedChild.getParent().hashCode()))) { // 不取消已选中的（本身）
                continue;
            }

            ViewGroup chilGroup = (ViewGroup) entry.getValue();
            if (chilGroup.getChildCount() > 0 && chilGroup.getChildAt(0) instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) chilGroup.getChildAt(0);

                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        }
    }

    /**
     * The last CheckBox that was checked. Unchecking any other box therefore does not clear
     * selectedIndex.
     */
    private View checkedView;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkedView = buttonView;
            // The CheckBox's parent is the chip, so this is the chip's position among the layout's
            // children.
            selectedIndex = indexOfChild((View) buttonView.getParent());

            unselectOthers(buttonView);
        } else {
            if (buttonView == checkedView) {
                selectedIndex = -1;
            }
        }
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * Places children in rows using the sizes from onMeasure. A child moves to a new row when its
     * width is at least the space left. For example, with an effective width of 300 and chips of
     * 120, 120 and 100, the third chip has only 60 left, so it starts a new row at the left
     * padding, below the tallest child of the first row.
     */
    private void layoutChildren() {
        int childrenCount = getChildCount();

        int width = getMeasuredWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int effectiveWidth = width - paddingLeft - paddingRight;

        int top = getPaddingTop();
        int left = getPaddingLeft();
        int remainingSpace = effectiveWidth;

        int itemHeight = 0;

        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);

            // GONE children take no space and do not affect the row height.
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (remainingSpace <= childWidth) {
                top += itemHeight;
                itemHeight = 0;
                remainingSpace = effectiveWidth;
                left = getPaddingLeft();
            }

            layoutChild(child, left, top, childWidth, childHeight, 0);

            remainingSpace -= childWidth;
            itemHeight = Math.max(itemHeight, childHeight);
            left += childWidth;
        }
    }

    /**
     * The paddingLeft argument shifts the child right. Every caller passes 0.
     */
    private void layoutChild(View child, int left, int top, int width, int height, int paddingLeft) {
        child.layout(left + paddingLeft, top, left + width + paddingLeft, top + height);
    }

    // Unless the height is exact, it is computed from the rows the children wrap into.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, so computeHeight can read their measured sizes.
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // An EXACTLY height is passed through unchanged.
        if (specModeHeight != MeasureSpec.AT_MOST && specModeHeight != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int realHeight = computeHeight(width);
            int realHeightSpec = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, realHeightSpec);
        }
    }

    /**
     * Returns the sum of the row heights plus the vertical padding, wrapping rows like
     * layoutChildren does. For example, with 10 padding top and bottom, an effective width of 300
     * and two 40-high children 200 and 150 wide, the second wraps, giving 20 + 40 + 40 = 100. If
     * the last row's height is 0, the result is 0 and the padding is dropped.
     */
    private int computeHeight(int width) {
        int effectiveWidth = width - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getPaddingTop() + getPaddingBottom();
        int childCount = getChildCount();

        int lineHeight = 0;
        int remainingSpace = effectiveWidth;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            if (remainingSpace < cWidth) {
                measuredHeight += lineHeight;
                lineHeight = 0;
                remainingSpace = effectiveWidth;
            }

            remainingSpace -= cWidth;
            lineHeight = Math.max(cHeight, lineHeight);
        }

        if (lineHeight != 0) {
            measuredHeight += lineHeight;
        } else {
            measuredHeight = 0;
        }

        return measuredHeight;
    }

    /**
     * Only user input marks the layout modified. The chip is always created enabled.
     */
    public boolean addTag(boolean isUserInput, String tagText) {
        if (isUserInput) {
            modified = true;
        }
        return addTagView(true, isUserInput, tagText);
    }

    /**
     * Rejects the tag, with a toast, when the limit is reached or the text is a duplicate.
     * Otherwise it inflates a chip, inserts it just before the EditText and returns true.
     */
    public boolean addTagView(boolean isEnable, boolean isUserInput, String tagText) {
        int tagCount = getChildCount();

        // The count includes the EditText. This check fires for user input when tagLimit - 1 chips
        // exist and the input still holds text. With tagLimit 2, that is one chip plus the input.
        if (tagCount == tagLimit && !getText().trim().isEmpty() && isUserInput) {
            ToastUtil.showText(context.getString(R.string.tag_count_limit, tagLimit));
            return false;
        }

        // With tagLimit 2, the EditText plus two chips gives a count of 3, so no further chip is
        // accepted.
        if (tagCount >= tagLimit + 1) {
            ToastUtil.showText(context.getString(R.string.tag_count_limit, tagLimit));
            return false;
        }

        // Duplicates are found by comparing each child's view tag with the new text.
        for (int i = 0; i < tagCount; i++) {
            View tagLayout = getChildAt(i);
            if (tagLayout.getTag().equals(tagText)) {
                ToastUtil.showText("既存のタグです。");
                return false;
            }
        }

        // The inflated layout must have a CheckBox as its first child, which the casts below rely
        // on.
        FrameLayout tagView = (FrameLayout) inflater.inflate(R.layout.item_live_choose_tag_textview, null);
        CheckBox tagTextView = (CheckBox) tagView.getChildAt(0);
        tagTextView.setText(tagText);

        tagView.setEnabled(isEnable);
        tagTextView.setEnabled(isEnable);

        /**
         * index to insert ,for EditText is the last view;
         */

        addView(tagView, getChildCount() - 1);
        // The view tag holds the raw text. The duplicate check and removeTag both match against
        // it.
        tagView.setTag(tagText);
        inputEdit.setHint("");
        tagTextView.setOnCheckedChangeListener(this);
        return true;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        this.tagDeleteListener = listener;
    }

    public LiveTagLayout(Context context) {
        this(context, null);
    }

    public LiveTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Used to resolve the limit message string for toasts.
     */
    private Context context;

    public LiveTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context, attrs, defStyle);
    }

    /**
     * The styled attributes are read by position: 0 is tagLimit (default 2), 1 is maxTagLength
     * (default 6) and 2 is the hint.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveTagLayout);
        tagLimit = a.getInt(0, 2);
        maxTagLength = a.getInt(1, 6);
        hint = a.getString(2);
        a.recycle();

        inflater = LayoutInflater.from(context);

        // The EditText is added before any chip exists, so it starts as the only child. Chips are
        // then always inserted before it, which keeps it last.
        inputEdit = (EditText) inflater.inflate(R.layout.item_tag_edittext, this, false);
        addView(inputEdit);
        inputEdit.setOnKeyListener(this);
        inputEdit.setHint(hint);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At the limit, any non-empty text is cleared with a toast. setText("") runs this
                // watcher again with length 0, and that pass only sets modified.
                if (getChildCount() >= tagLimit + 1 && s.length() != 0) {
                    ToastUtil.showText(context.getString(R.string.tag_count_limit, tagLimit));
                    setText("");
                }
                modified = true;
            }
        });

        inputEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxTagLength)});

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Non-blank text is added untrimmed and the input is cleared. Blank text returns
                // false, so the default Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (inputEdit.getText().toString().trim().length() > 0) {
                        addTag(false, inputEdit.getText().toString());
                        setText("");
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        // A tap anywhere on the layout is forwarded to the input.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.performClick();
            }
        });
    }

    /**
     * Removes the chip at selectedIndex, restores the hint when only the EditText is left, reports
     * the chip's text and always ends with no selection.
     */
    private void removeSelected() {
        modified = true;
        // if currently selected item is removed, move backward for 1 item.
        if (selectedIndex >= getChildCount() || !(getChildAt(selectedIndex) instanceof FrameLayout)) {
            selectedIndex--;
        }

        if (selectedIndex >= 0 && selectedIndex < getChildCount() && getChildAt(selectedIndex) instanceof FrameLayout) {

            CheckBox removeTextView = (CheckBox) ((FrameLayout) getChildAt(selectedIndex)).getChildAt(0);
            String removedText = removeTextView.getText().toString();
            removeViewAt(selectedIndex);
            if (this.getChildCount() == 1) {
                inputEdit.setHint(hint);
            }

            if (tagDeleteListener != null) {
                tagDeleteListener.onTagDeleted(removedText);
            }
        }

        selectedIndex = -1;
    }

    /**
     * Removes the first child whose view tag equals text, going through removeSelected so the hint
     * and the listener are handled the same way. If nothing matches, nothing changes.
     */
    public void removeTag(String text) {
        int tagCount = getChildCount();
        for (int i = 0; i < tagCount; i++) {
            View tagView = getChildAt(i);
            if (tagView.getTag().equals(text)) {
                selectedIndex = i;
                removeSelected();
                break;
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Backspace on an empty input acts on key down, before the EditText handles it: the first
        // press selects the last tag, the next one deletes it.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && getText().isEmpty()) {// if Backspace key down
            // This is the second press, after a chip has been selected.
            if (selectedIndex >= 0) {// if some tag is selected, remove it
                removeSelected();

            } else {
                // The EditText is last, so getChildCount() - 2 is the last chip. For example, with
                // chips A and B, the first backspace checks B, the second removes it, and the
                // third checks A.
                if (getChildCount() - 2 >= 0) {// if no tag is selected and EditText is not the only view, select the tag
                    // backward for 1 tag.
                    selectedIndex = getChildCount() - 2;
                    CheckBox tag = (CheckBox) ((FrameLayout) getChildAt(selectedIndex))
                            .getChildAt(0);
                    // Checking the box runs onCheckedChanged, which sets selectedIndex again and
                    // unchecks the other chips.
                    tag.setChecked(true);
                }
            }

        }

        // Returns false so the EditText still handles the key itself.
        return false;
    }

    public void setText(String text) {
        inputEdit.setText(text);
        // Moves the cursor to the end of the new text, or to 0 for null.
        inputEdit.setSelection(text == null ? 0 : text.length());
    }

    /**
     * String.valueOf never returns null here, so callers can call trim() safely.
     */
    public String getText() {
        return String.valueOf(inputEdit.getText());
    }

    public boolean isModified() {
        return modified;
    }

    public interface OnTagDeleteListener {
        /**
         * called when some tag is deleted.
         *
         * @param tag deleted tag String
         */
        void onTagDeleted(String tag);
    }

    /**
     * Collects the text of every chip in child order, whether or not it is checked.
     */
    public ArrayList<String> getSelectedTag() {
        ArrayList<String> chooseTags = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            if (!(this.getChildAt(i) instanceof FrameLayout)) {
                continue;
            }

            ViewGroup tagLayout = (ViewGroup) this.getChildAt(i);
            if (tagLayout.getChildCount() > 0 && tagLayout.getChildAt(0) instanceof CheckBox) {
                chooseTags.add(((CheckBox) tagLayout.getChildAt(0)).getText().toString());
            }
        }
        return chooseTags;

    }
}
