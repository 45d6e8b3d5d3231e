/*
 * Home-screen entry card with three tappable labels and no per-item data, so bindData does
 * nothing. Listeners are attached once in onViewHolderCreated, and each click records a one-time
 * statistic before opening its screen: music opens CategoryActivity at index 0, ASMR opens
 * AsmrMainActivity, and yanji opens CategoryActivity at index 1.
 */
package com.alredor.lispon.ui.home.card;

import android.view.View;

import com.alredor.lispon.databinding.CategoryBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.category.AsmrMainActivity;
import com.alredor.lispon.ui.category.CategoryActivity;
import com.voice.live.lispon.R;

public class CategoryEntryHolder extends BaseAdapter2.ViewHolder<CategoryBinding, Object> implements View.OnClickListener {

  @Override
  public void onViewHolderCreated() {
    binding.songTv.setOnClickListener(this);
    binding.asmrTv.setOnClickListener(this);
    binding.yanjiTv.setOnClickListener(this);
  }

  public CategoryEntryHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bindData(Object item) {

  }

  @Override
  public void onClick(View v) {
    // Dispatches on the clicked view's id; an id not listed here falls through with no action.
    switch (v.getId()) {
      case R.id.song_tv: {
        StatisticHelper2.recordOnce("action_click_music");
        CategoryActivity.start(v.getContext(), 0);
        break;
      }
      case R.id.asmr_tv: {
        StatisticHelper2.recordOnce("action_click_asmr");
        AsmrMainActivity.start(v.getContext());
        break;
      }
      case R.id.yanji_tv: {
        StatisticHelper2.recordOnce("action_click_yanji");
        CategoryActivity.start(v.getContext(), 1);
        break;
      }
    }
  }
}
