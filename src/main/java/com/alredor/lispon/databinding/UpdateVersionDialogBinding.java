/*
 * Gives typed access to an update prompt inside a constraint layout: two images, a version label,
 * an update button and a custom list view. mapBindings fills six slots (root plus five ids), and
 * the constructor casts them to fields and attaches itself to the root. invalidateAll then sets
 * the dirty bit and requests a rebind. executeBindings only takes and clears that bit, so the
 * views keep whatever the layout or the calling code gives them.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.view.MostHeightRecyclerView;
import com.voice.live.lispon.R;

public class UpdateVersionDialogBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  /**
   * Ids are numbered in the order listed, 1 to 5, which need not match field order: versionImage
   * reads slot 1 and lisponImage reads slot 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ImageView lisponImage;
  private final ConstraintLayout rootLayout;
  public final TextView updateButton;
  public final MostHeightRecyclerView updateRecycler;
  public final ImageView versionImage;
  public final TextView versionText;
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.version_img, 1);
    sViewsWithIds.put(R.id.update_rv, 2);
    sViewsWithIds.put(R.id.update_btn, 3);
    sViewsWithIds.put(R.id.version_tv, 4);
    sViewsWithIds.put(R.id.lispon_img, 5);
  }

  public UpdateVersionDialogBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.lisponImage = (ImageView) bindings[5];
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.updateButton = (TextView) bindings[3];
    this.updateRecycler = (MostHeightRecyclerView) bindings[2];
    this.versionImage = (ImageView) bindings[1];
    this.versionText = (TextView) bindings[4];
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
    // Accepts any id and value and stores nothing; the fields are the only way to reach the views.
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
  public static UpdateVersionDialogBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // The view's tag must equal this exact string; otherwise bind throws with the actual tag in
    // the message.
    if (!"layout/dialog_udapte_version_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new UpdateVersionDialogBinding(bindingComponent, view);
  }
}
