/*
 * Passes a raw List straight through as wheel items: the item count is its size, and each index
 * looks up its entry.
 */
package com.melrora.teacher.views.pickerview.adapter;

import com.melrora.teacher.views.wheelview.adapter.WheelAdapter;

import java.util.List;

/**
 * The entries of a list as wheel items.
 */
public class ArrayWheelAdapter implements WheelAdapter {
    private final List items;

    public ArrayWheelAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0..size-1 throws, as List.get does.
        return items.get(index);
    }
}
