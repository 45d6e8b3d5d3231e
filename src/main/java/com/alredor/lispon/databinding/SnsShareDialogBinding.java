/*
 * Gives typed access to a share dialog: a marker layout, three share buttons, a close button and
 * one included separator layout with its own binding. mapBindings fills a seven-slot array: slot 0
 * is the root, slot 1 the separator's binding, and slots 2 to 6 the plain views. The separator is
 * registered as a contained binding. invalidateAll, hasPendingBindings and executeBindings each
 * pass through to it after handling this binding's own flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.voice.live.lispon.R;

public class SnsShareDialogBinding extends ViewDataBinding {
  /**
   * Sized 7 to match the binding array. setIncludes below says the root (index 0) holds one
   * separate_line include, which goes to slot 1 and inflates from R.layout.separate_line.
   */
  private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
  private static final SparseIntArray sViewsWithIds;
  public final ImageButton closeButton;
  public final LinearLayout gifDetailMark;
  private final SeparateLineBinding separateLine;
  private final LinearLayout rootLayout;
  public final ImageButton shareFacebook;
  public final ImageButton shareLine;
  public final ImageButton shareTwitter;
  private long dirtyFlags = -1L;

  static {
    sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{1}, new int[]{R.layout.separate_line});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.gif_detail_mark, 2);
    sViewsWithIds.put(R.id.share_line, 3);
    sViewsWithIds.put(R.id.share_facebook, 4);
    sViewsWithIds.put(R.id.share_twitter, 5);
    sViewsWithIds.put(R.id.close, 6);
  }

  public SnsShareDialogBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.closeButton = (ImageButton) bindings[6];
    this.gifDetailMark = (LinearLayout) bindings[2];
    this.separateLine = (SeparateLineBinding) bindings[1];
    // Registers the separator's binding as a child of this one, so its rebind requests are routed
    // through this binding.
    setContainedBinding(separateLine);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.shareFacebook = (ImageButton) bindings[4];
    this.shareLine = (ImageButton) bindings[3];
    this.shareTwitter = (ImageButton) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    separateLine.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the separator counts as pending here, even when this binding's own flag is
    // 0.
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
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    executeBindingsOn(separateLine);
  }
  public static SnsShareDialogBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/dialog_sns_share_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SnsShareDialogBinding(bindingComponent, view);
  }
}
