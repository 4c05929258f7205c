/*
 * Shows a centred 210 by 126 dp confirmation dialog whose cancel button closes it, while the
 * confirm button is left to the caller through getConfimTextView(). Call
 * getInstance().tag(context) before show(), then set the text and the confirm listener on the
 * newly built view. Dismiss and cancel both clear the static dialog, the shared instance and its
 * context, so each use starts again from getInstance().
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.melrora.teacher.R;

public class LoginOutDialog {
    /**
     * Shared by all instances and replaced on every show().
     */
    private static Dialog loadingDialog;
    private static LoginOutDialog commonDialog = null;
    private Context context;
    private TextView tv_title;
    private View dialogView;

    private LoginOutDialog() {
    }

    public static LoginOutDialog getInstance() {
        if (commonDialog == null) {
            synchronized (new Object()) {
                if (commonDialog == null) {
                    commonDialog = new LoginOutDialog();
                }
            }
        }
        return commonDialog;
    }

    /**
     * Stores the context that show() uses and returns the static instance rather than this.
     */
    public LoginOutDialog tag(Context context) {
        this.context = context;
        return commonDialog;
    }

    private void initProgressDialog(Context context) {
        //获取dialog布局文件
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loginout, null);
        //加载布局
        RelativeLayout linearLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_view);

        tv_title = (TextView) dialogView.findViewById(R.id.tipTextView);

        //创建一个Dialog
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        //设置进出动画
        Window window = loadingDialog.getWindow();
        window.setWindowAnimations(R.style.common_loading_dialog);
        //设置窗口展示位置
        window.setGravity(Gravity.CENTER);
        // The same 210 by 126 dp size is applied again in show() after the dialog is shown.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ConvertUtils.dp2px(210);
        layoutParams.height = ConvertUtils.dp2px(126);
        window.setAttributes(layoutParams);
        //设置点击外部可取消dialog
        loadingDialog.setCanceledOnTouchOutside(true);
        //设置点击返回键可以取消dialog
        loadingDialog.setCancelable(true);
        // A tap outside or the back key closes it without dismiss(); drop the static state then too.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Compares with the current static dialog so a cancel from an older, replaced
                // dialog cannot clear a newer one's state.
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                    commonDialog = null;
                    LoginOutDialog.this.tv_title = null;
                    LoginOutDialog.this.context = null;
                }
            }
        });
        //设置内容
        loadingDialog.setContentView(linearLayout,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Only the cancel button is wired here; tv_exit has no listener until the caller adds one
        // through getConfimTextView().
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Builds a new dialog on every call, so listeners set on an earlier getConfimTextView() result
     * do not carry over. Fetch it again after each show(). A dialog still showing is closed first.
     */
    public void show() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        //初始化dialog
        this.initProgressDialog(context);
        //显示
        if (loadingDialog != null && isLiving(context)) {
            // The size is set again after show(), repeating the values chosen in
            // initProgressDialog().
            loadingDialog.show();
            Window window = loadingDialog.getWindow();
            //设置窗口展示位置
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ConvertUtils.dp2px(210);
            layoutParams.height = ConvertUtils.dp2px(126);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Does nothing until show() has created the dialog and tv_title, so call it after show().
     */
    public void setText(String message) {
        if (loadingDialog != null && tv_title != null) {
            tv_title.setText(message);
        }
    }

    //判断activity是否销毁
    private static boolean isLiving(Context context) {
        // Any non-Activity context counts as alive; an Activity counts only while it is not
        // finishing.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null) {
                return false;
            }
            if (activity.isFinishing()) {
                return false;
            }
        }

        return true;
    }

    /**
     * dialog消失
     */
    public void dismiss() {
        //当loadingDialog不为空，且对话框的状态为打开时
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Reached only while showing. A tap outside or the back key cancels without this
            // method; the cancel listener clears the same state then.
            loadingDialog.dismiss();
            // With commonDialog cleared, the next getInstance() returns a new object that has no
            // context until tag() is called.
            loadingDialog = null;
            commonDialog = null;
            tv_title = null;
            context = null;
        }

    }

    /**
     * 获取状态
     */
    public boolean isShowing() {
        // False before show() and after dismiss() or cancel, since both leave the dialog null.
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * dialogView is null before the first show(), so call this only after show().
     */
    public TextView getConfimTextView() {
        return (TextView) dialogView.findViewById(R.id.tv_exit);
    }
}
