package com.melrora.teacher.views.pickerview.listener;

import android.view.View;

/**
 * Gets the selected index of each column when an options picker is confirmed (0 for a column it does not have).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
