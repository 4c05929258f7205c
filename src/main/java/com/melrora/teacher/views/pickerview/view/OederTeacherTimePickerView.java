package com.melrora.teacher.views.pickerview.view;

import android.view.View;

import com.melrora.teacher.views.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * The booking time picker. It is placed in its decor view when built and stays there; its year is chosen on a
 * wheel outside it (resetOnYearChange).
 */
public class OederTeacherTimePickerView extends TimePickerView {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public OederTeacherTimePickerView(PickerOptions options) {
        super(options);
    }

    /**
     * Shows the year at yearIndex of the year wheel, 0 being the first year of the range.
     */
    public void resetOnYearChange(int yearIndex) {
        wheelTime.setYearIndex(yearIndex);
    }

    /**
     * Reports the shown date at once: its day of the week to the CustomListener, then the date to the
     * OnTimeSelectListener. The picker stays in place.
     */
    @Override
    public void onClick(View v) {
        returnData(v);
    }

    @Override
    protected void returnData(View v) {
        Date date = wheelTime.getDate();
        if (options.customListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            options.customListener.customLayout(contentView, WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        super.returnData(v);
    }
}
