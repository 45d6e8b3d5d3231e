/*
 * Holds the views of a followed-user row and binds one value, a drawable, to the right-hand side
 * of the row's first bound text view. The constructor maps eight view slots, then invalidates
 * itself so that a first pass runs. setDrawable or setVariable stores a new drawable, sets a dirty
 * bit and requests a rebind, and executeBindings applies it. The dirty flags, guarded by the
 * instance lock, are the only state passed from the setters to the binding pass.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.UserFollowImageButton;
import com.alredor.lispon.view.VoicePlayButton;
import com.voice.live.lispon.R;

public class ItemHomeFollowUserBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids for slots 2 to 7; slots 0 and 1 are the root and the text view, both reached through
     * their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Null until set, so the first pass hands null to the adapter.
     */
    private Drawable drawable;

    /**
     * Bit 1 marks a new drawable and bit 2 a full invalidate; either bit inside mask 3 triggers
     * the update.
     */
    private long mDirtyFlags;

    public final UserFollowImageButton addUser;

    public final TextView fans;

    public final TextView introduction;

    public final RelativeLayout mboundView0;

    /**
     * The only view that receives a bound value; it has no id entry and is reached through slot 1.
     */
    public final TextView mboundView1;

    public final View placeholderLine;

    public final RoundImageView portrait;

    public final VoicePlayButton voicePlayButton;

    static {
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(R.id.fans, 3);
        sViewsWithIds.put(R.id.introduction, 4);
        sViewsWithIds.put(R.id.voice_play_bn, 5);
        sViewsWithIds.put(R.id.add_user, 6);
        sViewsWithIds.put(R.id.placeholder_line, 7);
    }

    public ItemHomeFollowUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set here, then replaced with invalidateAll's bit 2 at the end of the
        // constructor.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addUser = (UserFollowImageButton) bindings[6];
        this.fans = (TextView) bindings[3];
        this.introduction = (TextView) bindings[4];
        this.placeholderLine = (View) bindings[7];
        this.portrait = (RoundImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.voicePlayButton = (VoicePlayButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with bit 2 alone, which still falls inside mask 3, so the
            // drawable is applied again.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean z = true;
        // Only variable id 16 is accepted. The value is cast to Drawable, so a value of another
        // type throws ClassCastException, while null is stored as it is.
        if (16 == variableId) {
            setDrawable((Drawable) variable);
            return z;
        }
        return false;
    }

    /**
     * Keeps the drawable, sets bit 1, notifies listeners of property 16 and schedules a rebind.
     */
    public void setDrawable(Drawable Drawable) {
        this.drawable = Drawable;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are taken and zeroed under the lock, so a change made during the pass sets a new
        // bit for a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Drawable drawableAndroidGraphicsDrawableDrawable = this.drawable;
        // Example: setDrawable(d) leaves the flags at 1, 1 & 3 is non-zero, and d goes to the
        // right side of mboundView1.
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.mboundView1, drawableAndroidGraphicsDrawableDrawable);
        }
    }

    /**
     * Creates the binding only for a root tagged with this layout's marker; any other tag throws a
     * RuntimeException that names the tag it found.
     */
    public static ItemHomeFollowUserBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_home_follow_user_0".equals(view.getTag())) {
            return new ItemHomeFollowUserBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
