package com.melrora.teacher.views.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the date a time picker shows when it is confirmed; v is the view that confirmed it, or null.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
