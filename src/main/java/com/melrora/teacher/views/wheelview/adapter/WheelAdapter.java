package com.melrora.teacher.views.wheelview.adapter;

/**
 * The items of a WheelView; each is drawn as its String.valueOf.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);
}
