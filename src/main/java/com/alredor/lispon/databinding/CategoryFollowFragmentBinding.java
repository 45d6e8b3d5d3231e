/*
 * Gives typed access to the views of the follow-category fragment layout: a radio group holding
 * two radio buttons, plus a pager. The constructor has the data-binding base class fill a
 * five-slot array from the inflated tree and copies each view out of its fixed slot. It then
 * attaches the binding to the root and marks it dirty, so one rebind is scheduled. Since
 * setVariable and onFieldChange handle nothing, a rebind only clears the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.voice.live.lispon.R;

public class CategoryFollowFragmentBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to array slots. Slot 0 holds the root, so these four ids take slots 1 to 4,
   * which gives the size 5 passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final RadioButton activeRadio;
  public final RadioGroup followRadioGroup;
  private final LinearLayout rootLayout;
  public final RadioButton timeRadio;
  public final ViewPagerFixed viewPager;
  /**
   * Starts as -1, with every bit set, so the binding reads as pending until the constructor's
   * invalidateAll narrows it to 0x1.
   */
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.follow_rg, 1);
    sViewsWithIds.put(R.id.active_rb, 2);
    sViewsWithIds.put(R.id.time_rb, 3);
    sViewsWithIds.put(R.id.view_pager, 4);
  }

  public CategoryFollowFragmentBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.activeRadio = (RadioButton) bindings[2];
    this.followRadioGroup = (RadioGroup) bindings[1];
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.timeRadio = (RadioButton) bindings[3];
    this.viewPager = (ViewPagerFixed) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }
  public static CategoryFollowFragmentBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // A null or different tag fails equals, so a view not inflated from this layout throws before
    // any cast is tried.
    if (!"layout/fragment_category_follow_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CategoryFollowFragmentBinding(bindingComponent, view);
  }
}
