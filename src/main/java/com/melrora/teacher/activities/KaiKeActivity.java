/*
 * Lets a teacher open a course for one student: a course name, a subject picked from a wheel, a
 * start time picked from a date-time wheel and a duration picked in a three-column grid are
 * collected into a form and posted to the course endpoint. The start-time label is both what the
 * user sees and the source that submitData parses back, so getTime and submitData share one date
 * pattern. The grid adapter and submitData share the activity's index field, which holds the
 * chosen duration. The screen closes only when the server answers with status 1.
 */
package com.melrora.teacher.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.databinding.ActivityKaikeBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.views.pickerview.builder.OptionsPickerBuilder;
import com.melrora.teacher.views.pickerview.builder.TimePickerBuilder;
import com.melrora.teacher.views.pickerview.listener.OnOptionsSelectListener;
import com.melrora.teacher.views.pickerview.listener.OnTimeSelectListener;
import com.melrora.teacher.views.pickerview.view.OptionsPickerView;
import com.melrora.teacher.views.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class KaiKeActivity extends BaseActivity<ActivityKaikeBinding> {

    /**
     * Duration labels shown in the grid; each must begin with a whole number of minutes followed
     * by "分", because submitData splits on that character and parses the prefix as an int.
     */
    private String[] timelong = new String[]{"30分钟", "45分钟", "60分钟", "90分钟", "120分钟", "150分钟"};
    private String student_uid;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaike);
        // Keeps the soft keyboard hidden when the screen opens, even though the course-name field
        // can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        showContentView();
        initView();
        name = SPUtils.getInstance("userinfor").getString("name", "");
        initEvent();
    }

    private void initView() {
        // Student id passed by the launching screen; it is sent unchanged as "uid" and is null if
        // the extra was not supplied.
        student_uid = getIntent().getStringExtra("student_uid");
        // The label is prefilled with the current moment in getTime's pattern, so submitData can
        // parse it even if the picker is never opened.
        Date date = new Date(System.currentTimeMillis());
        String time = getTime(date);
        bindingView.tvStartTime.setText(time);
        TimeLongAdapter adapter = new TimeLongAdapter();
        //RecyclerView指定父布局“网格布局”
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        bindingView.rvTimelong.setLayoutManager(manager);
        //RecyclerView设置适配器
        bindingView.rvTimelong.setAdapter(adapter);
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bindingView.tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel starts at now and is limited to the range from now to one year ahead;
                // the type array shows year, month, day, hour and minute but no seconds.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR, 1);
                TimePickerBuilder builder = new TimePickerBuilder(KaiKeActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked date goes through getTime so the label keeps the format
                        // submitData parses.
                        String time = getTime(date);
                        bindingView.tvStartTime.setText(time);
                    }
                })
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setTitleText("")
                        .setContentTextSize(20)
                        .isCenterLabel(true)
                        .setDividerColor(Color.LTGRAY)
                        .setBgColor(Color.WHITE)
                        .setTitleBgColor(Color.WHITE)
                        .setCancelColor(Color.BLACK)
                        .setSubmitColor(Color.BLACK)
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setTextColorCenter(Color.LTGRAY)
                        .isCenterLabel(false)
                        .setBackgroundId(0x00000000);      //设置外部遮罩颜色
                TimePickerView pickerView = builder.build();
                pickerView.show();
            }
        });
        bindingView.tvSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSubject();
            }
        });
        bindingView.ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    /**
     * Checks that the course name is not blank, then builds the form (roomname, subject, hour,
     * starttime, uid) and posts it with a progress dialog. The subject is whatever tvSubject
     * shows, whether or not the picker was used.
     */
    private void submitData() {
        if (TextUtils.isEmpty(bindingView.etContent.getText().toString().trim())) {
            ToastUtils.showShort("课程名不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("roomname", bindingView.etContent.getText().toString().trim());
        map.put("subject", bindingView.tvSubject.getText().toString().trim());
        // Minutes become fractional hours, e.g. "90分钟" splits to "90", and 90 / 60f gives "1.5";
        // "60分钟" gives "1.0".
        map.put("hour", "" + Integer.parseInt(timelong[index].split("分")[0]) / 60f);
        String time = bindingView.tvStartTime.getText().toString().trim();
        // The label is parsed with the same pattern getTime writes, weekday included, then
        // reformatted without the weekday; if parsing fails the stack trace is printed and the
        // form goes out without a starttime key.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EE HH:mm:00");
        try {
            Date date = sdf.parse(time);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
            map.put("starttime", sdf2.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put("uid", student_uid);
        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.Teacher.kaikeguanli, this, map, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String response, Call call, Response response2) {
                super.onSuccessRaw(response, call, response2);
                // The raw body is read as a ResultDataBean; a null result is reported as a network
                // problem.
                ResultDataBean resultBean = new Gson().fromJson(response, ResultDataBean.class);
                if (resultBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                // The server's alert text is shown for any status; only status 1 closes the
                // screen, so other statuses leave the form filled in for another try.
                ToastUtils.showShort(resultBean.getAlert());
                if (resultBean.getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void onError(Response response, String NetError) {
                super.onError(response, NetError);
            }
        });

    }

    /**
     * "EE" writes the weekday name in the default locale, and the trailing "00" is literal text
     * rather than a seconds field, so seconds always read 00. Keep this pattern identical to the
     * one in submitData or parsing will fail.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EE HH:mm:00");
        return format.format(date);
    }

    /**
     * Shows a single-level wheel of six fixed subjects. A new list is built on each call and
     * filled before setPicker and show, so the selection callback reads the same filled list by
     * the first-level index.
     */
    public void getSubject() {
        final List items = new ArrayList<>();
        OptionsPickerBuilder builder = new OptionsPickerBuilder(KaiKeActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                bindingView.tvSubject.setText((CharSequence) items.get(options1));
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0x00000000);//设置外部遮罩颜色


        items.add("语文");
        items.add("数学");
        items.add("英语");
        items.add("物理");
        items.add("化学");
        items.add("其他");


        OptionsPickerView pvNoLinkOptions = builder.build();
        pvNoLinkOptions.setPicker(items);
        pvNoLinkOptions.show();
    }

    /**
     * Single-choice grid over timelong; the choice lives in the activity's index field, which
     * submitData reads.
     */
    class TimeLongAdapter extends RecyclerView.Adapter<TimeLongAdapter.ViewHold> {
        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ViewHold viewHold = new ViewHold(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timelong, null));
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int position) {
            // Only the row at index is marked selected, which drives its selected-state styling.
            if (index == position) {
                viewHold.timelong.setSelected(true);
            } else {
                viewHold.timelong.setSelected(false);
            }
            viewHold.timelong.setText(timelong[position]);
            viewHold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped position and rebinds every row, so the previous choice is
                    // cleared and exactly one row stays selected.
                    index = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return timelong.length;
        }

        public class ViewHold extends RecyclerView.ViewHolder {
            TextView timelong;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                timelong = itemView.findViewById(R.id.tv_timelong);
            }
        }
    }

    /**
     * Starts at 0, so the first duration ("30分钟") is preselected and submitData always has a valid
     * position.
     */
    int index = 0;
}
