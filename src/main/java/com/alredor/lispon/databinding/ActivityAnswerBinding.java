/*
 * Holds typed references to the answer screen's fourteen named views so callers can reach them
 * without looking them up. It binds no variables, so a rebind pass only clears the dirty flags.
 * Callers construct it through bind, which checks the root's layout tag first; the constructor
 * then maps the views into an array and takes each field from its fixed slot. The dirty-flag word
 * is only read or written while holding the instance lock.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.ui.settings.qamanager.ImagePreviewGroup;
import com.alredor.lispon.ui.settings.recorder.RecorderComponent;
import com.alredor.lispon.view.Image4Layout;
import com.voice.live.lispon.R;

public class ActivityAnswerBinding extends ViewDataBinding {

    public final ImageView commentAuthImage;
    public final TextView contentText;
    public final TextView goBackText;
    public final Image4Layout imageLayout;
    public final ImagePreviewGroup imagePreview;
    public final TextView jumpText;
    public final TextView keywordText;
    public final RelativeLayout layout1;
    public final TextView nickText;
    public final RoundImageView portrait;
    public final RecorderComponent recordComponent;
    public final TextView saveText;
    public final View separateLine;
    public final TextView priceText;
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, so the object counts as having pending bindings until
     * invalidateAll, called at the end of the constructor, narrows the flags to one bit.
     */
    private long dirtyFlags = 0xffffffffffffffffL;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root, so these slots run from 1 to 14 and the array size passed below is 15.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.go_back, 1);
        sViewsWithIds.put(R.id.save, 2);
        sViewsWithIds.put(R.id.separate_line, 3);
        sViewsWithIds.put(R.id.layout1, 4);
        sViewsWithIds.put(R.id.portrait, 5);
        sViewsWithIds.put(R.id.tv_price, 6);
        sViewsWithIds.put(R.id.nick, 7);
        sViewsWithIds.put(R.id.comment_auth, 8);
        sViewsWithIds.put(R.id.keywordTv, 9);
        sViewsWithIds.put(R.id.contentTv, 10);
        sViewsWithIds.put(R.id.jumpTv, 11);
        sViewsWithIds.put(R.id.image_layout, 12);
        sViewsWithIds.put(R.id.image_preview, 13);
        sViewsWithIds.put(R.id.record_component, 14);
    }

    public ActivityAnswerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 15 must be greater than the highest slot used here. Each cast below expects the
        // view in that slot to have the declared type; if it does not, construction fails with a
        // ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.commentAuthImage = (ImageView) bindings[8];
        this.contentText = (TextView) bindings[10];
        this.goBackText = (TextView) bindings[1];
        this.imageLayout = (Image4Layout) bindings[12];
        this.imagePreview = (ImagePreviewGroup) bindings[13];
        this.jumpText = (TextView) bindings[11];
        this.keywordText = (TextView) bindings[9];
        this.layout1 = (RelativeLayout) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked, once mapping no longer needs it. setRootTag
        // then stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.nickText = (TextView) bindings[7];
        this.portrait = (RoundImageView) bindings[5];
        this.recordComponent = (RecorderComponent) bindings[14];
        this.saveText = (TextView) bindings[2];
        this.separateLine = (View) bindings[3];
        this.priceText = (TextView) bindings[6];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs at least once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial all-ones value collapses to this single bit.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Takes the flags and clears them under the lock. With no variables bound there is nothing
        // else to apply, so this pass only makes hasPendingBindings return false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityAnswerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The targeted tags
        final Object tag = view.getTag();
        // Only a view carrying exactly this layout tag is accepted. A null tag or another layout's
        // tag throws before any view is mapped.
        if (!"layout/activity_answer_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityAnswerBinding(bindingComponent, view);
    }
}
