/*
 * A bottom dialog with year and month wheels. They are limited to a window from six months before
 * the current month up to the current month, with a fixed earliest month as the floor. onBindView
 * builds yearMonthMap, newest year first with zero-padded months, selects the starting year and
 * month (the current ones by default) and reloads the month wheel whenever the year changes.
 * Confirm closes the dialog and sends the two selected strings to the host context, which must
 * implement DateSelectListener.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.DatePickerDialogBinding;
import com.alredor.lispon.view.BaseBottomDialog;
import com.voice.live.lispon.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class YearMonthPickerDialog extends BaseBottomDialog<DatePickerDialogBinding> {

    private String initialYear;
    private String initialMonth;

    private DateSelectListener listener;

    // Newest year first.
    private Map<String, List<String>> yearMonthMap = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o2.compareTo(o1);
        }
    });

    public YearMonthPickerDialog(Context context, String year, String month) {
        super(context);
        initialYear = year;
        initialMonth = month;
        // The host context must implement DateSelectListener, or this cast throws
        // ClassCastException when the dialog is built.
        listener = (DateSelectListener) context;
    }

    @Override
    public void onBindView() {
        Calendar start = Calendar.getInstance();
        // Moves back six months from the current month, crossing into the previous year when
        // needed.
        start.add(Calendar.MONTH, -6);
        Calendar last = Calendar.getInstance();
        // Calendar months are zero-based, so the month argument is one less than the calendar
        // month. The window never starts before this floor.
        last.set(2018, 7, 1);
        if (start.before(last)) {
            start = last;
        }

        int startYear = start.get(Calendar.YEAR);
        // The +1 turns Calendar's 0–11 into 1–12 to match the labels.
        int startMonth = start.get(Calendar.MONTH) + 1;

        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        int endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // If the current month is 2 of year Y, the start is month 8 of Y-1, which gives Y → [01,
        // 02] and Y-1 → [08 … 12]. A start in the same year gives a single key.
        for (int y = endYear; y >= startYear; y--) {
            List<String> months = new ArrayList<>();
            int from = y == startYear ? startMonth : 1;
            int to = y == endYear ? endMonth : 12;
            for (int m = from; m <= to; m++) {
                // "%02d" pads 3 to "03", so any initial month passed in must use the same padded
                // form to be found.
                months.add(String.format(Locale.JAPAN, "%02d", m));
            }
            yearMonthMap.put(String.valueOf(y), months);
        }

        final List<String> years = new ArrayList<>(yearMonthMap.keySet());

        // The local variables shadow the fields, and null falls back to the current year and
        // month. A year passed in must be a key of the map, because its month list is looked up
        // directly. A month missing from that list gives index -1.
        String initialYear = this.initialYear != null ? this.initialYear : String.valueOf(endYear);
        String initialMonth = this.initialMonth != null ? this.initialMonth : String.format(Locale.JAPAN, "%02d", endMonth);
        int initialPosX = years.indexOf(initialYear);
        int initialPosY = yearMonthMap.get(initialYear).indexOf(initialMonth);
        final List<String> months = yearMonthMap.get(initialYear);
        WheelView.WheelViewStyle s = new WheelView.WheelViewStyle();
        s.backgroundColor = ContextCompat.getColor(getContext(), R.color.recyclerViewBg);
        binding.yearPicker.setSkin(WheelView.Skin.None);
        binding.monthPicker.setSkin(WheelView.Skin.None);
        binding.yearPicker.setStyle(s);
        binding.monthPicker.setStyle(s);

        binding.monthPicker.setWheelSize(5);
        binding.yearPicker.setWheelSize(5);
        binding.yearPicker.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        binding.monthPicker.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        binding.yearPicker.setWheelData(years);
        binding.monthPicker.setWheelData(months);

        binding.yearPicker.setSelection(initialPosX);
        binding.monthPicker.setSelection(initialPosY);

        binding.yearPicker.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                String year = years.get(position);
                // The month wheel is reloaded with the chosen year's list, so a partial year
                // offers only the months inside the window.
                List<String> monthss = yearMonthMap.get(year);
                binding.monthPicker.setWheelData(monthss);
            }
        });

        binding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDateSelected(binding.yearPicker.getSelectionItem().toString(),
                        binding.monthPicker.getSelectionItem().toString());

            }
        });

        binding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_date_picker;
    }

    @Override
    public int getDialogHeight() {
        // The fixed 246dp is converted to pixels for the screen density.
        return AppUtils.dpToPx(246);
    }

    /**
     * The host context implements this; it receives the year as four digits and the month
     * zero-padded, for example "03".
     */
    interface DateSelectListener {

        void onDateSelected(String year, String month);

    }

}
