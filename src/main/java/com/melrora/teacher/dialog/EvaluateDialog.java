/*
 * Shows a bottom-anchored evaluation dialog with three star ratings, a text label for each rating
 * and an advice field, and posts them to HttpUtil.KeCheng.kecheng_pingjia. Callers use
 * getInstance().tag(context), setLessionId() and optionally setOnEvaluateChangeListener() before
 * show(), since the submit handler reads the id and the listener when it runs. A response with
 * status 1 sets isSendOk and calls the listener, and every result, a request error included,
 * dismisses the dialog. The Dialog is static, and dismiss() or a cancel clears it along with the
 * shared instance and its context.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.views.RatingBar;

import java.util.HashMap;

import okhttp3.Call;

public class EvaluateDialog {
    private static Dialog loadingDialog;
    private static EvaluateDialog commonDialog = null;
    private Context context;
    private TextView tv_title;
    private View dialogView;
    /**
     * Called only after a status-1 response; may be null.
     */
    private OnEvaluateChangeListener evaluateChangeListener;
    /**
     * Sent as roomid; empty until setLessionId() is called.
     */
    private String lessionId="";
    /**
     * Set true only by a status-1 response and never reset; it is lost with the instance once a
     * dismiss clears commonDialog.
     */
    private boolean isSendOk=false;


    private EvaluateDialog() {
    }

    public static EvaluateDialog getInstance() {
        if (commonDialog == null) {
            synchronized (new Object()) {
                if (commonDialog == null) {
                    commonDialog = new EvaluateDialog();
                }
            }
        }
        return commonDialog;
    }

    public EvaluateDialog tag(Context context) {
        this.context = context;
        return commonDialog;
    }

    /**
     * Called by every show(): inflates a new view, builds the window and wires all listeners, so
     * earlier ratings and advice text are not kept.
     */
    private void initProgressDialog(Context context) {
        //获取dialog布局文件
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null);
        //加载布局
        LinearLayout linearLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_view);
        tv_title = (TextView) dialogView.findViewById(R.id.tv_title);

        //创建一个Dialog
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        //设置进出动画
        Window window = loadingDialog.getWindow();
        window.setWindowAnimations(R.style.evaluate_loading_dialog);
        //设置窗口展示位置
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // These 210 by 126 dp sizes are replaced with 340 by 530 dp in show() once the dialog is
        // showing.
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
                    EvaluateDialog.this.tv_title = null;
                    EvaluateDialog.this.context = null;
                }
            }
        });
        //设置内容
        loadingDialog.setContentView(linearLayout,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        dialogView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The ratings and advice are read when commit is pressed, not when they change.
        final RatingBar rb_accept = (RatingBar) dialogView.findViewById(R.id.rb_accept);
        final RatingBar rb_like = (RatingBar) dialogView.findViewById(R.id.rb_like);
        final RatingBar rb_effect = (RatingBar) dialogView.findViewById(R.id.rb_effect);
        final TextView tv_accept_des = (TextView) dialogView.findViewById(R.id.tv_accept_des);
        final TextView tv_like_des = (TextView) dialogView.findViewById(R.id.tv_like_des);
        final TextView tv_effect_des = (TextView) dialogView.findViewById(R.id.tv_effect_des);
        TextView tv_commit = (TextView) dialogView.findViewById(R.id.tv_commit);
        final EditText et_advice = (EditText) dialogView.findViewById(R.id.et_advice);
        rb_accept.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float is truncated, so 2.5 selects case 2; values outside 0 to 5 leave the
                // label unchanged.
                int rate = (int) RatingCount;
                switch (rate) {
                    case 0:
                        tv_accept_des.setText("基本不理解");
                        break;
                    case 1:
                        tv_accept_des.setText("部分理解");
                        break;
                    case 2:
                        tv_accept_des.setText("部分掌握");
                        break;
                    case 3:
                        tv_accept_des.setText("完全理解");
                        break;
                    case 4:
                        tv_accept_des.setText("完全掌握");
                        break;
                    case 5:
                        tv_accept_des.setText("掌握的非常好");
                        break;

                }
            }
        });
        rb_like.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Same truncation and 0 to 5 mapping as the first rating, with its own labels.
                int rate = (int) RatingCount;
                switch (rate) {
                    case 0:
                        tv_like_des.setText("不喜欢");
                        break;
                    case 1:
                        tv_like_des.setText("还可以");
                        break;
                    case 2:
                        tv_like_des.setText("还能接受");
                        break;
                    case 3:
                        tv_like_des.setText("一般");
                        break;
                    case 4:
                        tv_like_des.setText("喜欢");
                        break;
                    case 5:
                        tv_like_des.setText("非常喜欢");
                        break;
                }
            }
        });
        rb_effect.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Same truncation and 0 to 5 mapping, for the third rating's label.
                int rate = (int) RatingCount;
                switch (rate) {
                    case 0:
                        tv_effect_des.setText("枯燥 乏味");
                        break;
                    case 1:
                        tv_effect_des.setText("呆板");
                        break;
                    case 2:
                        tv_effect_des.setText("一般般");
                        break;
                    case 3:
                        tv_effect_des.setText("还可以");
                        break;
                    case 4:
                        tv_effect_des.setText("丰富");
                        break;
                    case 5:
                        tv_effect_des.setText("非常丰富");
                        break;
                }
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交评价
                HashMap<String, String> maps = new HashMap<>();
                // Each star value is turned into text by concatenation with an empty string, e.g.
                // 3 becomes "3".
                maps.put("roomid", lessionId);
                maps.put("accept", rb_accept.getSelectStarValue() + "");
                maps.put("mentality", rb_like.getSelectStarValue() + "");
                maps.put("effect", rb_effect.getSelectStarValue() + "");
                maps.put("content", et_advice.getText().toString().trim());
                // The reply is handled in onSuccessRaw, which gets the raw body as a string.
                OkGoUtils.getinstance(context).postWithDialog(HttpUtil.KeCheng.kecheng_pingjia, context, maps, new StringRequestCallBack() {
                    @Override
                    public void onSuccessRaw(String s, Call call, Response response) {
                        super.onSuccessRaw(s, call, response);
                        // The body is parsed as ResultDataBean; status 1 is the only success case,
                        // and any other status shows the server's alert text.
                        ResultDataBean resultDataBean = new Gson().fromJson(s, ResultDataBean.class);
                        if (resultDataBean.getStatus() == 1) {
                            ToastUtils.showShort("提交评价成功");
                            isSendOk = true;
                            if (evaluateChangeListener != null) {
                                evaluateChangeListener.onChange();
                            }
                        } else {
                            ToastUtils.showShort(resultDataBean.getAlert());
                        }
                        // Dismisses on both outcomes, so a rejected submission also closes the
                        // dialog and the entered advice is lost.
                        dismiss();
                    }

                    @Override
                    public void onError(Response response, String errmsg) {
                        super.onError(response, errmsg);
                        // A failed request closes the dialog as well; isSendOk stays as it was.
                        dismiss();
                    }
                });

            }
        });
    }

    public void setLessionId(String lessionId) {
        this.lessionId = lessionId;
    }

    /**
     * Reads isSendOk on this object; a new instance from getInstance() after a dismiss returns
     * false.
     */
    public boolean isSendPingjiaOk(){
        return isSendOk;
    }

    /**
     * Unlike initProgressDialog(), the size here is applied after show(), and it overrides the
     * smaller size set there.
     */
    public void show() {
        //初始化dialog
        this.initProgressDialog(context);
        //显示
        if (loadingDialog != null && isLiving(context)) {
            loadingDialog.show();
            Window window = loadingDialog.getWindow();
            //设置窗口展示位置
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 340 by 530 dp, converted to pixels for the device's density.
            layoutParams.width = ConvertUtils.dp2px(340);
            layoutParams.height = ConvertUtils.dp2px(530);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * tv_title exists only after show(), so calls before it do nothing.
     */
    public void setText(String message) {
        if (loadingDialog != null && tv_title != null) {
            tv_title.setText(message);
        }
    }

    //判断activity是否销毁
    private static boolean isLiving(Context context) {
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
            // Reached only while showing. A dialog that a tap outside or the back key cancelled
            // was cleared by its cancel listener.
            loadingDialog.dismiss();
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
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * Valid only after show() has inflated dialogView; each show() inflates a new view, so fetch
     * it again after every show().
     */
    public TextView getConfimTextView() {
        return (TextView) dialogView.findViewById(R.id.tv_exit);
    }

    /**
     * Notified after a status-1 response, just before the dialog is dismissed.
     */
    public interface OnEvaluateChangeListener {
        void onChange();
    }

    public void setOnEvaluateChangeListener(OnEvaluateChangeListener listener) {
        this.evaluateChangeListener = listener;
    }
}
