/*
 * Gives typed access to a settings dialog: a progress bar, a title with a tip line, a relative
 * layout, two labelled switches and a divider line. mapBindings fills ten slots, with the root in
 * slot 0 and nine ids in slots 1 to 9. The constructor casts each slot to its field, attaches
 * itself to the root and schedules one rebind. setVariable and onFieldChange handle nothing, so a
 * rebind only clears the dirty flag and the views are driven through the public fields.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

public class VisitorNotifySettingDialogBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final ProgressBar dataProgress;
  public final TextView dialogTitle;
  public final View line;
  public final RelativeLayout liveLayout;
  private final RelativeLayout rootLayout;
  public final SwitchCompat switchKey;
  public final SwitchCompat switchKey2;
  public final TextView titleTips;
  public final TextView titleText;
  public final TextView titleText2;
  private long dirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.data_pb, 1);
    sViewsWithIds.put(R.id.dialog_title, 2);
    sViewsWithIds.put(R.id.title_tips, 3);
    sViewsWithIds.put(R.id.live_layout, 4);
    sViewsWithIds.put(R.id.tv_title, 5);
    sViewsWithIds.put(R.id.switch_key, 6);
    // This id comes from the support library's R class rather than the app's, so the view must
    // carry that id for line to be filled from slot 7.
    sViewsWithIds.put(android.support.v4.R.id.line1, 7);
    sViewsWithIds.put(R.id.tv_title2, 8);
    sViewsWithIds.put(R.id.switch_key2, 9);
  }

  public VisitorNotifySettingDialogBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    // Ten slots: the highest slot used is 9 (switchKey2), plus one for the root.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.dataProgress = (ProgressBar) bindings[1];
    this.dialogTitle = (TextView) bindings[2];
    this.line = (View) bindings[7];
    this.liveLayout = (RelativeLayout) bindings[4];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.switchKey = (SwitchCompat) bindings[6];
    this.switchKey2 = (SwitchCompat) bindings[9];
    this.titleTips = (TextView) bindings[3];
    this.titleText = (TextView) bindings[5];
    this.titleText2 = (TextView) bindings[8];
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
    // Every id is reported as handled, with nothing stored.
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
  public static VisitorNotifySettingDialogBinding bind(View view,
      DataBindingComponent bindingComponent) {
    // A view with a different tag, or with none, is rejected here before any cast is attempted.
    if (!"layout/dialog_visitor_notify_setting_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VisitorNotifySettingDialogBinding(bindingComponent, view);
  }
}
