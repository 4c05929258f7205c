package com.melrora.teacher.views.pickerview.view;

import android.view.View;

import com.melrora.teacher.R;
import com.melrora.teacher.views.pickerview.adapter.ArrayWheelAdapter;
import com.melrora.teacher.views.pickerview.adapter.YearNumericWheelAdapter;
import com.melrora.teacher.views.pickerview.configure.PickerOptions;
import com.melrora.teacher.views.wheelview.listener.OnItemSelectedListener;
import com.melrora.teacher.views.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The date wheels of a time picker: year, month, day, hour, minute and second, found by id in the picker's
 * layout, those that the type leaves out hidden. The shown date starts at the options' date (now if unset; the
 * nearer end of the range if it lies outside) and stays within the range: each wheel offers only the values that, together with the wheels before it, lie
 * between the start and the end date, and a value that falls out is moved to the nearest one.
 */
class WheelTime {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final WheelView[] wheels = new WheelView[6];
    /**
     * The shown date, field by field as Calendar numbers them (months from 0).
     */
    private final int[] values = new int[6];
    /**
     * The value of each wheel's first item.
     */
    private final int[] lowest = new int[6];
    private final Calendar start;
    private final Calendar end;

    WheelTime(View view, PickerOptions options) {
        start = options.startDate;
        end = options.endDate;
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        if (date.before(start)) {
            date = start;
        } else if (date.after(end)) {
            date = end;
        }
        for (int i = 0; i < 6; i++) {
            final int field = i;
            values[i] = date.get(FIELDS[i]);
            wheels[i] = (WheelView) view.findViewById(IDS[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setLabel(LABELS[i]);
            options.applyTo(wheels[i]);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = lowest[field] + index;
                    refresh();
                }
            });
        }
        refresh();
    }

    /**
     * Shows the year at yearIndex of a year wheel that begins with the start date's year.
     */
    void setYearIndex(int yearIndex) {
        values[0] = start.get(Calendar.YEAR) + yearIndex;
        refresh();
    }

    Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        return calendar.getTime();
    }

    private void refresh() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int low = atStart ? start.get(FIELDS[i]) : (i == 2 ? 1 : 0);
            int high = atEnd ? end.get(FIELDS[i]) : highest(i);
            values[i] = Math.max(low, Math.min(high, values[i]));
            atStart = atStart && values[i] == low;
            atEnd = atEnd && values[i] == high;
            lowest[i] = low;
            if (i == 0) {
                wheels[i].setAdapter(new YearNumericWheelAdapter(low, high));
            } else {
                List<String> items = new ArrayList<>();
                for (int value = low; value <= high; value++) {
                    // months show from 1
                    items.add(String.format(Locale.US, "%02d", i == 1 ? value + 1 : value));
                }
                wheels[i].setAdapter(new ArrayWheelAdapter(items));
            }
            wheels[i].setCurrentItem(values[i] - low);
        }
    }

    /**
     * The largest value of a field below the year, for the shown year and month.
     */
    private int highest(int i) {
        if (i == 1) {
            return 11;
        }
        if (i == 2) {
            Calendar month = Calendar.getInstance();
            month.clear();
            month.set(values[0], values[1], 1);
            return month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return i == 3 ? 23 : 59;
    }
}
