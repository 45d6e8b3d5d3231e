/*
 * Holds typed references to six id-bearing views of the layout whose root is tagged
 * layout/activity_create_challenge_0, among them a SingleLineEditView and a GridView. There are no
 * included layouts and no declared variables. After the constructor maps the views and marks
 * itself dirty, a rebind only resets mDirtyFlags to zero. Callers reach the views through the
 * public final fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.lispon.view.SingleLineEditView;
import com.voice.live.lispon.R;

public class CreateChallengeBinding extends ViewDataBinding {

  /**
   * No included layouts, so mapBindings receives null here.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The values are slot numbers in the array that mapBindings returns. Slot 0 is reserved for
    // the root, so the array needs seven entries.
    sViewsWithIds.put(R.id.back_img, 1);
    sViewsWithIds.put(R.id.title_tv, 2);
    sViewsWithIds.put(R.id.next_tv, 3);
    sViewsWithIds.put(R.id.name_et, 4);
    sViewsWithIds.put(R.id.desc_et, 5);
    sViewsWithIds.put(R.id.img_gv, 6);
  }

  public final ImageView backImg;
  public final EditText descEt;
  public final GridView imgGv;
  public final SingleLineEditView nameEt;
  public final TextView nextTv;
  public final TextView titleTv;
  private final LinearLayout rootLayout;
  /**
   * All bits are set until invalidateAll narrows it to 0x1. hasPendingBindings reports true while
   * it is nonzero.
   */
  private long mDirtyFlags = -1L;

  public CreateChallengeBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.backImg = (ImageView) bindings[1];
    this.descEt = (EditText) bindings[5];
    this.imgGv = (GridView) bindings[6];
    this.rootLayout = (LinearLayout) bindings[0];
    // The root tag is cleared and setRootTag links the view back to this binding. A later bind on
    // the same view then fails the tag check.
    this.rootLayout.setTag(null);
    this.nameEt = (SingleLineEditView) bindings[4];
    this.nextTv = (TextView) bindings[3];
    this.titleTv = (TextView) bindings[2];
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Reading and zeroing under the lock means a concurrent invalidateAll either lands first and
    // is consumed here, or lands after and leaves a new pending bit.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static CreateChallengeBinding bind(View view,
                                            DataBindingComponent bindingComponent) {
    // Throws RuntimeException with the actual tag in the message when the view was not inflated
    // from the expected layout.
    if (!"layout/activity_create_challenge_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CreateChallengeBinding(bindingComponent, view);
  }
}
