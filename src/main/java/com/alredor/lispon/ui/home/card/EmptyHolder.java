/*
 * Holder for a row whose layout is shown as it is: bindData ignores the item, so every binding
 * looks the same.
 */
package com.alredor.lispon.ui.home.card;

import android.view.View;

import com.alredor.lispon.databinding.ItemHomeQaTitleBinding;
import com.alredor.lispon.ui.base.BaseAdapter2;

public class EmptyHolder extends BaseAdapter2.ViewHolder<ItemHomeQaTitleBinding, Object> {
  public EmptyHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bindData(Object item) {

  }
}
