package com.melrora.teacher.views.wheelview.listener;

/**
 * Told the index of the item a WheelView comes to rest on after the user moved it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
