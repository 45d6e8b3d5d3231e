/*
 * Gives typed access to a row of three type options and a shade view inside a linear layout.
 * mapBindings fills a five-slot array, and the constructor casts slots 1 to 4 to the public fields
 * and attaches the binding to the root. It then calls invalidateAll, which sets the dirty bit and
 * requests a rebind. The binding holds no data, so executeBindings only takes and clears the flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class FollowAnswerTypeLayoutBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final LinearLayout rootLayout;
  public final View shade;
  public final TextView typeAll;
  public final TextView typeNotZb;
  public final TextView typeZb;
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.type_all, 1);
    sViewsWithIds.put(R.id.type_zb, 2);
    sViewsWithIds.put(R.id.type_not_zb, 3);
    sViewsWithIds.put(R.id.shade, 4);
  }

  public FollowAnswerTypeLayoutBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The shade is kept as a plain View, so any view type at that id casts without error.
    this.shade = (View) bindings[4];
    this.typeAll = (TextView) bindings[1];
    this.typeNotZb = (TextView) bindings[3];
    this.typeZb = (TextView) bindings[2];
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
    // Returns true for every id without storing the value, so a caller setting a variable sees
    // success but no view changes.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no observed field change ever triggers a rebind.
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
  public static FollowAnswerTypeLayoutBinding bind(View view,
      DataBindingComponent bindingComponent) {
    if (!"layout/follow_answer_type_layout_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FollowAnswerTypeLayoutBinding(bindingComponent, view);
  }
}
