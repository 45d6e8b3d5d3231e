/*
 * Binds a topic list row with a LinearLayout root, an index label, a cover image, a title, listen
 * and voice counts, an avatar and a nickname. The root comes from its layout tag, and the seven
 * child views come from the id table in slots 1 to 7. The constructor stores them as public
 * fields, attaches the binding and flags a rebind. No variables are bound, so executeBindings only
 * clears the dirty flags, and bind() rejects views whose tag does not name this layout.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.alredor.library.widget.RoundImageView;
import com.voice.live.lispon.R;

public class ItemTopicListBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 7 in view order; slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.topic_index, 1);
        sViewsWithIds.put(R.id.media_pic, 2);
        sViewsWithIds.put(R.id.topic_title, 3);
        sViewsWithIds.put(R.id.listen_count, 4);
        sViewsWithIds.put(R.id.voice_count, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.user_nick, 7);
    }
    
    
    /**
     * All bits set initially so a rebind is reported as pending until the first executeBindings;
     * guarded by the instance lock.
     */
    private long mDirtyFlags = -1;
    
    public final TextView listenCount;
    public final RoundAngleImageView mediaPic;
    public final RoundImageView portrait;
    /**
     * Public here, unlike the private root fields in similar bindings, so callers can reach the
     * row container directly.
     */
    public final LinearLayout rootLayout;
    public final TextView topicIndex;
    public final TextView topicTitle;
    public final TextView userNick;
    public final TextView voiceCount;
    
    public ItemTopicListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the tagged root plus seven views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.listenCount = (android.widget.TextView) bindings[4];
        this.mediaPic = (com.alredor.library.widget.RoundAngleImageView) bindings[2];
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared; the children found by id keep whatever tags they have.
        this.rootLayout.setTag(null);
        this.topicIndex = (android.widget.TextView) bindings[1];
        this.topicTitle = (android.widget.TextView) bindings[3];
        this.userNick = (android.widget.TextView) bindings[7];
        this.voiceCount = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag and marks a full rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports true for any id without storing the value.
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
            // Read and reset happen under one lock so an invalidation after this point survives.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemTopicListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws, so construction runs only for this layout.
        if (!"layout/item_topic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopicListBinding(bindingComponent, view);
    }
    
    
}
