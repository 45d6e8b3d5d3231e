/*
 * Hosts three ranking pages, for "all", "vaqa" and "live", in a ViewPager with a tab strip, plus a
 * drop-down for the time range. The intent's category picks the page shown first. Choosing day,
 * week or month posts an IntValueHolder over EventBus, which each RankFragment receives and uses
 * to reload with the new range. The activity keeps the current range only to mark the selection in
 * its own bindings.
 */
package com.alredor.lispon.ui.sp;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alredor.lispon.databinding.SpTimeTypeLayoutBinding;
import com.alredor.lispon.databinding.UiSpRankBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * SP 排行榜首页
 *
 */
public class SpRankActivity extends BindingActivity<UiSpRankBinding> implements View.OnClickListener {

  private FragmentListAdapter pagerAdapter;
  private List<Fragment> fragments;
  private String category;

  /**
   * Current time range; its index 0, 1 or 2 is what the posted event carries.
   */
  private String timeType = "day";
  /**
   * Time of the last popup dismiss, which onClick uses to ignore a title tap that arrives right
   * after it.
   */
  private long lastDismissTime = 0L;
  private PopupWindow timePopup;
  private View timePopupView;
  private SpTimeTypeLayoutBinding timePopupBinding;

  @Override
  public int getLayoutId() {
    return R.layout.ui_sp_rank;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    category = getIntent().getStringExtra("intent_category_name");
    viewBinding.goBack.setOnClickListener(this);
    viewBinding.titleText.setOnClickListener(this);
    initTimePopup();
    fragments = new ArrayList<>();
    fragments.add(RankFragment.newInstance("all"));
    fragments.add(RankFragment.newInstance("vaqa"));
    fragments.add(RankFragment.newInstance("live"));
    pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
    // A limit of size - 1 keeps all three fragments alive, so each stays registered for the
    // time-range event.
    viewBinding.userVp.setOffscreenPageLimit(fragments.size() - 1);
    viewBinding.userVp.setAdapter(pagerAdapter);
    viewBinding.mainTs.setViewPager(viewBinding.userVp);
    // An unknown category leaves the pager on its first page.
    switch (category) {
      case "all":
        viewBinding.userVp.setCurrentItem(0);
        break;
      case "vaqa":
        viewBinding.userVp.setCurrentItem(1);
        break;
      case "live":
        viewBinding.userVp.setCurrentItem(2);
        break;
      default:
        break;
    }
  }

  private void initTimePopup() {
    timePopupView = LayoutInflater.from(context).inflate(R.layout.sp_time_type_layout, null);
    timePopupBinding = DataBindingUtil.bind(timePopupView);
    timePopupBinding.shadeView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (context == null) {
          return;
        }
        if (timePopup.isShowing()) {
          timePopup.dismiss();
        }
      }
    });
    timePopup = new PopupWindow(timePopupView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    timePopup.setOutsideTouchable(true);
    // Non-focusable, so a touch outside the popup reaches the interceptor as ACTION_OUTSIDE; the
    // interceptor checks isFocusable before dismissing.
    timePopup.setFocusable(false);
    timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        // Recording the time lets onClick tell a fresh tap from the one that just closed the
        // popup.
        lastDismissTime = System.currentTimeMillis();
        viewBinding.setFollowed(false);
      }
    });
    timePopup.setTouchInterceptor(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !timePopup.isFocusable()) {
          if (context == null) {
            return true;
          }
          if (timePopup.isShowing()) {
            timePopup.dismiss();
          }
          return true;
        }
        return false;
      }
    });
    timePopupBinding.typeZeroText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        changeTimeType("day");
      }
    });
    timePopupBinding.typeOneText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        changeTimeType("week");
      }
    });
    timePopupBinding.typeTwoText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        changeTimeType("month");
      }
    });
  }

  private void changeTimeType(final String type) {
    // Picking the current range again does nothing, not even close the popup.
    if (!timeType.equals(type)) {
      timeType = type;
      timePopup.dismiss();
      viewBinding.setRankType(getTimeTypeIndex());
      timePopupBinding.setType(getTimeTypeIndex());
      IntValueHolder event = new IntValueHolder(getTimeTypeIndex());
      // Every RankFragment receives this event; each one reloads only if it has already started
      // its first load.
      EventBus.getDefault().post(event);
    }
  }

  /**
   * Maps day, week and month to 0, 1 and 2, the same values RankFragment maps back; any other
   * string gives 0.
   */
  private int getTimeTypeIndex() {
    int index = 0;
    switch (timeType) {
      case "day":
        index = 0;
        break;
      case "week":
        index = 1;
        break;
      case "month":
        index = 2;
        break;
    }
    return index;
  }

  @Override
  public void onClick(View v) {
    if (viewBinding.goBack == v) {
      onBackPressed();
    } else if (viewBinding.titleText == v) {
      if (!timePopup.isShowing()) {
        // A tap on the title while the popup is open counts as an outside touch and dismisses the
        // popup first; the 200 ms gap stops that same tap's click from opening it again.
        if (System.currentTimeMillis() - lastDismissTime >= 200) {
          timePopup.showAsDropDown(viewBinding.separateLine.root);
          viewBinding.setFollowed(true);
          timePopupBinding.setType(getTimeTypeIndex());
        }
      } else {
        timePopup.dismiss();
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }
}
