/*
 * Wraps a layout whose root view is itself a tag list, so the binding has one field. With no
 * include table and no id map, mapBindings fills a one-slot array holding only the root. The
 * constructor then attaches itself to that view and schedules a rebind that only clears the dirty
 * flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class SongSheetAllTagsBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  public final RecyclerView tagsRecyclerView;
  private long dirtyFlags = -1L;

  public SongSheetAllTagsBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.tagsRecyclerView = (RecyclerView) bindings[0];
    // The root is the list itself, so its layout marker tag is cleared on tagsRecyclerView rather
    // than on a separate root field.
    this.tagsRecyclerView.setTag(null);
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
  public static SongSheetAllTagsBinding bind(View view, DataBindingComponent bindingComponent) {
    // The tag is checked before construction, so a wrong view never reaches the cast to
    // RecyclerView.
    if (!"layout/dialog_song_sheet_all_tags_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SongSheetAllTagsBinding(bindingComponent, view);
  }
}
