/*
 * Holds typed references to the thirteen id-bearing views of the layout tagged
 * layout/activity_id_card_0, whose root is a ConstraintLayout. These are a back image, title and
 * save texts, a card area with a preview image and label, and three numbered dot-and-tip rows
 * under a tips title. With no includes and no variables, the binding's only state is mDirtyFlags.
 * Construction maps fourteen slots and marks the binding dirty, and each rebind just clears the
 * flags.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class IdCardBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 13 follow the id list in order. The dots and tips alternate: dot_1 8, tips_1 9,
    // dot_2 10, tips_2 11, dot_3 12, tips_3 13.
    sViewsWithIds.put(R.id.head_back, 1);
    sViewsWithIds.put(R.id.title_tv, 2);
    sViewsWithIds.put(R.id.save_tv, 3);
    sViewsWithIds.put(R.id.add_card_view, 4);
    sViewsWithIds.put(R.id.preview_card_img, 5);
    sViewsWithIds.put(R.id.add_card_tv, 6);
    sViewsWithIds.put(R.id.tips_title, 7);
    sViewsWithIds.put(R.id.dot_1, 8);
    sViewsWithIds.put(R.id.tips_1, 9);
    sViewsWithIds.put(R.id.dot_2, 10);
    sViewsWithIds.put(R.id.tips_2, 11);
    sViewsWithIds.put(R.id.dot_3, 12);
    sViewsWithIds.put(R.id.tips_3, 13);
  }

  public final TextView addCardTv;
  public final RelativeLayout addCardView;
  public final ImageView dot1;
  public final ImageView dot2;
  public final ImageView dot3;
  public final ImageView headBack;
  public final ImageView previewCardImg;
  public final TextView saveTv;
  public final TextView tips1;
  public final TextView tips2;
  public final TextView tips3;
  public final TextView tipsTitle;
  public final TextView titleTv;
  private final ConstraintLayout rootLayout;
  /**
   * Stays -1 until the constructor's invalidateAll sets it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public IdCardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The count 14 covers root slot 0 plus the thirteen ids; a smaller count would not fit slot
    // 13.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.addCardTv = (TextView) bindings[6];
    this.addCardView = (RelativeLayout) bindings[4];
    this.dot1 = (ImageView) bindings[8];
    this.dot2 = (ImageView) bindings[10];
    this.dot3 = (ImageView) bindings[12];
    this.headBack = (ImageView) bindings[1];
    this.rootLayout = (ConstraintLayout) bindings[0];
    // With the root tag cleared, a second bind on this view fails the check in bind.
    this.rootLayout.setTag(null);
    this.previewCardImg = (ImageView) bindings[5];
    this.saveTv = (TextView) bindings[3];
    this.tips1 = (TextView) bindings[9];
    this.tips2 = (TextView) bindings[11];
    this.tips3 = (TextView) bindings[13];
    this.tipsTitle = (TextView) bindings[7];
    this.titleTv = (TextView) bindings[2];
    this.setRootTag(root);
    // Called only after every field is assigned, so the first rebind is scheduled on a complete
    // binding.
    this.invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    // Asks the library to schedule executeBindings. Repeated calls before that pass run it only
    // once.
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
    // Resetting to zero under the lock is what makes hasPendingBindings turn false after a pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  public static IdCardBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws RuntimeException with the actual tag when the view does not come from this layout.
    if (!"layout/activity_id_card_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new IdCardBinding(bindingComponent, view);
  }
}
