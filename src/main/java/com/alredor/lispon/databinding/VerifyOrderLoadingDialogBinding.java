/*
 * Gives typed access to a small loading dialog: a linear layout root with a single title label.
 * mapBindings fills a two-slot array, with the root in slot 0 and the label in slot 1. The
 * constructor then attaches itself to the root and calls invalidateAll to set the dirty bit and
 * request a rebind, which only clears that bit.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class VerifyOrderLoadingDialogBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  /**
   * One entry maps tv_title to slot 1. Slot 0 is the root, so the array size passed to mapBindings
   * is 2.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final LinearLayout rootLayout;
  public final TextView titleText;
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.tv_title, 1);
  }

  public VerifyOrderLoadingDialogBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText = (TextView) bindings[1];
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
    // Reached only when the flag is 0, meaning executeBindings has run since the last
    // invalidateAll.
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
  public static VerifyOrderLoadingDialogBinding bind(View view,
      DataBindingComponent bindingComponent) {
    if (!"layout/dialog_verify_order_loading_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VerifyOrderLoadingDialogBinding(bindingComponent, view);
  }
}
