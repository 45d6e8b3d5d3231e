/*
 * Flow layout of removable text tags followed by one input field for typing new ones. The input is
 * added first and stays last, because each tag is inflated as a frame wrapping a PersonTagCheckBox
 * and inserted just before it. Pressing Done adds the typed text as a tag, tapping a tag checks it
 * and unchecks the others, and backspace in an empty input first checks and then deletes a tag.
 * onMeasure and onLayout wrap children into rows by measured width, while tagViews and
 * selectedIndex track tags for selection and deletion.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonTagLayout extends ViewGroup implements View.OnKeyListener {

    /**
     * Limit on tags; the child count may reach maxTagCount + 1 because the input is a child too.
     */
    private int maxTagCount;
    private int maxTagLength;
    private EditText inputEditText;
    /**
     * Last checkbox checked by tap; unchecking it clears only selectedIndex, not this field.
     */
    private View selectedTagView;
    /**
     * Child index of the tag to delete next, or -1 when none is selected.
     */
    private int selectedIndex = -1;
    private LayoutInflater inflater;
    private String hint;
    private TagDeleteListener tagDeleteListener;
    /**
     * Set by any edit of the input, by deleting a tag and by addTag(true, ...); nothing here
     * resets it.
     */
    private boolean dirty = false;
    private Context context;
    /**
     * Every non-input child keyed by the string of its hashCode, so uncheckOthers can walk the
     * tags; addView and onViewRemoved keep it in step with the children.
     */
    private Map<String, View> tagViews = new HashMap<>();
    private ExtraActionListener inputExtraAction;

    public PersonTagLayout(Context context) {
        this(context, null);
    }

    public PersonTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LiveTagLayout);
        // Index 0 gives the tag limit (default 2), index 1 the maximum tag length (default 6),
        // index 2 the hint.
        maxTagCount = array.getInt(0, 2);
        maxTagLength = array.getInt(1, 6);
        hint = array.getString(2);
        array.recycle();
        inflater = LayoutInflater.from(context);
        inputEditText = (EditText) inflater.inflate(R.layout.item_tag_edittext, this, false);
        // Added first, so every tag inserted later at getChildCount() - 1 lands before it.
        this.addView(inputEditText);
        inputEditText.setOnKeyListener(this);
        inputEditText.setHint(hint);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once tags plus input exceed maxTagCount, typed text is cleared with a toast;
                // clearing fires this watcher again with empty text, which stops there.
                if (getChildCount() >= maxTagCount + 1 && s.length() != 0) {
                    ToastUtil.showText(context.getString(R.string.tag_count_limit, maxTagCount));
                    setText("");
                }
                dirty = true;
            }
        });
        inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxTagLength)});
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Whitespace-only input does not count; returning false lets the editor handle the
                // action as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE && inputEditText.getText().toString().trim().length() > 0) {
                    if (inputExtraAction != null) {
                        // The extra action runs before the tag is added.
                        inputExtraAction.onExtraAction();
                    }
                    // Passes enabled false, so the count check that looks at the input text is
                    // skipped.
                    addTag(false, inputEditText.getText().toString());
                    setText("");
                    flag = true;
                }
                return flag;
            }
        });

        // Tapping empty space in the layout opens the keyboard on the input.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showSoftInput(getContext(), inputEditText);
            }
        });

    }

    /**
     * enabled marks the layout dirty and turns on the refusal below when the input holds text; the
     * tag itself is always created enabled. Returns false when refused for the limit or as a
     * duplicate.
     */
    public boolean addTag(boolean enabled, String tag) {
        if (enabled) {
            this.dirty = true;
        }
        return addTagInternal(true, enabled, tag);
    }

    private boolean addTagInternal(boolean tagEnabled, boolean enabled, final String tag) {
        int count = this.getChildCount();
        // count includes the input, so with the default limit 2, count 2 means one tag exists; a
        // caller passing enabled while text is still in the input is then refused.
        if (count == maxTagCount && !getText().trim().isEmpty() && enabled) {
            ToastUtil.showText(context.getString(R.string.tag_count_limit, maxTagCount));
            return false;
        }
        if (count < maxTagCount + 1) {// 子View中包含输入框，所以上限为maxTagCount+1
            // 不允许重複テキスト出力
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view.getTag().equals(tag)) {
                    ToastUtil.showText("既存のタグです。");
                    return false;
                }
            }
            // Inflated without a parent, so addView below gives it this layout's default params.
            FrameLayout tagView = (FrameLayout) inflater.inflate(R.layout.item_person_tag_textview, null);
            final PersonTagCheckBox checkBox = (PersonTagCheckBox) tagView.getChildAt(0);
            checkBox.setTextAndStroke(tag);
            tagView.setEnabled(tagEnabled);
            checkBox.setEnabled(tagEnabled);
            // Inserted before the input; the addView override sets a click listener here, which
            // the one set below replaces.
            this.addView(tagView, this.getChildCount() - 1);
            // The view tag carries the text used by the duplicate check and by removeTag.
            tagView.setTag(tag);
            inputEditText.setHint("");
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        AppUtils.showSoftInput(getContext(), inputEditText);
                        selectedTagView = checkBox;
                        // Index of the checkbox's parent frame, which is the child
                        // deleteSelectedTag removes.
                        selectedIndex = PersonTagLayout.this.indexOfChild((View) checkBox.getParent());
                        // Keeps at most one tag checked by tapping.
                        uncheckOthers(checkBox);
                    } else {
                        // Unchecking the selected tag cancels the pending delete.
                        if (checkBox == selectedTagView) {
                            selectedIndex = -1;
                        }
                    }
                }
            });
        } else {
            ToastUtil.showText(context.getString(R.string.tag_count_limit, maxTagCount));
            return false;
        }
        return true;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Any child besides the input hides the hint.
        if (this.getChildCount() > 1) {
            inputEditText.setHint("");
        }
        if (!(child instanceof EditText)) {
            // The input is never registered, so uncheckOthers sees tags only.
            tagViews.put(String.valueOf(child.hashCode()), child);
            if (child instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) child;
                if (frameLayout.getChildCount() > 0) {
                    if (frameLayout.getChildAt(0) instanceof CheckBox) {
                        final PersonTagCheckBox checkBox = (PersonTagCheckBox) frameLayout.getChildAt(0);
                        // Same selection logic as in addTagInternal without opening the keyboard;
                        // tags added there get that listener instead.
                        checkBox.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox.isChecked()) {
                                    selectedTagView = checkBox;
                                    selectedIndex = PersonTagLayout.this.indexOfChild((View) checkBox.getParent());
                                    uncheckOthers(checkBox);
                                } else {
                                    if (checkBox == selectedTagView) {
                                        selectedIndex = -1;
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Same hashCode key as in addView, so the removed tag's entry goes away.
        tagViews.remove(String.valueOf(child.hashCode()));
    }

    private void uncheckOthers(View view) {
        for (Map.Entry<String, View> stringViewEntry : tagViews.entrySet()) {
            // Keys are child hashes, so the frame holding the checked box is the one skipped.
            if (!stringViewEntry.getKey().equals(String.valueOf(view.getParent().hashCode()))) {
                // Every registered child is cast to ViewGroup.
                ViewGroup frameLayout = (ViewGroup) stringViewEntry.getValue();
                if (frameLayout.getChildCount() > 0) {
                    if (frameLayout.getChildAt(0) instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) frameLayout.getChildAt(0);
                        if (checkBox.isChecked()) {
                            // setChecked(false) restyles the PersonTagCheckBox to its outlined
                            // look.
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions come from measured sizes only; the bounds passed in are not used.
        relayoutTags();
    }

    /**
     * Places children left to right and starts a new row when the remaining width is not greater
     * than the child's width. E.g. a 300 px row with widths 120, 120, 70: after two, 60 remain and
     * 60 <= 70, so the third starts row two, one row height lower.
     */
    private void relayoutTags() {
        int count = this.getChildCount();
        int rowWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int lastTop = this.getPaddingTop();
        int maxH = 0;
        int lastLeft = this.getPaddingLeft();
        int lastRowWidth = rowWidth;
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            // Hidden children take no space.
            if (child == null || child.getVisibility() == View.GONE)
                continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            if (lastRowWidth <= w) {
                // The next row starts below the tallest child of the current one.
                lastTop += maxH;
                maxH = 0;
                lastLeft = this.getPaddingLeft();
                lastRowWidth = rowWidth;
            }
            // Offset is 0, so the child goes exactly at lastLeft.
            layoutChild(child, lastLeft, lastTop, w, h, 0);

            lastRowWidth -= w;
            if (h > maxH) {
                maxH = h;
            }
            lastLeft += w;
        }
    }

    private void layoutChild(View child, int left, int top, int w, int h, int offset) {
        left += offset;
        child.layout(left, top, left + w, top + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // 测量子View
        int childCount = this.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = this.getChildAt(childIndex);
            // Children get the parent's own specs, so each may be as wide as the layout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // 需要测量ViewGroup高度时
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // The width spec size serves as the row width when computing height.
            int heightSpecSize = MeasureSpec.getSize(widthMeasureSpec);// 使用宽度作为参照
            int heightSize = measureContentHeight(heightSpecSize);
            // The computed height is passed as EXACTLY so the super call sets exactly that height.
            int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
        // 直接设定了精确值
        else {
            // An exact height from the parent is used as is.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Uses the same row breaking as relayoutTags but wraps only when the child is wider than the
     * remaining width, and counts hidden children. E.g. width 300, no padding, children 120x40,
     * 120x40 and 70x50 give 40 + 50 = 90. Returns 0 when the last row has zero height, as with no
     * children.
     */
    private int measureContentHeight(int widthSpecSize) {
        int childLastTop = this.getPaddingTop() + this.getPaddingBottom();
        int maxChildRowHeight = 0;
        int rowLeftWidth = widthSpecSize - this.getPaddingLeft() - this.getPaddingRight();

        for (int childIndex = 0; childIndex < this.getChildCount(); childIndex++) {
            View child = this.getChildAt(childIndex);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (rowLeftWidth < childWidth) {
                childLastTop += maxChildRowHeight;
                rowLeftWidth = widthSpecSize - this.getPaddingLeft() - this.getPaddingRight();
                maxChildRowHeight = 0;
            }

            rowLeftWidth -= childWidth;
            maxChildRowHeight = Math.max(childHeight, maxChildRowHeight);
        }

        if (maxChildRowHeight != 0) {
            return childLastTop + maxChildRowHeight;
        }
        return 0;
    }

    /**
     * Deletes the tag at selectedIndex and passes its text to the listener; selectedIndex is -1
     * afterwards in every case.
     */
    private void deleteSelectedTag() {
        dirty = true;
        // An index past the end or on the input is stepped back one to reach the tag before it; -1
        // becomes -2, and then nothing is deleted.
        if (selectedIndex >= this.getChildCount() || !(this.getChildAt(selectedIndex) instanceof FrameLayout)) {
            selectedIndex = selectedIndex - 1;
        }
        if (selectedIndex >= 0 && selectedIndex < this.getChildCount() && this.getChildAt(selectedIndex) instanceof FrameLayout) {
            // Text is read before removal, since the frame leaves the hierarchy next.
            String text = ((CheckBox) (((FrameLayout) this.getChildAt(selectedIndex)).getChildAt(0))).getText().toString();
            removeViewAt(selectedIndex);
            // Only the input is left, so the hint comes back.
            if (this.getChildCount() == 1) {
                inputEditText.setHint(hint);
            }
            if (null != tagDeleteListener) {
                tagDeleteListener.onTagDeleted(text);
            }
        }
        selectedIndex = -1;
    }

    /**
     * Removes the first child whose view tag equals text through the same path as keyboard
     * deletion, so the listener is called too.
     */
    public void removeTag(String text) {
        for (int index = 0; index < this.getChildCount(); index++) {
            if (this.getChildAt(index).getTag().equals(text)) {
                selectedIndex = index;
                deleteSelectedTag();
                break;
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns false in every case so the input still handles the key itself.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // On the first backspace in an empty input with no selection, the last tag (count - 2,
            // just before the input) is checked. The next backspace deletes it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && getText().isEmpty()) {
                // A tag is already selected, by a tap or an earlier backspace, so this press
                // deletes it.
                if (selectedIndex >= 0) {
                    deleteSelectedTag();
                } else {
                    int index = this.getChildCount() - 2;
                    if (index >= 0) {
                        selectedIndex = index;
                        CheckBox checkBox = (CheckBox) (((FrameLayout) this.getChildAt(index)).getChildAt(0));
                        // setChecked fills the tag through PersonTagCheckBox but fires no click
                        // listener, so selectedTagView is not updated.
                        checkBox.setChecked(true);
                    }
                }
            }
        }
        return false;
    }

    public void setText(String text) {
        inputEditText.setText(text);
        // Moves the cursor to the end of the new text; null puts it at 0.
        inputEditText.setSelection(null == text ? 0 : text.length());
    }

    public String getText() {
        return String.valueOf(inputEditText.getText());
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setOnTagDeleteListener(TagDeleteListener listener) {
        tagDeleteListener = listener;
    }

    /**
     * Returns the text of every tag checkbox in child order, whether checked or not; the input is
     * skipped since it is not a FrameLayout.
     */
    public ArrayList<String> getSelectedTag() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i) instanceof FrameLayout) {
                ViewGroup frameLayout = (ViewGroup) this.getChildAt(i);
                if (frameLayout.getChildCount() > 0) {
                    if (frameLayout.getChildAt(0) instanceof CheckBox) {
                        String text = ((CheckBox) frameLayout.getChildAt(0)).getText().toString();
                        list.add(text);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Called with the deleted tag's text after deleteSelectedTag removes it.
     */
    public interface TagDeleteListener {
        void onTagDeleted(String text);
    }

    public ExtraActionListener getInputExtraAction() {
        return inputExtraAction;
    }

    public void setInputExtraAction(ExtraActionListener inputExtraAction) {
        this.inputExtraAction = inputExtraAction;
    }

    /**
     * Run when Done is pressed with non-blank input, just before the tag is added.
     */
    public interface ExtraActionListener {
        void onExtraAction();
    }
}
