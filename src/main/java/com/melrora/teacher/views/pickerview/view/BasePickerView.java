package com.melrora.teacher.views.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrora.teacher.R;
import com.melrora.teacher.views.pickerview.configure.PickerOptions;

/**
 * What the pickers share: their layout inside a mask of the setBackgroundId colour (a tap on the mask closes the
 * picker if it is outside-cancelable), the title bar where the layout has one (rv_topbar with tvTitle, btnCancel
 * and btnSubmit, both buttons going to onClick), and where the picker appears: in its decor view from the
 * moment it is built, otherwise in a full-screen dialog on show().
 */
public abstract class BasePickerView implements View.OnClickListener {
    protected final PickerOptions options;
    /**
     * The view inflated from the picker's layout.
     */
    protected final View contentView;
    private final FrameLayout rootView;
    private Dialog dialog;

    protected BasePickerView(final PickerOptions options, int defaultLayout) {
        this.options = options;
        rootView = new FrameLayout(options.context);
        rootView.setBackgroundColor(options.backgroundId);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.outSideCancelable) {
                    dismiss();
                }
            }
        });
        contentView = LayoutInflater.from(options.context)
                .inflate(options.layoutRes != 0 ? options.layoutRes : defaultLayout, rootView, false);
        rootView.addView(contentView);
        contentView.setClickable(true);
        contentView.setBackgroundColor(options.bgColorWheel);
        View topBar = contentView.findViewById(R.id.rv_topbar);
        if (topBar != null) {
            topBar.setBackgroundColor(options.bgColorTitle);
            ((TextView) contentView.findViewById(R.id.tvTitle)).setText(options.titleText);
            TextView cancel = (TextView) contentView.findViewById(R.id.btnCancel);
            cancel.setTextColor(options.textColorCancel);
            cancel.setOnClickListener(this);
            TextView submit = (TextView) contentView.findViewById(R.id.btnSubmit);
            submit.setTextColor(options.textColorSubmit);
            submit.setOnClickListener(this);
        }
        if (options.customListener != null) {
            options.customListener.customLayout(contentView);
        }
        if (options.decorView != null) {
            options.decorView.addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Gives the picked value to the listener.
     */
    protected abstract void returnData(View v);

    /**
     * btnCancel closes the picker; btnSubmit, or a call with null, reports the picked value first.
     */
    @Override
    public void onClick(View v) {
        if (v == null || v.getId() != R.id.btnCancel) {
            returnData(v);
        }
        dismiss();
    }

    /**
     * Opens the picker in a dialog (one without a decor view).
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(options.context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(rootView);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
