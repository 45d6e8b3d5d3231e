/*
 * Shows seven day toggles and returns the chosen repeat days to the caller. start opens it for a
 * result with request code 12 and the current days; onCreate copies them into selectedDays and
 * switches on the matching toggles. Each tap flips one toggle and adds or removes its day number.
 * Pressing back or the title puts the list in the result as RESULT_OK before closing. The list
 * keeps the order in which days were switched on, and AlarmSetActivity sorts it for display.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alredor.lispon.databinding.AlarmWeekBinding;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmWeekActivity extends BindingActivity<AlarmWeekBinding> implements View.OnClickListener {
    /**
     * Day numbers 1 to 7 in the order they were switched on; sent back whole as week_result.
     */
    private ArrayList<Integer> selectedDays = new ArrayList<>();

    public static void start(Context context, List<Integer> day) {
        Intent intent = new Intent(context, AlarmWeekActivity.class);
        if (day != null) {
            intent.putIntegerArrayListExtra("alarm_day", new ArrayList<>(day));
        }
        // startActivityForResult needs an Activity, so the context passed must be one; the result
        // reaches its onActivityResult under code 12.
        Activity activity = (context instanceof Activity ? (Activity) context : null);
        activity.startActivityForResult(intent, 12);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();
        if (data.getIntegerArrayListExtra("alarm_day") != null) {
            selectedDays.clear();
            selectedDays.addAll(data.getIntegerArrayListExtra("alarm_day"));
        }
        viewBinding.titlebar.titleTv.setText(R.string.alarm_week_title);

        updateCheckboxes();
        viewBinding.titlebar.titleTv.setOnClickListener(this);
        viewBinding.week1.setOnClickListener(this);
        viewBinding.week2.setOnClickListener(this);
        viewBinding.week3.setOnClickListener(this);
        viewBinding.week4.setOnClickListener(this);
        viewBinding.week5.setOnClickListener(this);
        viewBinding.week6.setOnClickListener(this);
        viewBinding.week7.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_alarm_week;
    }

    /**
     * Only switches toggles on, matching the incoming list; numbers outside 1 to 7 are ignored.
     */
    private void updateCheckboxes() {
        for (Integer day : selectedDays) {
            switch (day) {
                case 1:
                    viewBinding.week1.setSelectAll(true);
                    break;
                case 2:
                    viewBinding.week2.setSelectAll(true);
                    break;
                case 3:
                    viewBinding.week3.setSelectAll(true);
                    break;
                case 4:
                    viewBinding.week4.setSelectAll(true);
                    break;
                case 5:
                    viewBinding.week5.setSelectAll(true);
                    break;
                case 6:
                    viewBinding.week6.setSelectAll(true);
                    break;
                case 7:
                    viewBinding.week7.setSelectAll(true);
                    break;
            }
        }
    }

    /**
     * The result is read by the caller once this screen finishes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("week_result", selectedDays);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each day branch flips the toggle, then reads its new state: on adds the day and off
        // removes it, so the list follows the toggles.
        if (viewBinding.titlebar.titleTv == v) {
            onBackPressed();
        } else if (viewBinding.week2 == v) {
            viewBinding.week2.toggleSelectAll();
            if (viewBinding.week2.getSelectAll()) {
                selectedDays.add(2);
            } else {
                try {
                    // An Integer argument selects remove(Object), removing the first entry equal
                    // to 2 rather than the entry at index 2.
                    selectedDays.remove(new Integer(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewBinding.week3 == v) {
            viewBinding.week3.toggleSelectAll();
            if (viewBinding.week3.getSelectAll()) {
                selectedDays.add(3);
            } else {
                try {
                    selectedDays.remove(new Integer(3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewBinding.week4 == v) {
            viewBinding.week4.toggleSelectAll();
            if (viewBinding.week4.getSelectAll()) {
                selectedDays.add(4);
            } else {
                try {
                    selectedDays.remove(new Integer(4));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewBinding.week5 == v) {
            viewBinding.week5.toggleSelectAll();
            if (viewBinding.week5.getSelectAll()) {
                selectedDays.add(5);
            } else {
                try {
                    selectedDays.remove(new Integer(5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewBinding.week6 == v) {
            viewBinding.week6.toggleSelectAll();
            if (viewBinding.week6.getSelectAll()) {
                selectedDays.add(6);
            } else {
                try {
                    selectedDays.remove(new Integer(6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewBinding.week7 == v) {
            viewBinding.week7.toggleSelectAll();
            if (viewBinding.week7.getSelectAll()) {
                selectedDays.add(7);
            } else {
                try {
                    selectedDays.remove(new Integer(7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (viewBinding.week1 == v) {
            viewBinding.week1.toggleSelectAll();
            if (viewBinding.week1.getSelectAll()) {
                selectedDays.add(1);
            } else {
                try {
                    selectedDays.remove(new Integer(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
