package com.melrora.teacher.views.pickerview.adapter;

import com.melrora.teacher.views.wheelview.adapter.WheelAdapter;

/**
 * The whole numbers from minYear to maxYear, both included, as wheel items.
 */
public class YearNumericWheelAdapter implements WheelAdapter {
    private final int minYear;
    private final int maxYear;

    public YearNumericWheelAdapter(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public int getItemsCount() {
        return maxYear - minYear + 1;
    }

    @Override
    public Object getItem(int index) {
        return minYear + index;
    }
}
