/*
 * Binds a signature editing screen: a text field, a save button and a count label inside a content
 * layout, plus two included layouts, a title bar and a placeholder line, each carried as its own
 * child binding. Full invalidation, pending checks and rebinds go to the title bar first and then
 * to the placeholder line. No variables are bound.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.voice.live.lispon.R;

public class UiSignatureSettingBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots in all. The title bar include sits under slot 1, the content layout, and fills
    // slot 2; the placeholder line include sits under the root, slot 0, and fills slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, new String[] {"view_titlebar2"}, new int[] {2}, new int[] {R.layout.view_titlebar2});
    sIncludes.setIncludes(0, new String[] {"placeholder_line"}, new int[] {3}, new int[] {R.layout.placeholder_line});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.save, 4);
    sViewsWithIds.put(R.id.query_et, 5);
    sViewsWithIds.put(R.id.count, 6);
  }
  // views
  public final android.widget.TextView count;
  public final android.widget.EditText queryEt;
  private final RelativeLayout contentLayout;
  public final android.widget.Button save;
  /**
   * Private, yet refreshed alongside the public title bar in every invalidation, pending check and
   * pass.
   */
  private final PlaceholderLineBinding placeholderLine;
  private final android.widget.LinearLayout rootLayout;
  public final Titlebar2Binding titleBar;
  private long dirtyFlags = -1;
  public UiSignatureSettingBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.count = (android.widget.TextView) bindings[6];
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.placeholderLine = (PlaceholderLineBinding) bindings[3];
    setContainedBinding(this.placeholderLine);
    // Slot 1 is the content layout that hosts the title bar include, and its tag is cleared just
    // like the root's.
    this.contentLayout = (RelativeLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.queryEt = (android.widget.EditText) bindings[5];
    this.save = (android.widget.Button) bindings[4];
    this.titleBar = (Titlebar2Binding) bindings[2];
    setContainedBinding(this.titleBar);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * Marks a full rebind with bit 0x2 and invalidates both children, so none of the three bindings
   * keeps stale state.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    titleBar.invalidateAll();
    placeholderLine.invalidateAll();
    requestRebind();
  }
  /**
   * True while this binding or either child has pending work; the children are checked in the same
   * order in which executeBindings runs them.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (titleBar.hasPendingBindings()) {
        return true;
    }
    if (placeholderLine.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, Object variable) {
      // unused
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
    // batch finished
    executeBindingsOn(titleBar);
    executeBindingsOn(placeholderLine);
  }
  public static UiSignatureSettingBinding bind(View view, DataBindingComponent bindingComponent) {
    final Object tag = view.getTag();
    if (!"layout/ui_signature_setting_0".equals(tag)) {
        throw new RuntimeException("view tag isn't correct on view:" + tag);
    }
    return new UiSignatureSettingBinding(bindingComponent, view);
  }
}
