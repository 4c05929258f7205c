package com.melrora.teacher.views.pickerview.view;

import android.view.View;

import com.melrora.teacher.R;
import com.melrora.teacher.views.pickerview.configure.PickerOptions;

/**
 * A date and time picker: a wheel for each field the type asks for, within the range, starting at the set date;
 * 确定 reports the date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    final WheelTime wheelTime;

    public TimePickerView(PickerOptions options) {
        super(options, R.layout.pickerview_time);
        wheelTime = new WheelTime(contentView, options);
    }

    @Override
    protected void returnData(View v) {
        options.timeSelectListener.onTimeSelect(wheelTime.getDate(), v);
    }
}
