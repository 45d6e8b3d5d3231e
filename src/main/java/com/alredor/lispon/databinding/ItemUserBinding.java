/*
 * Binds a user row with a RelativeLayout root, an avatar, a nickname, fan and post counts with
 * their labels, an introduction and a voice play button. The root comes from its layout tag, and
 * the eight child views come from the id table in slots 1 to 8. The constructor stores them as
 * fields, attaches the binding and flags a rebind. No variables are bound, so rebinding only
 * clears flags, and bind() requires the matching tag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.VoicePlayButton;
import com.voice.live.lispon.R;

public class ItemUserBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 8 follow view order; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.portrait, 1);
        sViewsWithIds.put(R.id.userNick, 2);
        sViewsWithIds.put(R.id.fans, 3);
        sViewsWithIds.put(R.id.fansNum, 4);
        sViewsWithIds.put(R.id.dynamics, 5);
        sViewsWithIds.put(R.id.dynamicsNum, 6);
        sViewsWithIds.put(R.id.introduction, 7);
        sViewsWithIds.put(R.id.voice_play_bn, 8);
    }
    
    
    /**
     * Starts with all bits set so the first hasPendingBindings returns true; guarded by the
     * instance lock.
     */
    private long mDirtyFlags = -1;
    
    public final TextView dynamics;
    public final TextView dynamicsNum;
    public final TextView fans;
    public final TextView fansNum;
    public final TextView introduction;
    /**
     * Private root; callers use the child fields or the binding's root view instead.
     */
    private final RelativeLayout rootLayout;
    public final RoundImageView portrait;
    public final TextView userNick;
    /**
     * Found through the voice_play_bn id but exposed under the name voicePlayButton.
     */
    public final VoicePlayButton voicePlayButton;
    
    public ItemUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the tagged root plus eight views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.dynamics = (android.widget.TextView) bindings[5];
        this.dynamicsNum = (android.widget.TextView) bindings[6];
        this.fans = (android.widget.TextView) bindings[3];
        this.fansNum = (android.widget.TextView) bindings[4];
        this.introduction = (android.widget.TextView) bindings[7];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.portrait = (com.alredor.library.widget.RoundImageView) bindings[1];
        this.userNick = (android.widget.TextView) bindings[2];
        this.voicePlayButton = (com.alredor.lispon.view.VoicePlayButton) bindings[8];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single dirty bit 0x1 requests a full rebind.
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
        // Reports true for any id and keeps nothing.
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
            // Flags are copied and zeroed together under the lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ItemUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the tag names this layout; a null tag also throws.
        if (!"layout/item_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUserBinding(bindingComponent, view);
    }
    
    
}
