/*
 * Binds a FrameLayout-rooted layout tagged "layout/item_voice_card_tags_0" and exposes a single
 * PersonTagCheckBox from the app's view package. bind checks the tag. The constructor maps two
 * slots, keeps the root privately, clears its tag and marks the binding dirty. The only state
 * shared among methods is the lock-guarded flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.voice.live.lispon.R;

public class VoiceCardTagsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tag_cb is the only mapped id and takes slot 1.
        sViewsWithIds.put(R.id.tag_cb, 1);
    }

    // views
    public final com.alredor.lispon.view.PersonTagCheckBox tagCb;

    /**
     * Private, so callers reach the root through the library's getRoot rather than this field.
     */
    private final android.widget.FrameLayout rootLayout;

    private long mDirtyFlags = -1L;

    public VoiceCardTagsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the check box.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Throws ClassCastException at construction if the view under tag_cb is not a
        // PersonTagCheckBox.
        this.tagCb = (com.alredor.lispon.view.PersonTagCheckBox) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that the writers use.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
      * Instantiates a new VoiceCardTagsBinding
      * from the given root view.
      *
      * @param root The root view of the layout's hierarchy.
      * @param bindingComponent This can be specified if custom BindingAdapters
      * or BindingConversions are needed.
      * @return The new instance of the binding for this layout.
      */
    public static VoiceCardTagsBinding bind(View root, DataBindingComponent bindingComponent) {
        // Throws with the actual tag in the message if it is not this exact string, null included.
        if (!"layout/item_voice_card_tags_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new VoiceCardTagsBinding(bindingComponent, root);
    }
}
