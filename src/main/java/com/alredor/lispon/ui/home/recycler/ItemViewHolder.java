/*
 * Wraps a RecyclerView item view and caches child lookups by id, so binding code can set text,
 * colors, drawables, visibility, click listeners and images with one call per view id. It also
 * carries an arbitrary tag object the adapter uses to attach the bound item, and implements
 * Observer with an empty callback.
 */
package com.alredor.lispon.ui.home.recycler;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.util.GlideWrap;

/**
 * 常用View的代理方法
 */
public class ItemViewHolder extends RecyclerView.ViewHolder implements Observer {

  /**
   * Child views keyed by id, filled lazily by getView.
   */
  private SparseArray<View> views;
  private Object tag; //tag，用于传递数据

  /**
   * Instances are built only through create and wrap.
   */
  private ItemViewHolder(View itemView) {
    super(itemView);
    views = new SparseArray<>();
  }

  /**
   * Inflates against the parent to get its layout params, but with attachToRoot false because
   * RecyclerView attaches the item view itself.
   */
  public static ItemViewHolder create(Context context, @LayoutRes int layoutRes, ViewGroup parent) {
    View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);

    ItemViewHolder holder = new ItemViewHolder(itemView);
    return holder;
  }

  public static ItemViewHolder wrap(View itemView) {
    ItemViewHolder holder = new ItemViewHolder(itemView);
    return holder;
  }

  /**
   * The cast is unchecked, so asking for a TextView on an id that holds an ImageView throws
   * ClassCastException at the caller. An id missing from the layout is stored as null and looked
   * up again on the next call, so every setter below needs the id to exist in this item's layout.
   */
  public <T extends View> T getView(int covId) {
    View view = views.get(covId);
    if (view == null) {
      view = itemView.findViewById(covId);
      views.put(covId, view);
    }
    return (T) view;
  }

  public View getItemView() {
    return itemView;
  }

  public void setText(int viewId, String text) {
    TextView tv = getView(viewId);
    tv.setText(text);
  }

  public void setCompoundDrawables(int viewId, Drawable l, Drawable t, Drawable r, Drawable b) {
    TextView tv = getView(viewId);
    tv.setCompoundDrawablesWithIntrinsicBounds(l, t, r, b);
  }

  public void setText(int viewId, Spanned spanned) {
    TextView tv = getView(viewId);
    tv.setText(spanned);
  }


  public void setTextRes(int viewId, int resId) {
    TextView tv = getView(viewId);
    tv.setText(resId);
  }

  public void setTextColorRes(int viewId, int colorId) {
    TextView tv = getView(viewId);
    // colorId is a color resource id, resolved through the view's own resources.
    tv.setTextColor(tv.getContext().getResources().getColor(colorId));
  }

  public void setOnClickListener(int viewId, View.OnClickListener listener) {
    getView(viewId).setOnClickListener(listener);
  }

  public void setVisibility(int viewId, int visible) {
    getView(viewId).setVisibility(visible);
  }

  public void setImageUrl(int iconId, String iconUrl, int defaultRes) {
    ImageView iconView = getView(iconId);
    // Nothing is loaded, not even the placeholder, when the Glide wrapper returns null.
    if (GlideWrap.getGlide(iconView.getContext()) != null) {
      GlideWrap.getGlide(iconView.getContext()).load(iconUrl)
          .placeholder(defaultRes)
          .into(iconView);
    }
  }

  /**
   * Returns the object passed to setTag; BaseItemAdapter stores the bound item there.
   */
  public Object getData() {
    return tag;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }


  /**
   * Observer callback that ignores every value it receives.
   */
  @Override
  public void onChanged(@Nullable Object o) {
  }
}
