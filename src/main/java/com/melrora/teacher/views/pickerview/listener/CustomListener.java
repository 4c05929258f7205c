package com.melrora.teacher.views.pickerview.listener;

import android.view.View;

/**
 * Hands the view inflated from the builder's layout to its caller: once when the picker is built, and with the
 * day of the week (such as "星期一") of the picked date each time the picker reports a date.
 */
public interface CustomListener {
    void customLayout(View v);

    void customLayout(View v, String week);
}
