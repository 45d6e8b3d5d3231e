/*
 * Gives typed access to the category-tab fragment layout: a tag list, a pager, a text view and an
 * image. Construction fills a five-slot array through mapBindings and casts each slot to its view
 * type. It then attaches the binding to the root and schedules one rebind through invalidateAll.
 * Because setVariable stores nothing and onFieldChange reports no change, executeBindings updates
 * no view and only resets the dirty flag.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.photopicker.ViewPagerFixed;
import com.voice.live.lispon.R;

public class CategoryTabFragmentBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public final TextView allText;
  private final RelativeLayout rootLayout;
  public final ImageView tagMoreImage;
  public final RecyclerView tagsRecyclerView;
  public final ViewPagerFixed viewPager;
  private long dirtyFlags = -1L;

  static {
    // Slots are assigned in this order, not in field order, so allText reads slot 3 and
    // tagsRecyclerView slot 1. A new id needs the next free slot and a larger array size.
    sViewsWithIds.put(R.id.tags_gv, 1);
    sViewsWithIds.put(R.id.view_pager, 2);
    sViewsWithIds.put(R.id.all_tv, 3);
    sViewsWithIds.put(R.id.tag_more_img, 4);
  }

  public CategoryTabFragmentBinding(DataBindingComponent bindingComponent,
      View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.allText = (TextView) bindings[3];
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the layout marker tag that bind checks; setRootTag below attaches this binding to the
    // root view instead.
    this.rootLayout.setTag(null);
    this.tagMoreImage = (ImageView) bindings[4];
    this.tagsRecyclerView = (RecyclerView) bindings[1];
    this.viewPager = (ViewPagerFixed) bindings[2];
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
  public static CategoryTabFragmentBinding bind(View view,
      DataBindingComponent bindingComponent) {
    if (!"layout/fragment_category_tab_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CategoryTabFragmentBinding(bindingComponent, view);
  }
}
