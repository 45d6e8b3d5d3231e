// Stands in for Android-PickerView 4 com.bigkoo.pickerview.listener.OnTimeSelectListener (library
// not served): receives the date confirmed in a TimePickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the view passed to show(View); null after show(). */
    void onTimeSelect(Date date, View v);
}
