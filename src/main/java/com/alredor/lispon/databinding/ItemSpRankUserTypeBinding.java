/*
 * Binds a ranking header whose three text views take their background from an int user type, and
 * exposes other views found by id. setUserType stores the value, sets dirty bit 0x1, notifies
 * property 37 and requests a rebind. executeBindings then gives alarm_category_bg to at most one
 * text view: 1 selects vaText, 2 selects generalText and 0 selects mixText, and the other two get
 * a null background. invalidateAll sets bit 0x2 instead, so the 0x3 mask admits either source of
 * change.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class ItemSpRankUserTypeBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps view ids to slots 4 to 9 of the bindings array; slots 0 to 3 hold the root and the
     * three text views, which are found by their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.user_type_ll, 4);
        sViewsWithIds.put(R.id.type_va, 5);
        sViewsWithIds.put(R.id.type_general, 6);
        sViewsWithIds.put(R.id.type_mix, 7);
        sViewsWithIds.put(android.support.v4.R.id.time, 8);
        sViewsWithIds.put(R.id.how_to_use, 9);
    }
    
    
    private long mDirtyFlags = -1;
    
    public final ImageView howToUse;
    
    private final LinearLayout rootLayout;
    public final FrameLayout typeGeneral;
    public final FrameLayout typeMix;
    public final FrameLayout typeVa;
    public final LinearLayout userTypeLl;
    private final TextView vaText;
    private final TextView generalText;
    private final TextView mixText;
    public final TextView time;
    /**
     * Defaults to 0, so if setUserType is never called the first bind highlights mixText.
     */
    private int mUserType;
    
    public ItemSpRankUserTypeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots in all: 0 to 3 from tagged views and 4 to 9 from the id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.howToUse = (android.widget.ImageView) bindings[9];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the tag-found views have their tags cleared; the views found by id keep theirs.
        this.rootLayout.setTag(null);
        this.vaText = (android.widget.TextView) bindings[1];
        this.vaText.setTag(null);
        this.generalText = (android.widget.TextView) bindings[2];
        this.generalText.setTag(null);
        this.mixText = (android.widget.TextView) bindings[3];
        this.mixText.setTag(null);
        this.time = (android.widget.TextView) bindings[8];
        this.typeGeneral = (android.widget.FrameLayout) bindings[6];
        this.typeMix = (android.widget.FrameLayout) bindings[7];
        this.typeVa = (android.widget.FrameLayout) bindings[5];
        this.userTypeLl = (android.widget.LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit; 0x1 is kept for the userType variable.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 37 is the only accepted variable. The cast unboxes an Integer, so a value of another
        // type throws ClassCastException and null throws NullPointerException.
        if (37 == variableId) {
            setUserType((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setUserType(int UserType) {
        // The field is written outside the lock, and only the flag bit is set inside it.
        this.mUserType = UserType;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property 37 are notified before the rebind is scheduled.
        notifyPropertyChanged(37);
        super.requestRebind();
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
        int UserType = mUserType;
        int userTypeIsVa = 0;
        android.graphics.drawable.Drawable vaTextAndroidDrawableBgId = null;
        int userTypeIsGeneral = 0;
        android.graphics.drawable.Drawable generalTextAndroidDrawableBgId = null;
        int userTypeIsMix = 0;
        android.graphics.drawable.Drawable mixTextAndroidDrawableBgId = null;
        
        // If neither the variable bit nor the full-invalidate bit is set, no background is
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: UserType 2 gives userTypeIsVa 0, userTypeIsGeneral 1 and userTypeIsMix 0,
            // so only generalText receives the drawable; a value such as 3 sets all three to 0.
            if (UserType == 1) {
                userTypeIsVa = 1;
            } else {
                userTypeIsVa = 0;
            }
            if (UserType == 2) {
                userTypeIsGeneral = 1;
            } else {
                userTypeIsGeneral = 0;
            }
            if (UserType == 0) {
                userTypeIsMix = 1;
            } else {
                userTypeIsMix = 0;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (userTypeIsVa != 0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (userTypeIsGeneral != 0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (userTypeIsMix != 0) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // The drawable is resolved only for the matching view; the other locals stay null.
            if (userTypeIsVa != 0) {
                vaTextAndroidDrawableBgId = getDrawableFromResource(vaText, R.drawable.alarm_category_bg);
            }
            if (userTypeIsGeneral != 0) {
                generalTextAndroidDrawableBgId = getDrawableFromResource(generalText, R.drawable.alarm_category_bg);
            }
            if (userTypeIsMix != 0) {
                mixTextAndroidDrawableBgId = getDrawableFromResource(mixText, R.drawable.alarm_category_bg);
            }
        }
        
        if ((dirtyFlags & 0x3L) != 0) {
            // All three setters run on every qualifying rebind, so a null clears a drawable left
            // by an earlier type; changing from 1 to 2 removes vaText's background and sets
            // generalText's.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.vaText, vaTextAndroidDrawableBgId);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.generalText, generalTextAndroidDrawableBgId);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mixText, mixTextAndroidDrawableBgId);
        }
    }
    
    public static ItemSpRankUserTypeBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's name, null included, throws rather than binding.
        if (!"layout/item_sp_rank_user_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSpRankUserTypeBinding(bindingComponent, view);
    }
    
    
}
