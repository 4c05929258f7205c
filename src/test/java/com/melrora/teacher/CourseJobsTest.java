/*
 * Covers the home screen's course tab, the upcoming-lesson card, joining a classroom and the class
 * calendar, together with the broadcasts the polling service sends. listen gives each test a fresh
 * LocalBroadcastManager and registers recorder on it, so broadcasts holds, in order, every lesson
 * broadcast since the test began; waitForBroadcasts and nextLesson read that list. openHome keeps
 * the activity controller and runPollingService keeps the service controller, and close tears both
 * down after each test. runPollingService has to follow openHome because it takes the service
 * intent left queued when the course tab started. The server's answers are shaped either by
 * breakCalls given a response body or by send, which posts on the app's own OkGo client.
 */
package com.melrora.teacher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.OkGo;
import com.melrora.teacher.activities.ClassCalendarActivity;
import com.melrora.teacher.bean.WillGetClassBean;
import com.melrora.teacher.fragment.KeChengFragment;
import com.melrora.teacher.fragment.kecheng.KeChengDetailFragment;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.services.GetMyWillHavaClassService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course tab, upcoming lesson, enter classroom and class calendar, and the polling service's broadcast.
 * Robolectric runs no service started with startService: the test runs the one the course tab started.
 */
public class CourseJobsTest extends JobTestBase {
    /**
     * Every broadcast the recorder received in this test, oldest first; counts passed to
     * waitForBroadcasts are totals of this list.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Registered only for the will-class action, on the manager made in listen.
     */
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };
    /**
     * Kept so close can destroy what the test started; null when the test did not open it.
     */
    private ActivityController<MainActivity> main;
    private ServiceController<GetMyWillHavaClassService> service;

    @Before
    public void listen() throws Exception {
        // Home screens that other tests left open stay registered with the process-wide manager, and their countdowns
        // would take this test's lessons: a new manager keeps them out.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(recorder, new IntentFilter(KeChengFragment.ACTION_TYPE_WILL_CLASS));
    }

    /** Closing the home screen unregisters the course tab's receiver and stops its countdown. */
    @After
    public void close() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(recorder);
        if (main != null) {
            // Runs pause, stop and destroy in the order Android uses for a closing activity.
            main.pause().stop().destroy();
        }
        // Its poll in flight would otherwise answer into the next test.
        if (service != null) {
            service.destroy();
        }
    }

    private MainActivity openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Runs the polling service that the course tab started, and waits for its first broadcast. */
    private void runPollingService() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetMyWillHavaClassService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the same intent and delivers one start command with flags 0 and
        // start id 1.
        service = Robolectric.buildService(GetMyWillHavaClassService.class, started).create().startCommand(0, 1);
        waitForBroadcasts(1);
    }

    private void waitForBroadcasts(final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // count is cumulative: 2 waits for the second broadcast since listen.
                return broadcasts.size() >= count;
            }
        });
    }

    private WillGetClassBean.LessonsBean nextLesson() {
        // The first lesson of the latest broadcast's willclass extra; only meaningful when that
        // broadcast carried lessons.
        return ((WillGetClassBean) broadcasts.get(broadcasts.size() - 1).getSerializableExtra("willclass")).getLessons().get(0);
    }

    private static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Posts through the same OkHttpClient the app's OkGo calls use, so a login or logout done here
     * applies to the app's next poll; the response is closed unread.
     */
    private static void send(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(HttpUtil.host + path).post(form.build()).build())
                .execute().close();
    }

    @Test
    public void courseTabShowsTypesAsTabsAndEachTabListsItsLessons() throws Exception {
        logIn();
        MainActivity home = openHome();
        final TabLayout tabs = (TabLayout) home.findViewById(R.id.tablayout);
        // ll_content turns visible once the course types arrive, and the empty view must be gone
        // by then.
        waitUntil(shown(home.findViewById(R.id.ll_content)));
        assertEquals(View.GONE, home.findViewById(R.id.ll_empty).getVisibility());
        // The seeded course types give seven tabs, with 全部 first.
        assertEquals(7, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("英语", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        // The course tab is the fragment added under tag 0.
        final Fragment course = home.getSupportFragmentManager().findFragmentByTag("0");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The English page is picked out of the child fragments by its keyword argument,
                // and the wait ends only when its list's first row shows the expected course.
                for (Fragment page : course.getChildFragmentManager().getFragments()) {
                    if (page instanceof KeChengDetailFragment && "english".equals(page.getArguments().getString("keyword"))) {
                        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv_publicclasses);
                        return list.getChildCount() > 0 && "课程名:英语自然拼读".equals(
                                ((TextView) list.getChildAt(0).findViewById(R.id.tv_kcname)).getText().toString());
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void upcomingLessonCardShowsTheNextLessonCountsDownAndNotifies() throws Exception {
        logIn();
        MainActivity home = openHome();
        runPollingService();
        View card = home.findViewById(R.id.rl_willclass);
        assertEquals(View.VISIBLE, card.getVisibility());
        WillGetClassBean.LessonsBean lesson = nextLesson();
        assertEquals(lesson.getRoomname(), ((TextView) card.findViewById(R.id.kc_name)).getText().toString());
        assertEquals(lesson.getStarttime() + " " + lesson.getHour() + "课时", ((TextView) card.findViewById(R.id.kc_infor)).getText().toString());
        assertEquals("学生：" + lesson.getUsername(), ((TextView) card.findViewById(R.id.tv_username)).getText().toString());
        // Whether the lesson has already begun decides which of the two card texts is expected.
        boolean started = KeChengFragment.getLongtime(lesson.getStarttime()) <= System.currentTimeMillis();
        final TextView time = (TextView) card.findViewById(R.id.tv_time);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return time.getText().length() > 0;
            }
        });
        final String first = time.getText().toString();
        assertTrue(first, first.startsWith(started ? "已开始上课" : "剩余时间:"));
        // A countdown must change its text within the wait; a lesson that has begun shows fixed
        // text.
        if (!started) {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !first.equals(time.getText().toString());
                }
            });
        }
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The card's notification is looked up by its id, 111123.
        Notification notification = shadowOf(manager).getNotification(111123);
        assertEquals("课程名:" + lesson.getRoomname(), shadowOf(notification).getContentText().toString());
    }

    /** A lesson under way: the first poll sends its started notice, the card says it has begun, and later polls bring no other notice or countdown. */
    @Test
    public void startedLessonIsNotAnnouncedAgainAtEachPoll() throws Exception {
        logIn();
        // A start time ten minutes (600000 ms) ago, formatted in the same pattern as the lessons'
        // starttime strings.
        String begun = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000));
        // The poll is given this one begun lesson as its response body.
        breakCalls("api/classroom/mywill", "{\"status\":1,\"alert\":\"\",\"data\":{\"lessons\":[{\"roomid\":\"1\","
                + "\"roomname\":\"分数的加减法\",\"starttime\":\"" + begun + "\",\"hour\":\"1.0\",\"username\":\"李小明\"}]}}");
        MainActivity home = openHome();
        runPollingService();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("课程名:分数的加减法已经开始上课了", shadowOf(shadowOf(manager).getNotification(111123)).getContentText().toString());
        // Clearing notifications here means any notice posted by the next poll would be counted
        // below.
        manager.cancelAll();
        // 30 s of main looper time brings the next poll, whose broadcast is the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitForBroadcasts(2);
        assertEquals("已开始上课", ((TextView) home.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void pollingServiceBroadcastsTheNextLessonOnlyWhenThereIsOne() throws Exception {
        // A new teacher without lessons: iswill false, the (empty) lessons with it.
        String phone = "137" + (10000000 + new Random().nextInt(90000000));
        send("student/student/sms", "phone", phone);
        send("member/account/register", "phone", phone, "code", StubApiServer.smsCode(phone), "password", PASSWORD,
                "role", "2", "username", "新老师", "grade", "");
        // Logged in as the new teacher on the app's client, so the first poll answers with no
        // lessons.
        send("member/account/login", "username", phone, "password", PASSWORD);
        MainActivity home = openHome();
        runPollingService();
        Intent none = broadcasts.get(0);
        assertFalse(none.getBooleanExtra("iswill", true));
        assertTrue(((WillGetClassBean) none.getSerializableExtra("willclass")).getLessons().isEmpty());
        View card = home.findViewById(R.id.rl_willclass);
        assertEquals(View.GONE, card.getVisibility());

        // The seeded teacher, at the next poll 30 s later: iswill true with the lessons, and the card shows.
        logIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitForBroadcasts(2);
        assertTrue(broadcasts.get(1).getBooleanExtra("iswill", false));
        assertFalse(((WillGetClassBean) broadcasts.get(1).getSerializableExtra("willclass")).getLessons().isEmpty());
        assertEquals(View.VISIBLE, card.getVisibility());

        // Logged out: the request fails, iswill false without lessons, and the card is hidden again.
        send("member/account/logout");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitForBroadcasts(3);
        assertFalse(broadcasts.get(2).getBooleanExtra("iswill", true));
        assertNull(broadcasts.get(2).getSerializableExtra("willclass"));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void enterClassroomJoinsTheRoomWithTheTeachersPassword() throws Exception {
        logIn();
        MainActivity home = openHome();
        runPollingService();
        WillGetClassBean.LessonsBean lesson = nextLesson();
        // Toast count before the join, used afterwards to show that no error toast appeared.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.tv_inclass).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The join parameters are read from the course fragment's private map field.
        Field field = KeChengFragment.class.getDeclaredField("map");
        field.setAccessible(true);
        Map<String, Object> join = (Map<String, Object>) field.get(home.getSupportFragmentManager().findFragmentByTag("0"));
        assertEquals(lesson.getRoomid(), join.get("serial"));
        assertEquals(SPUtils.getInstance("userinfor").getString("name", ""), join.get("nickname"));
        // The join must send userrole 0 and the lesson's chairman password.
        assertEquals(0, join.get("userrole"));
        assertEquals(lesson.getChairmanpwd(), join.get("password"));
        // Joined: the SDK answers 0, the dialog closes and no error is shown.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void classCalendarMarksLessonsAndListsThePickedDay() throws Exception {
        logIn();
        MainActivity home = openHome();
        click(home, R.id.iv_calendar);
        final ClassCalendarActivity calendar = Robolectric.buildActivity(ClassCalendarActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        java.util.Calendar today = java.util.Calendar.getInstance();
        final int year = today.get(java.util.Calendar.YEAR);
        // java.util.Calendar counts months from 0, while the calendar view counts them from 1.
        final int month = today.get(java.util.Calendar.MONTH) + 1;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title shows the current month once the calendar has loaded.
                return (year + "年" + month + "月").equals(text(calendar, R.id.tv_title));
            }
        });
        CalendarView view = (CalendarView) calendar.findViewById(R.id.calendarView);
        // Marked days are read from the view's private schemeDates map, keeping only those of this
        // month.
        Field field = CalendarView.class.getDeclaredField("schemeDates");
        field.setAccessible(true);
        Set<Integer> marked = new HashSet<>();
        for (Calendar day : ((Map<String, Calendar>) field.get(view)).values()) {
            if (day.getYear() == year && day.getMonth() == month) {
                marked.add(day.getDay());
            }
        }
        assertFalse(marked.isEmpty());

        // A marked day must list its lessons and hide the no-class text.
        tapDay(view, year, month, marked.iterator().next());
        ListView list = (ListView) calendar.findViewById(R.id.lv_current_class);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, calendar.findViewById(R.id.tv_noclass).getVisibility());
        assertTrue(list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_username)).getText().toString().startsWith("学生："));

        // Finds the lowest unmarked day: with days 1, 2 and 5 marked, free ends at 3.
        int free = 1;
        while (marked.contains(free)) {
            free++;
        }
        // An unmarked day must hide the list and show the no-class text.
        tapDay(view, year, month, free);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.tv_noclass).getVisibility());
    }

    /** A finger tap on a day of the shown month: seven columns from Sunday, six rows under the weekday row. */
    private static void tapDay(View calendar, int year, int month, int day) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // Cell index in the month grid, where DAY_OF_WEEK runs from 1 for Sunday to 7; a month
        // starting on Wednesday puts day 10 at 3 + 9 = 12, which is column 5 of row 1.
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // The weekday row is taken as 32 dp, and the rest of the height is split into six rows.
        float weekRow = 32 * calendar.getResources().getDisplayMetrics().density;
        float x = calendar.getWidth() / 7f * (cell % 7 + 0.5f);
        // Taps the centre of the cell: column 5 gives x = width / 7 * 5.5, and row 1 gives y =
        // weekRow + rowHeight * 1.5.
        float y = weekRow + (calendar.getHeight() - weekRow) / 6 * (cell / 7 + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point, dispatched straight to the view.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
