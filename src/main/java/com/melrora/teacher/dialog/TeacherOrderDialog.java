/*
 * Shows a booking popup for one teacher, with a year wheel, a time picker placed inside the popup,
 * a text field and a submit button. Callers call getInstance(), tag(context) and show(), and must
 * call setTeacherData() before submit is clicked. The picker's callbacks store the chosen time and
 * weekday in fields. Submit posts the teacher uid, time, day and text. On status 1, it posts an
 * EventBus message so the selected-teacher list can refresh, then closes the popup. The shared
 * instance lives in static fields and is cleared on every close.
 */
package com.melrora.teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.bean.EventBusUpdateSelectTeacherListMessage;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.bean.TeachersBean;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.TypeToken;
import com.melrora.teacher.views.pickerview.adapter.YearNumericWheelAdapter;
import com.melrora.teacher.views.pickerview.builder.TeacherOrderTimePickerBuilder;
import com.melrora.teacher.views.pickerview.listener.CustomListener;
import com.melrora.teacher.views.pickerview.listener.OnTimeSelectListener;
import com.melrora.teacher.views.pickerview.view.OederTeacherTimePickerView;
import com.melrora.teacher.views.wheelview.listener.OnItemSelectedListener;
import com.melrora.teacher.views.wheelview.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约老师
 */

public class TeacherOrderDialog {
    /**
     * The single shared instance; the cancel listener and dismiss() set it back to null.
     */
    private static TeacherOrderDialog commonDialog;
    private static Dialog loadingDialog;
    private Context context;
    private View rootView;
    private TeachersBean teacher_bean;
    /**
     * Weekday text handed over by the picker's custom layout callback and posted as preset_day.
     */
    private String current_week;
    private int year = 2018;

    private TeacherOrderDialog() {
    }

    public static TeacherOrderDialog getInstance() {
        if (commonDialog == null) {
            Object lock = new Object();
            synchronized (lock) {
                if (commonDialog == null) {
                    commonDialog = new TeacherOrderDialog();
                }
            }
        }
        return commonDialog;
    }

    //上下文
    public TeacherOrderDialog tag(Context context) {
        this.context = context;
        return commonDialog;
    }

    /**
     * Built in initProgressDialog(); both the year wheel listener and the submit handler call into
     * it.
     */
    private OederTeacherTimePickerView build;
    /**
     * Set only by the picker's select callback and posted as preset_time; it stays null until that
     * callback runs.
     */
    private String time;

    private void initProgressDialog(final Context context) {
        Calendar instance = Calendar.getInstance();
        int year2 = instance.get(Calendar.YEAR);

        // The picker range runs from now to ten days ahead; for example, opened on day 28 of a
        // 31-day month, it ends on day 7 of the next month.
        Calendar instance2 = Calendar.getInstance();
        instance2.add(Calendar.DAY_OF_MONTH,10);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_teacher_order, null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.dialog_view);
        RelativeLayout rl_time_select = (RelativeLayout) rootView.findViewById(R.id.rl_time_select);
        final WheelView year_select = (WheelView) rootView.findViewById(R.id.wv_year);
        ImageView close = (ImageView) rootView.findViewById(R.id.iv_close);
        TextView commit = (TextView) rootView.findViewById(R.id.tv_commit);
        final EditText et_content = (EditText) rootView.findViewById(R.id.et_content);
        // The wheel is given the current year and the year ten days ahead as its bounds; these
        // differ only when those ten days cross the year end.
        year_select.setAdapter(new YearNumericWheelAdapter(year2, instance2.get(Calendar.YEAR)));// 设置"年"的显示数据
        year_select.setCurrentItem(0);// 初始化时显示的数据
        year_select.setCyclic(false);//是否可循环滑动
        year_select.setTextSize(ConvertUtils.sp2px(5));
        year_select.setLineSpacingMultiplier(2.3f);
        year_select.setGravity(Gravity.TOP);
        year_select.setLabel("年");
        year_select.setDividerColor(Color.TRANSPARENT);
        year_select.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The field is reset before the index is added, so picking the same index twice
                // does not add it twice.
                year = 2018;
                year += index;
                build.resetOnYearChange(index);

            }
        });

        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.getWindow().setWindowAnimations(R.style.order_teacher_dialog); //添加动画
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
                    TeacherOrderDialog.this.context = null;
                }
            }
        });
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));


        OnTimeSelectListener listener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                time = getTime(date);

            }
        };
         // The picker is placed inside rl_time_select, not in its own window, and an outside tap
         // does not cancel it. The boolean array turns on the second to fifth of its six fields.
         build = new TeacherOrderTimePickerBuilder(context, listener)
                .setLayoutRes(R.layout.select_teacher_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                    }

                    @Override
                    public void customLayout(View v, String week) {
                        current_week = week;

                    }
                })
                .setDecorView(rl_time_select)
                .setOutSideCancelable(false)
                .setRangDate(instance, instance2)
                .setTextColorCenter(Color.parseColor("#FF333333"))
                .setContentTextSize(ConvertUtils.sp2px(5))
                .setType(new boolean[]{false, true, true, true, true, false})
                .setLineSpacingMultiplier(2.5f)
                .setGravity(Gravity.CENTER)
                .build();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherOrderDialog.this.dismiss();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the map is built; time and current_week get values only through
                // the picker's callbacks.
                build.onClick(null);
                Map<String,String> map = new HashMap<>();
                // teacher_bean must have been set through setTeacherData() before this click, or
                // getUid() fails. time and current_week may still be null here.
                map.put("teacher_uid",teacher_bean.getUid());
                map.put("preset_time",time);
                map.put("preset_day",current_week);
                map.put("content",et_content.getText().toString().trim());
                OkGoUtils okhttpUtils = OkGoUtils.getinstance(context);
                okhttpUtils.postWithDialog(HttpUtil.Teacher.kecheng_yuyue,context,map,new StringRequestCallBack(){

                    @Override
                    public void onSuccessRaw(String s, Call call, Response response) {
                        // The reply is parsed as ResultDataBean. Status 1 counts as success; any
                        // other status shows the server's alert text and leaves the popup open so
                        // the user can try again.
                        ResultDataBean resultDataBean = new Gson().fromJson(s,new TypeToken<ResultDataBean>(){}.getType());
                        if(resultDataBean.getStatus() == 1){
                            ToastUtils.showShort("预约老师成功");

                            EventBusUpdateSelectTeacherListMessage eventBusUpdateSelectTeacherListMessage = new EventBusUpdateSelectTeacherListMessage();
                            eventBusUpdateSelectTeacherListMessage.setUpdateSelectTeacherListMessage(1);
                            // Subscribers on the default EventBus that accept this message type
                            // receive it with value 1.
                            EventBus.getDefault().post(eventBusUpdateSelectTeacherListMessage);
                            TeacherOrderDialog.this.dismiss();
                        }else{
                            ToastUtils.showShort(resultDataBean.getAlert());
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        super.onError(response, errorMsg);
                    }

                });

            }
        });

    }


    private boolean isOk(){
        // TextUtils.isEmpty treats null and an empty uid alike, so both show the toast and return
        // false.
        if(TextUtils.isEmpty(teacher_bean.getUid())){
            ToastUtils.showShort("教师数据异常");
            return false;
        }

        return true;
    }


    public void show() {
        initProgressDialog(context);
        // With a null context or a finishing Activity, nothing is shown, and isShowing() returns
        // false.
        if (loadingDialog != null && isLiving(context)) {
            loadingDialog.show();
            Window dialogWindow = loadingDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);      //设置位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // Fixed at 280 x 350 dp; for example, 840 x 1050 px at density 3.
            lp.width = ConvertUtils.dp2px(280);
            lp.height = ConvertUtils.dp2px(350);
            dialogWindow.setAttributes(lp);
        }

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
        // State is cleared here only when the dialog is showing; a cancelled one is cleared by its
        // cancel listener. Clearing drops the instance, and with it teacher_bean, time and
        // current_week.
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

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Uses the default locale and time zone with 24-hour hours and zero-padded fields, so 2:05
        // pm appears as 14:05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    public void setTeacherData(TeachersBean teacher_Bean) {
        // Only stores the bean and fills no views, so it works before or after show() as long as
        // it runs before submit.
        this.teacher_bean = teacher_Bean;

    }

}
