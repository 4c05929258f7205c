/*
 * Collects the settings for a date and time picker into one PickerOptions object through chained
 * setters, and build() hands it to a new TimePickerView. When the picker is built, WheelTime reads
 * the date, the range and the type to set up its wheels. The title and the colours go to the title
 * bar and the background. The constructor's listener gets the shown Date on 確定.
 */
package com.melrora.teacher.views.pickerview.builder;

import android.content.Context;

import com.melrora.teacher.views.pickerview.configure.PickerOptions;
import com.melrora.teacher.views.pickerview.listener.OnTimeSelectListener;
import com.melrora.teacher.views.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Sets up a date and time picker dialog.
 */
public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /**
     * The date shown first.
     */
    public TimePickerBuilder setDate(Calendar date) {
        // If left unset, WheelTime starts at the current time; a date outside the range is moved
        // to its nearer end.
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Set both before build(): WheelTime reads fields from each to bound every wheel, such as
        // the month wheel offering only the months after the start date while the start year is
        // shown.
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        // Shown only when the layout has rv_topbar.
        options.titleText = titleText;
        return this;
    }

    /**
     * Wheel text size in dp.
     */
    public TimePickerBuilder setContentTextSize(int textSizeContent) {
        options.textSizeContent = textSizeContent;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        options.centerLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        options.dividerColor = dividerColor;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColorWheel) {
        options.bgColorWheel = bgColorWheel;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int bgColorTitle) {
        options.bgColorTitle = bgColorTitle;
        return this;
    }

    public TimePickerBuilder setCancelColor(int textColorCancel) {
        options.textColorCancel = textColorCancel;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int textColorSubmit) {
        options.textColorSubmit = textColorSubmit;
        return this;
    }

    /**
     * Which of year, month, day, hour, minute, second get a wheel.
     */
    public TimePickerBuilder setType(boolean[] type) {
        // Six entries, in the order year, month, day, hour, minute, second; the default {true,
        // true, true, false, false, false} shows the date alone. Hidden fields keep the value they
        // start with and still go into the reported Date.
        options.type = type;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * Colour of the screen around the picker.
     */
    public TimePickerBuilder setBackgroundId(int backgroundId) {
        options.backgroundId = backgroundId;
        return this;
    }

    public TimePickerView build() {
        // The wheels are built here from the current options, so later date, range or type changes
        // do not reach this picker.
        return new TimePickerView(options);
    }
}
