/*
 * Binds the views of the item_new_voice_search_user_0 row and shows a badge at the title's right
 * when the auth variable is true. setVariable or setAuth stores the value and sets dirty bit 1,
 * while invalidateAll sets bit 2. executeBindings takes and clears the flags under the lock. When
 * either bit is set, it puts the comment_auth drawable, or no drawable, on the title's right side.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.VoicePlayButton;
import com.voice.live.lispon.R;

public class NewVoiceSearchUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView fans;
    public final ImageView nextImg;
    public final RoundImageView portrait;
    public final View separateLine;
    public final ConstraintLayout rootLayout;
    public final TextView title;
    public final VoicePlayButton voicePlayBtn;
    /**
     * Backing value for the auth variable; false until set.
     */
    private boolean auth;
    private long mDirtyFlags = -1L;

    static {
        // Slots 2 to 6 by id; mapBindings finds the title in slot 1, like the root, without an
        // entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.portrait, 2);
        sViewsWithIds.put(R.id.fans, 3);
        sViewsWithIds.put(R.id.voice_play_btn, 4);
        sViewsWithIds.put(R.id.next_img, 5);
        sViewsWithIds.put(R.id.separate_line, 6);
    }

    public NewVoiceSearchUserBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        Object[] views = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        fans = (TextView) views[3];
        nextImg = (ImageView) views[5];
        portrait = (RoundImageView) views[2];
        separateLine = (View) views[6];
        rootLayout = (ConstraintLayout) views[0];
        rootLayout.setTag((Object) null);
        title = (TextView) views[1];
        // Clears the title's mapping tag.
        title.setTag((Object) null);
        voicePlayBtn = (VoicePlayButton) views[4];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 makes the next pass recompute the title drawable even if auth never changed.
            mDirtyFlags = 2L;
        }

        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Id 27 is the auth variable, and other ids are reported as not handled. A null value
        // throws NullPointerException on unboxing, and a non-Boolean value throws
        // ClassCastException.
        if (27 == variableId) {
            this.setAuth(((Boolean) variable).booleanValue());
        } else {
            handled = false;
        }

        return handled;
    }

    public void setAuth(boolean auth) {
        // The value is stored before the flag is raised, so the pass that follows reads it.
        this.auth = auth;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        // Notifies this binding's property listeners of id 27, then asks for a rebind.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        boolean auth = false;
        Drawable drawable = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Takes the field's current value after the flags were copied under the lock.
        auth = this.auth;
        // Mask 3 covers the auth bit and the invalidate bit. Example: after setAuth(true) the
        // flags are 1 and 1 & 3 = 1, so the drawable is loaded. After setAuth(false) it stays null
        // and the badge is removed.
        if ((dirtyFlags & 3L) != 0L) {
            if ((dirtyFlags & 3L) != 0L) {
                if (auth) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            if (auth) {
                // Loads the drawable through the title view's resources.
                drawable = getDrawableFromResource(title, R.drawable.comment_auth);
            } else {
                drawable = null;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Applies the result; a null drawable clears the right-side drawable.
            TextViewBindingAdapter.setDrawableRight(title, drawable);
        }
    }

    public static NewVoiceSearchUserBinding bind(View view, DataBindingComponent component) {
        // Any tag other than this layout's, null included, throws a RuntimeException.
        if (!"layout/item_new_voice_search_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new NewVoiceSearchUserBinding(component, view);
        }
    }
}
