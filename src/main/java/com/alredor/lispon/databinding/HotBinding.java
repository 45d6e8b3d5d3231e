/*
 * Wraps the layout tagged layout/activity_hot_0. It exposes a NavHeadView and a
 * PullToRefreshLayout and keeps the separate_line include as a private nested binding. The
 * constructor maps four slots, links the include, clears the root tag and invalidates. A rebind
 * does no writes of its own: it clears its flags and hands off to the include.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class HotBinding extends ViewDataBinding {

  /**
   * Four slots: root 0, include 1, nav_head 2, pull_to_refresh 3.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(4);
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
    sViewsWithIds.put(R.id.nav_head, 2);
    sViewsWithIds.put(R.id.pull_to_refresh, 3);
  }
  public final NavHeadView navHead;
  public final PullToRefreshLayout pullToRefresh;
  private final LinearLayout rootLayout;
  /**
   * Private, so callers cannot reach the include's views through this binding.
   */
  private final SeparateLineBinding separateLine;

  private long mDirtyFlags = -1L;

  public HotBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    // Slot 1 holds the binding object that mapBindings built from R.layout.separate_line.
    this.separateLine = (SeparateLineBinding) bindings[1];
    this.setContainedBinding(this.separateLine);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.navHead = (NavHeadView) bindings[2];
    this.pullToRefresh = (PullToRefreshLayout) bindings[3];
    this.setRootTag(root);
    // Runs last, after every field is assigned, because invalidateAll dereferences separateLine.
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    separateLine.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending rebind in the include keeps this binding reported as pending.
    if (separateLine.hasPendingBindings()) {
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs the include's pending bindings in the same pass as this one.
    executeBindingsOn(separateLine);
  }

  public static HotBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects views from other layouts, and views already bound, whose root tag the constructor
    // set to null.
    if (!"layout/activity_hot_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HotBinding(bindingComponent, view);
  }
}
