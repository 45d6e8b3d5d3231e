// Stands in for Android-PickerView 4 com.bigkoo.pickerview.view.TimePickerView (library not served):
// shows the framework DatePicker (spinners) in a dialog limited to the builder's range and hands the
// confirmed day to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean isDialog;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String submitText;
    private final String cancelText;
    private final int submitColor;
    private final int cancelColor;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean isDialog, Calendar startDate,
                          Calendar endDate, String submitText, String cancelText, int submitColor, int cancelColor) {
        this.context = context;
        this.listener = listener;
        this.isDialog = isDialog;
        this.startDate = startDate;
        this.endDate = endDate;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
    }

    /** The day the picker opens on (kept inside the range). */
    public void setDate(Calendar date) {
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
    }

    public void show() {
        // The Holo theme gives the spinner form of DatePicker.
        final DatePicker picker = new DatePicker(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        picker.setCalendarViewShown(false);
        long time = date.getTimeInMillis();
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
            time = Math.max(time, startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
            time = Math.min(time, endDate.getTimeInMillis());
        }
        final Calendar initial = (Calendar) date.clone();
        initial.setTimeInMillis(time);
        picker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(submitText != null ? submitText : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                picker.clearFocus();
                                Calendar picked = (Calendar) initial.clone();
                                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                                date = picked;
                                if (listener != null) {
                                    // The view is always null because this stub has no show(View);
                                    // in the library, show(View) hands that view on to
                                    // onTimeSelect.
                                    listener.onTimeSelect(picked.getTime(), null);
                                }
                            }
                        })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
        if (!isDialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
        dialog.show();
        if (!isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (submitColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        }
        if (cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}
