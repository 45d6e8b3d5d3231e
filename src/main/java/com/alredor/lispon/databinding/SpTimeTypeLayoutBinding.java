/*
 * Highlights one of three type labels. setType, or setVariable with id 33, stores an int, marks
 * bit 0x1 and schedules a rebind. executeBindings then gives the label matching 0, 1 or 2 the
 * alarm_category_bg background and sets the other two backgrounds to null. A type outside 0 to 2
 * clears all three. The dirty flags are shared between the setter and the binding pass under a
 * lock on the binding; shadeView is only looked up by id and never bound.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class SpTimeTypeLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Only the shade view is found by id. The root and the three labels in slots 0 to 3 come from
     * their layout tags, which the constructor clears.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final View shadeView;
    public final TextView typeZeroText;
    public final TextView typeTwoText;
    public final TextView typeOneText;
    private int type;
    /**
     * Bit 0x1 marks a type change and 0x2 a full refresh. The starting value of -1 keeps
     * everything dirty until the constructor's invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds.put(R.id.shade, 4);
    }

    private final LinearLayout rootLayout;

    public SpTimeTypeLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 is the root, slots 1, 2 and 3 hold the labels for types 0, 1 and 2, and
        // slot 4 holds the shade.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shadeView = (View) bindings[4];
        this.typeZeroText = (TextView) bindings[1];
        this.typeZeroText.setTag(null);
        this.typeTwoText = (TextView) bindings[3];
        this.typeTwoText.setTag(null);
        this.typeOneText = (TextView) bindings[2];
        this.typeOneText.setTag(null);

        setRootTag(root);

        // The first pass runs with type at its default of 0, so typeZeroText is highlighted before
        // setType is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 matches the 0x3 mask in executeBindings, which forces all three backgrounds to
            // be rewritten.
            dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 33 must carry an Integer, since null would fail on unboxing. Any other id is reported
        // as not handled.
        if (33 == variableId) {
            setType(((Integer) variable).intValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setType(int type) {
        this.type = type;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.graphics.drawable.Drawable typeTwoTextAndroidDrawableOnCates1XmlAlarmCategoryBg = null;
        android.graphics.drawable.Drawable typeOneTextAndroidDrawableOnCates3XmlAlarmCategoryBg = null;
        android.graphics.drawable.Drawable typeZeroTextAndroidDrawableOnCates5XmlAlarmCategoryBg = null;
        boolean typeTypeTwo = false;
        boolean typeTypeOne = false;
        boolean typeTypeZero = false;

        synchronized (this) {
            // Taking and clearing the flags under the lock leaves a setType that arrives mid-pass
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int type = this.type;
        // The three comparisons are independent, and at most one of them can hold. For example,
        // type 1 gives typeOneText the drawable and null to the other two labels.
        if ((dirtyFlags & 0x3) != 0) {
            typeTypeTwo = type == 2;
            typeTypeOne = type == 1;
            typeTypeZero = type == 0;
            if ((dirtyFlags & 0x3) != 0) {
                if (typeTypeTwo) {
                    dirtyFlags |= 0x20;
                } else {
                    dirtyFlags |= 0x10;
                }
            }
            if ((dirtyFlags & 0x3) != 0) {
                if (typeTypeOne) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
            if ((dirtyFlags & 0x3) != 0) {
                if (typeTypeZero) {
                    dirtyFlags |= 0x8;
                } else {
                    dirtyFlags |= 0x4;
                }
            }


            // A non-matching label gets null, which removes any highlight left from an earlier
            // type.
            if (typeTypeTwo) {
                typeTwoTextAndroidDrawableOnCates1XmlAlarmCategoryBg = getDrawableFromResource(this.typeTwoText, R.drawable.alarm_category_bg);
            } else {
                typeTwoTextAndroidDrawableOnCates1XmlAlarmCategoryBg = null;
            }
            if (typeTypeOne) {
                typeOneTextAndroidDrawableOnCates3XmlAlarmCategoryBg = getDrawableFromResource(this.typeOneText, R.drawable.alarm_category_bg);
            } else {
                typeOneTextAndroidDrawableOnCates3XmlAlarmCategoryBg = null;
            }
            if (typeTypeZero) {
                typeZeroTextAndroidDrawableOnCates5XmlAlarmCategoryBg = getDrawableFromResource(this.typeZeroText, R.drawable.alarm_category_bg);
            } else {
                typeZeroTextAndroidDrawableOnCates5XmlAlarmCategoryBg = null;
            }
        }
        // All three backgrounds are written together on every qualifying pass. Changing the type
        // from 2 to 0 therefore adds the new highlight and clears the old one in the same pass.
        if ((dirtyFlags & 0x3) != 0) {
            ViewBindingAdapter.setBackground(this.typeZeroText, typeZeroTextAndroidDrawableOnCates5XmlAlarmCategoryBg);
            ViewBindingAdapter.setBackground(this.typeTwoText, typeTwoTextAndroidDrawableOnCates1XmlAlarmCategoryBg);
            ViewBindingAdapter.setBackground(this.typeOneText, typeOneTextAndroidDrawableOnCates3XmlAlarmCategoryBg);
        }
    }

    public static SpTimeTypeLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag; a null tag fails the same way.
        if ("layout/sp_time_type_layout_0".equals(view.getTag())) {
            return new SpTimeTypeLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
