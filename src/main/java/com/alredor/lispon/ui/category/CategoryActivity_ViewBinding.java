/*
 * Connects the layout's go_back view to CategoryActivity.back through a debouncing click listener;
 * unbind clears that listener and both references, and a second unbind throws
 * IllegalStateException.
 */
package com.alredor.lispon.ui.category;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.voice.live.lispon.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View goBackView;

  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    // findRequiredView fails if the layout has no go_back view, and the string names the bound
    // method in that failure message.
    goBackView = Utils.findRequiredView(source, R.id.go_back, "method 'back'");
    goBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back(view);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
