/*
 * Shows one shared loading dialog with a spinning image and a line of text over a caller's
 * context; the back key can cancel it but an outside tap cannot. Call getInstance().tag(context)
 * before show(); show() closes any dialog still showing, rebuilds the view and text, and shows it
 * only while the context is not a finishing Activity. The Dialog is static, and both dismiss() and
 * the cancel listener null it along with the shared instance and the context, so the next
 * getInstance() starts fresh.
 */
package com.melrora.teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrora.teacher.R;

public class CommonDialog {
    /**
     * Shared by all instances and replaced on every show().
     */
    private static Dialog loadingDialog;
    private static CommonDialog commonDialog = null;
    private Context context;
    private TextView tv_title;

    private CommonDialog() {
    }

    public static CommonDialog getInstance() {
        if (commonDialog == null) {
            synchronized (new Object()) {
                if (commonDialog == null) {
                    commonDialog = new CommonDialog();
                }
            }
        }
        return commonDialog;
    }

    /**
     * Stores the context that show() uses and returns the static instance rather than this.
     */
    public CommonDialog tag(Context context) {
        this.context = context;
        return commonDialog;
    }

    private void initProgressDialog(Context context) {
        //获取dialog布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        //加载布局
        RelativeLayout dialogView = (RelativeLayout) view.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        tv_title = (TextView) view.findViewById(R.id.tipTextView);

        // 页面中添加leading图片
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.dialog_common_load);
        // The animation starts on the image before the dialog is shown, so the spinner is already
        // running when it appears.
        img.startAnimation(animation);
        tv_title.setText("加载中...");

        //创建一个Dialog
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        //设置进出动画
        loadingDialog.getWindow().setWindowAnimations(R.style.common_loading_dialog);
        //设置点击外部不可取消dialog
        loadingDialog.setCanceledOnTouchOutside(false);
        //设置点击返回键可以取消dialog
        loadingDialog.setCancelable(true);
        // The back key closes it without dismiss(); drop the static state then too.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Compares with the current static dialog so a cancel arriving from an older,
                // replaced dialog cannot clear state that belongs to a newer one.
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                    commonDialog = null;
                    CommonDialog.this.tv_title = null;
                    CommonDialog.this.context = null;
                }
            }
        });
        //设置内容
        loadingDialog.setContentView(dialogView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Null before the first show() and after a dismiss or cancel.
     */
    public Dialog getDialog() {
        return this.loadingDialog;
    }

    /**
     * Rebuilds the dialog and resets the text to "加载中..." on every call, so setText() only takes
     * effect after show(). A dialog still showing is closed first.
     */
    public void show() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        //初始化dialog
        this.initProgressDialog(context);
        //显示
        if (loadingDialog != null && isLiving(context)) {
            loadingDialog.show();
        }
    }

    /**
     * Ignored when no dialog exists, since tv_title is assigned only when show() builds the view.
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
            // Reached only while showing. A dialog the back key cancelled was cleared by its
            // cancel listener.
            loadingDialog.dismiss();
            // Because commonDialog is cleared, a later getInstance() returns a new object, so
            // tag() must be called again before show().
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
}
