/*
 * Holds references to one topic row: a rounded picture and title, listen count and voice count
 * texts, all under a public relative root. The static table puts media_pic, topic_title,
 * listen_count and voice_count in slots 1 to 4, and the constructor casts each slot to its type.
 * invalidateAll marks the row dirty, hasPendingBindings reports it and executeBindings clears it
 * without changing any view. bind builds the binding only for a view tagged with this layout.
 */
package com.alredor.lispon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundAngleImageView;
import com.voice.live.lispon.R;

public class ItemMyTopicBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // layout view ids mapped to binding indexes
    static {
        // Slots 1 to 4 follow this order. The constructor reads voiceCount from 4, mediaPic from
        // 1, listenCount from 3 and topicTitle from 2.
        sViewsWithIds.put(R.id.media_pic, 1);
        sViewsWithIds.put(R.id.topic_title, 2);
        sViewsWithIds.put(R.id.listen_count, 3);
        sViewsWithIds.put(R.id.voice_count, 4);
    }

    public final TextView voiceCount;
    public final RoundAngleImageView mediaPic;
    public final TextView listenCount;
    public final TextView topicTitle;

    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public ItemMyTopicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, with slot 0 the root relative layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root tag right after it is read from the array keeps mapBindings' marker
        // off the live view. setRootTag then replaces it with this binding.
        this.rootLayout.setTag(null);
        this.voiceCount = (TextView) bindings[4];
        this.mediaPic = (RoundAngleImageView) bindings[1];
        this.listenCount = (TextView) bindings[3];
        this.topicTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any earlier value is replaced by 1 before a rebind is requested.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while the flag is -1 or 1, and false only after executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
        synchronized (this) {
            // Reads and clears the flag under the lock that invalidateAll also takes.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMyTopicBinding bind(View view, android.databinding.DataBindingComponent component) {
        // Any other tag, or none at all, throws a RuntimeException naming the tag found instead of
        // returning a binding.
        if (!"layout/item_my_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyTopicBinding(component, view);
    }
}
