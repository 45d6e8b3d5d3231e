/*
 * Binds the feedback screen: content and email text inputs, a clear image, a save button, a title
 * bar include, and placeholder and separator line includes. mapBindings fills a ten-slot array
 * from the include table and the id table. The constructor then casts the slots, clears the
 * container tags and registers the three includes before invalidateAll queues the first pass. The
 * includes are always visited in the order title bar, placeholder line, separator line.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.voice.live.lispon.R;

public class FeedbackBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView clearImage;
    public final EditText contentEditText;
    public final EditText emailEditText;
    public final Button saveButton;
    public final Titlebar2Binding titlebar;
    /**
     * All bits are set at construction, which keeps the binding pending until the first pass; bit
     * 2 marks later full invalidations.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final RelativeLayout contentLayout;
    private final LinearLayout emailLayout;
    private final PlaceholderLineBinding placeholderLine;
    private final SeparateLineBinding separateLine;

    static {
        // emailLayout at slot 2 holds the placeholder line (slot 4) and the separator (slot 5).
        sIncludes.setIncludes(2, new String[]{"placeholder_line", "separate_line"}, new int[]{4, 5}, new int[]{R.layout.placeholder_line, R.layout.separate_line});
        // contentLayout at slot 1 holds the title bar include at slot 3.
        sIncludes.setIncludes(1, new String[]{"view_titlebar2"}, new int[]{3}, new int[]{R.layout.view_titlebar2});
        // Ids take slots 6 to 9: save button, email input, clear image and content input.
        sViewsWithIds.put(R.id.save, 6);
        sViewsWithIds.put(R.id.email_et, 7);
        sViewsWithIds.put(R.id.clear_iv, 8);
        sViewsWithIds.put(R.id.content_et, 9);
    }

    public FeedbackBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local observable-field slot is reserved; onFieldChange answers false for every
        // change.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.clearImage = (ImageView) bindings[8];
        this.contentEditText = (EditText) bindings[9];
        this.emailEditText = (EditText) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        // Container tags are cleared once mapping has located them.
        this.contentLayout.setTag(null);
        this.emailLayout = (LinearLayout) bindings[2];
        this.emailLayout.setTag(null);
        this.placeholderLine = (PlaceholderLineBinding) bindings[4];
        setContainedBinding(this.placeholderLine);
        this.separateLine = (SeparateLineBinding) bindings[5];
        setContainedBinding(this.separateLine);
        this.saveButton = (Button) bindings[6];
        this.titlebar = (Titlebar2Binding) bindings[3];
        // The order of registration here does not set the binding order, which comes from
        // invalidateAll and executeBindings.
        setContainedBinding(this.titlebar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        // Cascades to all three includes so they rebind with this binding.
        this.titlebar.invalidateAll();
        this.placeholderLine.invalidateAll();
        this.separateLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero own flags return true at once; otherwise each include is asked in turn.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titlebar.hasPendingBindings()) {
            return true;
        }
        if (this.placeholderLine.hasPendingBindings()) {
            return true;
        }
        if (this.separateLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id reads as set; nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are captured and zeroed under the lock before the includes run.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.titlebar);
        executeBindingsOn(this.placeholderLine);
        executeBindingsOn(this.separateLine);
    }

    public static FeedbackBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws with the found tag when the root is not tagged for this layout.
        if (!"layout/ui_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedbackBinding(bindingComponent, view);
    }
}
