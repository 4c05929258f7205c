package com.melrora.teacher.views.pickerview.view;

import android.view.View;

import com.melrora.teacher.R;
import com.melrora.teacher.views.pickerview.adapter.ArrayWheelAdapter;
import com.melrora.teacher.views.pickerview.configure.PickerOptions;
import com.melrora.teacher.views.wheelview.view.WheelView;

import java.util.List;

/**
 * A picker over one list; 确定 reports the selected index to the OnOptionsSelectListener.
 */
public class OptionsPickerView extends BasePickerView {
    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options, R.layout.pickerview_options);
        wheel = (WheelView) contentView.findViewById(R.id.options1);
        options.applyTo(wheel);
    }

    /**
     * The wheel's items; the setSelectOptions index is selected.
     */
    public void setPicker(List items) {
        wheel.setAdapter(new ArrayWheelAdapter(items));
        wheel.setCurrentItem(options.option1);
    }

    /**
     * With isRestoreItem the wheel goes back to the setSelectOptions index each time the picker opens.
     */
    @Override
    public void show() {
        if (options.restoreItem) {
            wheel.setCurrentItem(options.option1);
        }
        super.show();
    }

    @Override
    protected void returnData(View v) {
        options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
    }
}
