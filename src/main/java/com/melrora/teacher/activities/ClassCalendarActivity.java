/*
 * Shows the teacher's lessons on a month calendar and lists the ones that fall on the selected
 * day. On creation it requests all lessons for the stored uid. On success the lessons are
 * converted into ClassInfor entries in classes, each lesson date is marked on the CalendarView,
 * and today is selected by calling the select listener directly. That listener filters classes
 * into selected_clsses by year, month and day, and the inner adapter draws its rows from that
 * list. The success callback uses the listener and adapter, so it relies on initEvent having
 * created them in onCreate.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.CalendarClassBean;
import com.melrora.teacher.databinding.ActivityClassCalendarBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassCalendarActivity extends BaseActivity<ActivityClassCalendarBinding> {

    /**
     * Every lesson from the response. ConvertLession only appends to it and nothing clears it, so
     * it is filled once per activity instance.
     */
    private ArrayList<ClassInfor> classes = new ArrayList<>();
    private TodayClassesAdapter classesAdapter;
    private CalendarView.OnCalendarSelectListener onCalendarSelectListener;
    /**
     * Backing list of TodayClassesAdapter. It is rebuilt on each selection and holds only the
     * lessons whose date equals the selected day.
     */
    private ArrayList<ClassInfor> selected_clsses = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_calendar);
        getDataFromNet();
        initEvent();
        showContentView();
    }

    private void initEvent() {
        classesAdapter = new TodayClassesAdapter();
        bindingView.lvCurrentClass.setAdapter(classesAdapter);
        onCalendarSelectListener = new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                String date = calendar.getMonth() + "-------" + calendar.getDay();
                // Title shows the selected year and month in the form year年month月.
                bindingView.tvTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                // Cleared before refilling so lessons from the previously selected day do not
                // remain in the list.
                selected_clsses.clear();
                for (ClassInfor classs : classes
                        ) {
                    // Months match because ClassInfor.month is stored 1-based, and selectTody also
                    // passes a 1-based month. A lesson without a start time keeps year, month and
                    // day at 0, so it never matches any day.
                    if ((classs.year == calendar.getYear()) && (classs.month == calendar.getMonth()) && (classs.day == calendar.getDay())) {
                        selected_clsses.add(classs);
                    }
                }
                // Either the list or the "no class" text is visible, never both.
                if (selected_clsses.size() > 0) {
                    bindingView.lvCurrentClass.setVisibility(View.VISIBLE);
                    bindingView.tvNoclass.setVisibility(View.GONE);
                } else {
                    bindingView.lvCurrentClass.setVisibility(View.GONE);
                    bindingView.tvNoclass.setVisibility(View.VISIBLE);
                }
                // The adapter reads selected_clsses directly, so it must be told after each
                // rebuild or it keeps showing stale rows.
                classesAdapter.notifyDataSetChanged();
            }
        };
        bindingView.calendarView.setOnCalendarSelectListener(onCalendarSelectListener);
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassCalendarActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Builds a calendar library date for the current day and feeds it to the listener as a
     * non-click selection. This refreshes the title and today's list without calling any
     * CalendarView method.
     */
    private void selectTody(CalendarView.OnCalendarSelectListener onCalendarSelectListener) {
        Calendar calendar = new Calendar();
        java.util.Calendar todycalendar = java.util.Calendar.getInstance();
        int y = todycalendar.get(java.util.Calendar.YEAR);
        int m = todycalendar.get(java.util.Calendar.MONTH);
        int d = todycalendar.get(java.util.Calendar.DAY_OF_MONTH);
        calendar.setYear(y);
        // java.util.Calendar.MONTH is zero-based, so 1 is added. A zero-based value of 2 becomes
        // month 3, matching the stored lesson months.
        calendar.setMonth(m + 1);
        calendar.setDay(d);
        onCalendarSelectListener.onCalendarSelect(calendar, false);
    }

    private void getDataFromNet() {
        // The uid comes from the "userinfor" preferences and is sent as an empty string if it is
        // absent. On success the order matters: classes must be filled before the dates are marked
        // and today is filtered.
        OkGoUtils.getinstance(ClassCalendarActivity.this).getNoDialog(HttpUtil.KeCheng.kecheng_myall + "?uid=" + SPUtils.getInstance("userinfor").getString("uid", ""), this, CalendarClassBean.class, new StringRequestCallBack<CalendarClassBean>() {
            @Override
            public void onSuccess(CalendarClassBean calendarClassBean, Response response) {
                super.onSuccess(calendarClassBean, response);
                List<CalendarClassBean.LessonsBean> lessons = calendarClassBean.getLessons();
                ConvertLession(lessons);
                markCalendar();
                selectTody(onCalendarSelectListener);
            }

            @Override
            public void onError(Response response, String s) {
                // Errors are only passed to the base callback. The calendar then stays unmarked
                // and no day is selected.
                super.onError(response, s);
            }
        });
    }

    /**
     * The map key is the toString of the scheme calendar. If a later lesson produces the same key
     * string, it replaces the earlier entry.
     */
    private void markCalendar() {
        Map<String, Calendar> map = new HashMap<>();
        for (ClassInfor classInfor : classes) {
            // Every lesson is marked in the same green, with the first character of its subject as
            // the scheme text.
            map.put(getSchemeCalendar(classInfor.year, classInfor.month, classInfor.day, 0xff40db25, classInfor.simple_subjectname).toString(), getSchemeCalendar(classInfor.year, classInfor.month, classInfor.day, 0xff40db25, classInfor.simple_subjectname));
        }
        bindingView.calendarView.setSchemeDate(map);
    }

    /**
     * Sets the date, scheme colour and text, then appends three more scheme entries: an empty one
     * and two fixed-colour single-character labels. Every marked day gets the same three.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "假");
        calendar.addScheme(0xFF008800, "节");
        return calendar;
    }

    /**
     * Maps each server lesson to a ClassInfor and appends it to classes. The subject and
     * start-time fields are only read when they are non-empty.
     */
    private void ConvertLession(List<CalendarClassBean.LessonsBean> calendarClassBeans) {
        for (CalendarClassBean.LessonsBean lessonsBean : calendarClassBeans
                ) {
            ClassInfor classInfor = new ClassInfor();
            classInfor.classname = lessonsBean.getRoomname();
            if (!TextUtils.isEmpty(lessonsBean.getSubject())) {
                // Only the first character of the subject is kept for the calendar mark. It stays
                // null when the subject is empty.
                classInfor.simple_subjectname = lessonsBean.getSubject().substring(0, 1);
            }
            classInfor.start_time = lessonsBean.getStarttime();
            if (!TextUtils.isEmpty(lessonsBean.getStarttime())) {
                java.util.Calendar calendar = getDateFromAppointDate(lessonsBean.getStarttime());
                int year = calendar.get(java.util.Calendar.YEAR);
                int month = calendar.get(java.util.Calendar.MONTH);
                int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
                classInfor.year = year;
                // The zero-based month from java.util.Calendar is stored plus one, to compare with
                // the calendar library's months.
                classInfor.month = month + 1;
                classInfor.day = day;
            }
            classInfor.Hour = (String) lessonsBean.getHour();

            classInfor.username = lessonsBean.getUsername();
            classes.add(classInfor);
        }
    }

    /**
     * 根据一个指定时间获得对应日历
     */
    public java.util.Calendar getDateFromAppointDate(String AppointTime) {
        // The start time is expected in the form yyyy-MM-dd HH:mm and is parsed in the device's
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = TimeUtils.string2Date(AppointTime, sdf);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * A lesson row. Month is 1-based, and the date fields stay 0 when the lesson has no start
     * time.
     */
    class ClassInfor {
        String classname;
        int year;
        int month;
        int day;
        String simple_subjectname;
        String start_time;
        String username;
        String Hour;
    }

    /**
     * Row source for the day list. Its count and items always come from selected_clsses.
     */
    class TodayClassesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return selected_clsses.size();
        }

        @Override
        public Object getItem(int position) {
            return selected_clsses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // A new row view and holder are created only when none is recycled. Otherwise the
            // holder stored in the tag is reused.
            if (null == convertView) {
                convertView = View.inflate(ClassCalendarActivity.this, R.layout.item_calendar_classlist, null);
                hold = new ViewHold();
                hold.tv_classname = (TextView) convertView.findViewById(R.id.tv_clasname);
                hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                hold.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            hold.tv_classname.setText(selected_clsses.get(position).classname);
            // Takes the part of start_time after its first space, which is the HH:mm portion of
            // yyyy-MM-dd HH:mm, then adds the hour count. For example, Hour "2" gives "HH:mm 2课时".
            hold.tv_time.setText(selected_clsses.get(position).start_time.split(" ")[1] + " "
                    + selected_clsses.get(position).Hour + "课时");
            // The username is shown with the 学生： prefix.
            hold.tv_username.setText("学生：" + selected_clsses.get(position).username);
            return convertView;
        }

        class ViewHold {
            TextView tv_classname, tv_time, tv_username;

        }

    }
}
