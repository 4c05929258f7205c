package com.melrora.teacher.views.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.melrora.teacher.views.pickerview.configure.PickerOptions;
import com.melrora.teacher.views.pickerview.listener.CustomListener;
import com.melrora.teacher.views.pickerview.listener.OnTimeSelectListener;
import com.melrora.teacher.views.pickerview.view.OederTeacherTimePickerView;

import java.util.Calendar;

/**
 * Sets up the booking time picker that sits inside a dialog's layout (setDecorView).
 */
public class TeacherOrderTimePickerBuilder {
    private final PickerOptions options;

    public TeacherOrderTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /**
     * The picker's layout, holding wheels with the ids year, month, day, hour, min, second.
     */
    public TeacherOrderTimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        options.layoutRes = layoutRes;
        options.customListener = customListener;
        return this;
    }

    public TeacherOrderTimePickerBuilder setDecorView(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    public TeacherOrderTimePickerBuilder setOutSideCancelable(boolean outSideCancelable) {
        options.outSideCancelable = outSideCancelable;
        return this;
    }

    public TeacherOrderTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TeacherOrderTimePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Wheel text size in dp.
     */
    public TeacherOrderTimePickerBuilder setContentTextSize(int textSizeContent) {
        options.textSizeContent = textSizeContent;
        return this;
    }

    /**
     * Which of year, month, day, hour, minute, second get a wheel.
     */
    public TeacherOrderTimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    /**
     * Wheel item height as a multiple of the text size.
     */
    public TeacherOrderTimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    /**
     * Horizontal placement of the wheel text.
     */
    public TeacherOrderTimePickerBuilder setGravity(int gravity) {
        options.gravity = gravity;
        return this;
    }

    public OederTeacherTimePickerView build() {
        return new OederTeacherTimePickerView(options);
    }
}
