/*
 * Binds the live tag setting screen: a scroll view whose content layout holds two includes, a
 * placeholder line and a separator, along with back and save controls, a title, the chosen-tag
 * layout and a recommended-tag layout. Slot 1 (the content layout) owns both includes, which are
 * placed at slots 2 and 3. Every lifecycle call handles this binding's flag and then the two
 * children in the same order: placeholder line first, separator second. bind checks the layout tag
 * first.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.lispon.view.LiveTagLayout;
import com.voice.live.lispon.R;

public class LiveTagSetBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(10);
        // Both includes sit inside the view at slot 1. Names, slot indexes and layout resources
        // are matched by position, so placeholder_line goes to slot 2 and separate_line to slot 3.
        sIncludes.setIncludes(1, new String[]{"placeholder_line", "separate_line"}, new int[]{2, 3}, new int[]{R.layout.placeholder_line, R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.go_back, 4);
        sViewsWithIds.put(R.id.save, 5);
        sViewsWithIds.put(R.id.set_title, 6);
        sViewsWithIds.put(R.id.choose_tag, 7);
        sViewsWithIds.put(R.id.tag_title, 8);
        sViewsWithIds.put(R.id.recommend_tag, 9);
    }

    public final LiveTagLayout chooseTag;

    public final TextView goBack;

    public final TextView setTitle;

    public final Button save;

    public final AutoLinefeedLayout recommendTag;

    public final TextView tagTitle;

    private final ScrollView rootScroll;

    public final LinearLayout contentLayout;

    private final PlaceholderLineBinding placeholderLine;

    private long dirtyFlags = -1;

    public final SeparateLineBinding separateLine;

    public LiveTagSetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // 10 slots: the scroll view root at 0, the content layout at 1, the two include bindings
        // at 2 and 3, and the mapped ids at 4 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);


        this.chooseTag = (LiveTagLayout) bindings[7];


        this.goBack = (TextView) bindings[4];


        this.rootScroll = (ScrollView) bindings[0];
        // The root scroll view and the content layout are found through their tags, not the id
        // table, and those tags are cleared after lookup.
        this.rootScroll.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[2];
        // Registers the placeholder line as a child; the separator is registered the same way a
        // few lines below.
        setContainedBinding(this.placeholderLine);


        this.recommendTag = (AutoLinefeedLayout) bindings[9];


        this.save = (Button) bindings[5];
        this.separateLine = (SeparateLineBinding) bindings[3];
        setContainedBinding(this.separateLine);


        this.setTitle = (TextView) bindings[6];


        this.tagTitle = (TextView) bindings[8];


        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);



        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets this binding's own bit (0x2) before both children are invalidated, so every
                // level of the tree is marked.
                dirtyFlags = 0x2L;
        }
        placeholderLine.invalidateAll();
        separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The placeholder line is asked first and the separator second; the first child with work
        // ends the check.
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Children run in the same order used by invalidateAll and hasPendingBindings.
        executeBindingsOn(placeholderLine);
        executeBindingsOn(separateLine);
    }

    public static LiveTagSetBinding bind(View view, DataBindingComponent bindingComponent) {

        Object tag = view.getTag();
        // bind throws unless the root carries "layout/ui_live_tag_set_0".
        if (!"layout/ui_live_tag_set_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }

        return new LiveTagSetBinding(bindingComponent, view);
    }
}
