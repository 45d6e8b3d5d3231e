/*
 * Gives typed access to an unbind dialog: a title, an unbind label, a cancel label and two copies
 * of an included separator layout, each with its own binding. mapBindings fills six slots: the
 * root at 0, the top and bottom separators at 1 and 2, and the three labels at 3 to 5. Both
 * separators are registered as contained bindings. invalidateAll invalidates them,
 * hasPendingBindings checks them in order, and executeBindings runs them top then bottom after
 * clearing this binding's own flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class UnbindTwitterDialogBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = new IncludedLayouts(6);
  private static final SparseIntArray sViewsWithIds;
  public final TextView cancelText;
  private final SeparateLineBinding separateLineTop;
  private final LinearLayout rootLayout;
  private final SeparateLineBinding separateLineBottom;
  public final TextView titleText;
  public final TextView unbindText;
  private long dirtyFlags = -1L;

  static {
    // The same layout name is listed twice, with slots 1 and 2, giving the dialog two independent
    // separator bindings.
    sIncludes.setIncludes(0, new String[]{"separate_line", "separate_line"}, new int[]{1, 2}, new int[]{R.layout.separate_line, R.layout.separate_line});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_tv, 3);
    sViewsWithIds.put(R.id.unbind_tv, 4);
    sViewsWithIds.put(R.id.cancel_tv, 5);
  }

  public UnbindTwitterDialogBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.cancelText = (TextView) bindings[5];
    this.separateLineTop = (SeparateLineBinding) bindings[1];
    setContainedBinding(separateLineTop);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.separateLineBottom = (SeparateLineBinding) bindings[2];
    setContainedBinding(separateLineBottom);
    this.titleText = (TextView) bindings[3];
    this.unbindText = (TextView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Both children are invalidated before the request, so the scheduled pass finds every level
    // dirty.
    separateLineTop.invalidateAll();
    separateLineBottom.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (separateLineTop.hasPendingBindings()) {
        return true;
    }
    // Returns as soon as either child is pending; the bottom separator is only asked when the top
    // reports nothing pending.
    if (separateLineBottom.hasPendingBindings()) {
        return true;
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
    // executeBindingsOn lets each child run its own pending bindings inside this pass, top before
    // bottom.
    executeBindingsOn(separateLineTop);
    executeBindingsOn(separateLineBottom);
  }
  public static UnbindTwitterDialogBinding bind(View view,
      DataBindingComponent bindingComponent) {
    if (!"layout/dialog_unbind_twitter_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new UnbindTwitterDialogBinding(bindingComponent, view);
  }
}
