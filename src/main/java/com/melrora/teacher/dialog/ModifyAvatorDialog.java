/*
 * Shows a small centred popup with two text choices and a cancel entry. One shared instance is
 * held in static fields. Callers call getInstance(), then tag(context), then show(). show()
 * inflates the layout and creates a new Dialog each time, and only after it runs do getPaiZhao()
 * and getSelectPic() return views that can take click handlers. Closing through dismiss() or by
 * cancelling clears the static fields, so the next getInstance() builds a new object with no
 * context.
 */
package com.melrora.teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.melrora.teacher.R;

/**
 * 修改头像
 */

public class ModifyAvatorDialog {
    /**
     * Shared across the process and set back to null whenever the popup closes, so the next
     * getInstance() starts with a fresh object.
     */
    private static ModifyAvatorDialog commonDialog;
    /**
     * Static, so isShowing() and dismiss() called through any reference see the one Dialog built
     * most recently.
     */
    private static Dialog loadingDialog;
    private Context context;
    private View view;

    private ModifyAvatorDialog() {
    }

    public static ModifyAvatorDialog getInstance() {
        if (commonDialog == null) {
            Object lock = new Object();
            synchronized (lock) {
                if (commonDialog == null) {
                    commonDialog = new ModifyAvatorDialog();
                }
            }
        }
        return commonDialog;
    }

    //上下文
    public ModifyAvatorDialog tag(Context context) {
        // Returns the shared instance, not this, so chaining only reaches this object when it came
        // from getInstance().
        this.context = context;
        return commonDialog;
    }


    private void initProgressDialog(final Context context) {
        // Inflated again on every show(); the two getters below search this view, so calling them
        // before show() fails because view is still null.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_modifyavator, null);
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.getWindow().setWindowAnimations(R.style.common_loading_dialog); //添加动画
        // 是否可以按“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        // A tap outside or the back key closes it without dismiss(); drop the static state then too.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Stops the cancel of an older Dialog from clearing state that now belongs to a
                // newer one.
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                    commonDialog = null;
                    ModifyAvatorDialog.this.context = null;
                }
            }
        });
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        View cancle = view.findViewById(R.id.tv_cancle);

        cancle.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 ModifyAvatorDialog.this.dismiss();
             }
         });
    }

    public ModifyAvatorDialog show() {
        initProgressDialog(context);
        // With a null context or a finishing Activity, nothing is shown. The Dialog still exists
        // then, so isShowing() returns false.
        if (loadingDialog != null && isLiving(context)) {
            loadingDialog.show();
            Window dialogWindow = loadingDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);      //设置位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // The size is fixed in dp and converted to pixels; for example, 150 x 175 dp becomes
            // 450 x 525 px at density 3.
            lp.width = ConvertUtils.dp2px(150);
            lp.height = ConvertUtils.dp2px(175);
            dialogWindow.setAttributes(lp);
        }
        return this;
    }


    /**
     * 判断Activity是否仍可用
     *
     * @return true:可用 false:为空或正在关闭
     */
    private static boolean isLiving(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null) {
                return false;
            }
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        // Only a popup that is showing clears the static state; on one that is not showing, this
        // call does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            commonDialog = null;
            context = null;

        }
    }

    //判断是否在显示
    public boolean isShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }

        return false;
    }

    /**
     * Reads from the view inflated by the latest show(), so each show() gives new TextViews that
     * need their listeners set again.
     */
    public TextView getPaiZhao(){
        return (TextView) view.findViewById(R.id.tv_take_picture);
    }

    public TextView getSelectPic(){
        return (TextView) view.findViewById(R.id.tv_from_mobile);
    }

}
