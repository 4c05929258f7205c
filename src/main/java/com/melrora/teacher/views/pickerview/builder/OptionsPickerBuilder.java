/*
 * Collects the settings for a one-list picker into a single PickerOptions object through chained
 * setters, and build() hands that object to a new OptionsPickerView. The picker reads colours,
 * title and wheel look in its constructor, so set them before build(). It reads option1 and
 * restoreItem later, in setPicker and show(), so changing those after build() still takes effect.
 * The constructor's listener is what the picker calls on 确定.
 */
package com.melrora.teacher.views.pickerview.builder;

import android.content.Context;

import com.melrora.teacher.views.pickerview.configure.PickerOptions;
import com.melrora.teacher.views.pickerview.listener.OnOptionsSelectListener;
import com.melrora.teacher.views.pickerview.view.OptionsPickerView;

/**
 * Sets up a picker dialog over a list.
 */
public class OptionsPickerBuilder {
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // Starts from the PickerOptions defaults, such as 18dp text and a translucent black mask;
        // only what is set here changes.
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        options.titleText = titleText;
        return this;
    }

    /**
     * Wheel text size in dp.
     */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        options.textSizeContent = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        options.dividerColor = dividerColor;
        return this;
    }

    /**
     * The index selected first.
     */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        // Read again by setPicker and, with isRestoreItem, by every show().
        options.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int bgColorWheel) {
        options.bgColorWheel = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) {
        options.bgColorTitle = bgColorTitle;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        options.textColorCancel = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorSubmit) {
        options.textColorSubmit = textColorSubmit;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    /**
     * true: each show() brings the wheel back to the setSelectOptions index; false: it stays where it was left.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        options.restoreItem = restoreItem;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        options.centerLabel = centerLabel;
        return this;
    }

    /**
     * Colour of the screen around the picker.
     */
    public OptionsPickerBuilder setBackgroundId(int backgroundId) {
        options.backgroundId = backgroundId;
        return this;
    }

    public OptionsPickerView build() {
        // Each call makes a new picker over the same options object, so pickers built from one
        // builder share its settings.
        return new OptionsPickerView(options);
    }
}
