package com.melrora.teacher.views.pickerview.configure;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.melrora.teacher.views.pickerview.listener.CustomListener;
import com.melrora.teacher.views.pickerview.listener.OnOptionsSelectListener;
import com.melrora.teacher.views.pickerview.listener.OnTimeSelectListener;
import com.melrora.teacher.views.wheelview.view.WheelView;

import java.util.Calendar;

/**
 * What a picker builder collects and the picker it builds reads.
 */
public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public CustomListener customListener;
    /**
     * Layout of the picker's content; 0 means the picker's own.
     */
    public int layoutRes;
    /**
     * When set, the picker is placed in it when built instead of opening as a dialog.
     */
    public ViewGroup decorView;
    /**
     * Whether a tap on the area around the content closes the picker.
     */
    public boolean outSideCancelable = true;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Which of year, month, day, hour, minute, second get a wheel.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public int option1;
    public boolean restoreItem;
    public String titleText = "";
    public float textSizeContent = 18;
    public boolean centerLabel = true;
    public float lineSpacingMultiplier = 1.6f;
    public int gravity = Gravity.CENTER;
    public int dividerColor = 0xFFD5D5D5;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorWheel = 0xFFFFFFFF;
    public int bgColorTitle = 0xFFF5F5F5;
    public int textColorCancel = 0xFF057DFF;
    public int textColorSubmit = 0xFF057DFF;
    /**
     * Colour of the area around the content.
     */
    public int backgroundId = 0x66000000;

    public PickerOptions(Context context) {
        this.context = context;
    }

    /**
     * Gives a wheel the look set here.
     */
    public void applyTo(WheelView wheel) {
        wheel.setTextSize(textSizeContent);
        wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        wheel.setGravity(gravity);
        wheel.isCenterLabel(centerLabel);
        wheel.setDividerColor(dividerColor);
        wheel.setTextColorCenter(textColorCenter);
    }
}
