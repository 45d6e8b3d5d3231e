/*
 * Gives typed access to a reward dialog: a background image, a count label, a content label and a
 * confirm button inside a relative layout. mapBindings fills five slots, with the root in slot 0
 * and the four ids in slots 1 to 4. The constructor casts each slot to its field before attaching
 * itself to the root. invalidateAll sets bit 0x1 and requests a rebind; executeBindings takes that
 * bit under the lock and resets it, touching no view.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class TaskRewardDialogBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ImageView bgImage;
  public final TextView confirmButton;
  public final TextView content;
  public final TextView countText;
  private final RelativeLayout rootLayout;
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.bg_img, 1);
    sViewsWithIds.put(R.id.count_tv, 2);
    sViewsWithIds.put(R.id.content, 3);
    sViewsWithIds.put(R.id.confirm_bn, 4);
  }

  public TaskRewardDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.bgImage = (ImageView) bindings[1];
    // confirmButton is typed as a TextView, so the view at confirm_bn must be a TextView or a
    // subclass, or this cast throws ClassCastException.
    this.confirmButton = (TextView) bindings[4];
    this.content = (TextView) bindings[3];
    this.countText = (TextView) bindings[2];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Called after the lock is released, so the rebind request is never made while holding this
    // binding's monitor.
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
  public static TaskRewardDialogBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/dialog_task_reward_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new TaskRewardDialogBinding(bindingComponent, view);
  }
}
