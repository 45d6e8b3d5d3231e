/*
 * Holds the views of a tag picking screen and owns two child bindings for included separator-line
 * layouts. INCLUDES tells mapBindings that the root contains two separate_line layouts, which are
 * bound as children in slots 1 and 2, while the id table fills slots 3 to 9. Each lifecycle call
 * reaches the children in the same order: invalidateAll marks this binding and then both children.
 * hasPendingBindings is true if any of the three is dirty. executeBindings clears its own flags
 * before running each child's pending bindings.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.AutoLinefeedLayout;
import com.alredor.lispon.view.LiveTagLayout;
import com.voice.live.lispon.R;

public class ChooseTagBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES = new IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Registers both includes under the root, index 0, as parallel arrays of layout name,
        // target slot and layout resource; the three arrays must line up position by position.
        INCLUDES.setIncludes(0, new String[] {"separate_line", "separate_line"},
                new int[] {1, 2},
                new int[] {R.layout.separate_line, R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        // The plain views start at slot 3, because slots 1 and 2 are taken by the includes.
        sViewsWithIds.put(R.id.back_img, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.done_tv, 5);
        sViewsWithIds.put(R.id.tag_added_tv, 6);
        sViewsWithIds.put(R.id.tags_layout, 7);
        sViewsWithIds.put(R.id.all_tag_tv, 8);
        sViewsWithIds.put(R.id.all_tags_layout, 9);
    }
    public final SeparateLineBinding separateLine1;
    public final SeparateLineBinding separateLine2;
    private long dirtyFlags = -1;

    public ChooseTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Ten slots are the root, the two includes and the seven ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, INCLUDES, sViewsWithIds);
        this.allTagTv = (TextView) bindings[8];
        this.allTagsLayout = (AutoLinefeedLayout) bindings[9];
        this.backImg = (ImageView) bindings[3];
        this.separateLine1 = (SeparateLineBinding) bindings[1];
        // Links the child to this binding as its container; both child fields must be assigned
        // before the invalidateAll call at the end of the constructor, which calls into them.
        setContainedBinding(this.separateLine1);
        this.separateLine2 = (SeparateLineBinding) bindings[2];
        setContainedBinding(this.separateLine2);
        this.doneTv = (TextView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checks, so a second bind on the same root throws.
        this.rootLayout.setTag(null);
        this.tagAddedTv = (TextView) bindings[6];
        this.tagsLayout = (LiveTagLayout) bindings[7];
        this.titleTv = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4 for this binding; the children keep their own flags and are
                // invalidated separately below.
                dirtyFlags = 0x4L;
        }
        this.separateLine1.invalidateAll();
        this.separateLine2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are clear; the first dirty child ends the
        // check.
        if (separateLine1.hasPendingBindings()) {
            return true;
        }
        if (separateLine2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ignores both arguments and returns true for any id.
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
        // Runs each child's pending bindings inline in this pass, separateLine1 first.
        executeBindingsOn(this.separateLine1);
        executeBindingsOn(this.separateLine2);
    }
    public static ChooseTagBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or any other string raises a RuntimeException naming the tag.
        if (!"layout/activity_choose_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChooseTagBinding(bindingComponent, view);
    }
    public final TextView allTagTv;
    public final AutoLinefeedLayout allTagsLayout;
    public final ImageView backImg;
    public final TextView doneTv;
    public final TextView tagAddedTv;
    public final LiveTagLayout tagsLayout;
    public final TextView titleTv;
    private final RelativeLayout rootLayout;
}
