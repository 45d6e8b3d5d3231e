/*
 * Holds final references to the person-tag screen: back and save controls, title texts, the
 * chosen-tag layout, the recommended-tag layout and a content area. Two included layouts,
 * placeholder_line and separate_line, sit inside the LinearLayout at slot 1 and become child
 * bindings that are invalidated, checked and rebound with this one. The root is a ScrollView at
 * slot 0, kept private; no value is pushed into any view.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.lispon.view.PersonTagLayout;
import com.voice.live.lispon.R;

public class PersonTagSetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // 11 slots: the root ScrollView is slot 0, slot 1 holds the includes, slots 2 and 3 are
        // the included bindings, and slots 4 to 10 are the id views.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"placeholder_line", "separate_line"},
            new int[] {2, 3},
            new int[] {R.layout.placeholder_line, R.layout.separate_line});
    }
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 4);
        sViewsWithIds.put(R.id.save, 5);
        sViewsWithIds.put(R.id.set_title, 6);
        sViewsWithIds.put(R.id.choose_tag, 7);
        sViewsWithIds.put(R.id.tag_title, 8);
        sViewsWithIds.put(R.id.recommend_tag, 9);
        sViewsWithIds.put(R.id.content_area, 10);
    }

    public final PersonTagLayout chooseTagLayout;

    public final LinearLayout contentArea;

    public final TextView goBack;

    private final ScrollView scrollView;

    private final PlaceholderLineBinding placeholderLine;

    public final AutoLinefeedLayout recommendTagLayout;

    public final Button saveButton;

    public final SeparateLineBinding separateLine;

    public final TextView setTitleText;

    public final TextView tagTitleText;

    public final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PersonTagSetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.chooseTagLayout = (PersonTagLayout) bindings[7];
        this.contentArea = (LinearLayout) bindings[10];
        this.goBack = (TextView) bindings[4];
        // Slot 0 is the ScrollView root; its binding tag is cleared once mapBindings has used it.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[2];
        // Registers the included binding so its rebind requests go through this binding.
        setContainedBinding(this.placeholderLine);
        this.recommendTagLayout = (AutoLinefeedLayout) bindings[9];
        this.saveButton = (Button) bindings[5];
        this.separateLine = (SeparateLineBinding) bindings[3];
        setContainedBinding(this.separateLine);
        this.setTitleText = (TextView) bindings[6];
        this.tagTitleText = (TextView) bindings[8];
        // rootLayout is the inner LinearLayout at slot 1 that hosts the includes, not the root
        // view passed in.
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // require a full invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Both children are marked dirty before the single rebind request, so the next pass
        // refreshes all three bindings.
        placeholderLine.invalidateAll();
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked in order: own flags, then placeholderLine, then separateLine; the first with
        // work ends the search.
        if (placeholderLine.hasPendingBindings()) {
            return true;
        }
        if (separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Children run after this binding's flags are cleared, in the same order they are
        // invalidated.
        executeBindingsOn(placeholderLine);
        executeBindingsOn(separateLine);
    }
    public static PersonTagSetBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or foreign tag throws RuntimeException rather than casting views from another
        // layout.
        if (!"layout/ui_person_tag_set_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PersonTagSetBinding(bindingComponent, view);
    }

}
