/*
 * Drives the teacher's profile, profile editors, class history, class creation, lesson hours,
 * video courses and messages in Robolectric against the backend reached through OkGo's shared
 * client. Tests start from MainActivity at a tab with mainAt, follow clicks with open, and read
 * list rows with row, which scrolls a RecyclerView until the holder exists. The profile tests
 * record the seeded values first and put them back with restoreProfile in a finally block, so
 * later logins see the seed again. The helpers turn and pullUp feed raw MotionEvents to picker
 * wheels and to the pull-to-load layout, and failures are provoked with breakCalls and undone with
 * mendCalls.
 */
package com.melrora.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.melrora.teacher.activities.ClassHistoryActivity;
import com.melrora.teacher.activities.KaiKeActivity;
import com.melrora.teacher.activities.KeShiActivity;
import com.melrora.teacher.activities.MyJingPinKeActivity;
import com.melrora.teacher.activities.MyMessageActivity;
import com.melrora.teacher.activities.MyStudentsActivity;
import com.melrora.teacher.activities.UserInforActivity;
import com.melrora.teacher.activities.userinfor.ModifyGraduateActivity;
import com.melrora.teacher.activities.userinfor.ModifyJxfgActivity;
import com.melrora.teacher.activities.userinfor.ModifyNameActivity;
import com.melrora.teacher.activities.userinfor.ModifyZiWoJieShaoActivity;
import com.melrora.teacher.application.MyApplication;
import com.melrora.teacher.dialog.ModifyAvatorDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.views.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile, profile editors, class history, create a class, lesson hours, video courses and messages, run
 * from where the user starts them, and the rules they rest on.
 */
public class TeachingJobsTest extends JobTestBase {

    /** Logs the seeded teacher in and shows MainActivity at a tab (0 course, 2 Me). */
    public static MainActivity mainAt(int tab) throws Exception {
        // Logging in comes before building the activity, so it starts with the stored user data
        // already in place.
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setSelectPosition(tab);
        // Idling lets the tab chosen with setSelectPosition attach its views before the caller
        // clicks on them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks the view and builds the screen it starts, with the intent it started. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the started component first makes a wrong navigation fail here, not later on a
        // missing view.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The row at position of a list, once the list shows it. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        // Three stages: wait until the adapter holds the position, scroll so the layout binds it,
        // then wait for its holder, which is null for rows not laid out; for example row(list, 9)
        // on a 10-item list waits for a count of at least 10.
        waitUntil(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A tap far below (1) or above (-1) a picker wheel's centre: it turns to its last or first item. */
    public static void turn(View wheel, int direction) {
        // The offset of 100000 pixels is far past any item, so a wheel 600 high is tapped at y
        // 100300 for direction 1 and -99700 for -1; down and up share one time, and 300 ms of
        // idling lets the wheel settle.
        float y = wheel.getHeight() / 2f + direction * 100000f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Puts profile fields back on the server (key, value, ...), with the session the app logged in with. */
    public static void restoreProfile(String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are read in key and value pairs, so an odd count makes keysAndValues[i + 1]
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request save = new Request.Builder().url(HttpUtil.UserUrl.modify_userinfor).post(form.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(save).execute().close();
    }

    private static String serverGet(String url) throws IOException {
        // The try-with-resources block closes the response once its body has been read into a
        // string.
        try (Response answer = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return answer.body().string();
        }
    }

    @Test
    public void profileShowsTheStoredValuesAndUploadsANewAvatar() throws Exception {
        UserInforActivity profile = open(mainAt(2), R.id.ll_top, UserInforActivity.class);
        assertEquals("王老师", text(profile, R.id.tv_name));
        assertEquals("1990-05-12", text(profile, R.id.tv_birthday));
        assertEquals("北京师范大学", text(profile, R.id.tv_byyx));
        assertEquals("耐心,幽默,", text(profile, R.id.tv_fg));
        // The seeded avatar address is kept so the finally block can put it back on the server.
        String seededAvatar = SPUtils.getInstance("userinfor").getString("avator", "");

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The test expects the stored copy to be 200 pixels wide, so the uploaded image is not
        // this 300 by 400 bitmap as it stands.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The permission is granted before the picker is opened, so the picker can read the PNG
        // written just above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            click(profile, R.id.rl_modify_avator);
            ModifyAvatorDialog.getInstance().getSelectPic().performClick();
            ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
            ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
            // The picker's grid is reached by child index, the second child of the content root.
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            // Clicking the first cell with a real view from the adapter selects the written
            // picture.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            shadowOf(profile).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            waitForToast("修改头像成功");

            String avatar = SPUtils.getInstance("userinfor").getString("avator", "");
            // The stored address must lie under MyApplication.osshost followed by /avator/.
            assertTrue(avatar, avatar.startsWith(MyApplication.osshost + "/avator/"));
            try (Response stored = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
                Bitmap uploaded = BitmapFactory.decodeStream(stored.body().byteStream());
                assertEquals(200, uploaded.getWidth());
            }
            // the server keeps it: a new login stores the same address
            SPUtils.getInstance("userinfor").clear();
            logIn();
            assertEquals(avatar, SPUtils.getInstance("userinfor").getString("avator", ""));
        } finally {
            // The avatar is put back even when an assertion fails, so later tests still see the
            // seeded picture.
            restoreProfile("headimg", seededAvatar);
        }
    }

    /**
     * Saves the editor, waits for its success toast and requires the editor to be finishing.
     */
    private static void save(Activity editor, String toast) throws Exception {
        click(editor, R.id.tv_save);
        waitForToast(toast);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void profileEditorsSaveNameSchoolDescriptionAndTeachingStyle() throws Exception {
        MainActivity main = mainAt(2);
        click(main, R.id.ll_top);
        ActivityController<UserInforActivity> screen = Robolectric.buildActivity(UserInforActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        UserInforActivity profile = screen.get();
        SPUtils stored = SPUtils.getInstance("userinfor");
        // Each server field is paired with the value stored under the app's own key, for example
        // university with byyx and description with zwms, so restoreProfile sends them back under
        // the server's names.
        String[] seeded = {"name", stored.getString("name", ""), "university", stored.getString("byyx", ""),
                "description", stored.getString("zwms", ""), "tag_third", stored.getString("tag_third", "")};
        try {
            ModifyNameActivity name = open(profile, R.id.rl_name, ModifyNameActivity.class);
            type(name, R.id.et_name, "王明");
            save(name, "修改姓名成功");
            ModifyGraduateActivity school = open(profile, R.id.rl_bbyx, ModifyGraduateActivity.class);
            assertEquals("北京师范大学", text(school, R.id.et_name));
            type(school, R.id.et_name, "华东师范大学");
            save(school, "修改毕业院校成功");
            ModifyZiWoJieShaoActivity description = open(profile, R.id.rl_zwms, ModifyZiWoJieShaoActivity.class);
            type(description, R.id.et_name, "讲解细致");
            save(description, "修改自我描述成功");
            ModifyJxfgActivity style = open(profile, R.id.rl_jxfg, ModifyJxfgActivity.class);
            assertEquals("幽默", text(style, R.id.et_second));
            type(style, R.id.et_third, "严谨");
            save(style, "修改教学风格成功");

            // Pausing and resuming makes the profile screen read the saved values again.
            screen.pause().resume();
            assertEquals("王明", text(profile, R.id.tv_name));
            assertEquals("华东师范大学", text(profile, R.id.tv_byyx));
            // The teaching style text joins the three tags with commas, so the new third tag comes
            // after the two seeded ones.
            assertEquals("耐心,幽默,严谨", text(profile, R.id.tv_fg));
            assertEquals("讲解细致", stored.getString("zwms", ""));
            // the server has them: a new login stores them again
            stored.clear();
            logIn();
            assertEquals("王明", stored.getString("name", ""));
            assertEquals("华东师范大学", stored.getString("byyx", ""));
            assertEquals("讲解细致", stored.getString("zwms", ""));
            assertEquals("严谨", stored.getString("tag_third", ""));
        } finally {
            restoreProfile(seeded);
        }
    }

    @Test
    public void profileEditorsRefuseEmptyInput() {
        ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        // A name of only spaces is refused just as an empty one is.
        type(name, R.id.et_name, "  ");
        click(name, R.id.tv_save);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        ModifyGraduateActivity school = Robolectric.buildActivity(ModifyGraduateActivity.class).setup().get();
        type(school, R.id.et_name, "");
        click(school, R.id.tv_save);
        assertEquals("请输入毕业院校", ShadowToast.getTextOfLatestToast());

        ModifyZiWoJieShaoActivity description = Robolectric.buildActivity(ModifyZiWoJieShaoActivity.class).setup().get();
        type(description, R.id.et_name, "");
        click(description, R.id.tv_save);
        assertEquals("请输入自我描述", ShadowToast.getTextOfLatestToast());

        ModifyJxfgActivity style = Robolectric.buildActivity(ModifyJxfgActivity.class).setup().get();
        // The teaching style rules are checked in order: at least one tag, the first tag filled,
        // and no gap before a later tag, as with the first and third filled and the second empty.
        click(style, R.id.tv_save);
        assertEquals("至少填写一个哦", ShadowToast.getTextOfLatestToast());
        type(style, R.id.et_second, "幽默");
        click(style, R.id.tv_save);
        assertEquals("第一个还没有填写哦", ShadowToast.getTextOfLatestToast());
        type(style, R.id.et_first, "耐心");
        type(style, R.id.et_second, "");
        type(style, R.id.et_third, "严谨");
        click(style, R.id.tv_save);
        assertEquals("请先填写前面的标签", ShadowToast.getTextOfLatestToast());
        assertFalse(style.isFinishing());
        // A second of idling shows that no refused editor finishes after a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(name.isFinishing() || school.isFinishing() || description.isFinishing() || style.isFinishing());
    }

    /** The list of the history page for the type with that keyword. */
    private static RecyclerView historyList(final ClassHistoryActivity history, final String keyword) throws Exception {
        // The one-element array lets the lambda hand back the fragment it finds; the page must
        // match the keyword and already have a view, and the last match wins.
        final Fragment[] page = new Fragment[1];
        waitUntil(() -> {
            for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
                if (keyword.equals(fragment.getArguments().getString("Keyword")) && fragment.getView() != null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        });
        return (RecyclerView) page[0].getView().findViewById(R.id.rv_publicclasses);
    }

    @Test
    public void classHistoryListsPastLessonsHandsOnPlaybackAndTakesAnEvaluation() throws Exception {
        ClassHistoryActivity history = open(mainAt(0), R.id.tv_history, ClassHistoryActivity.class);
        final TabLayout tabs = (TabLayout) history.findViewById(R.id.tl_tit);
        // The tabs load from the server, so their count is waited for before their titles are
        // read.
        waitUntil(() -> tabs.getTabCount() == 7);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("数学", tabs.getTabAt(2).getText().toString());
        final RecyclerView list = historyList(history, "");
        View latest = row(list, 0);
        assertEquals("课程名:浮力与密度", text(latest, R.id.tv_kcname));
        assertEquals("待评价", text(latest, R.id.tv_pingjia));
        View noReplay = row(list, 1);
        assertEquals("课程名:小数乘法", text(noReplay, R.id.tv_kcname));

        // The second lesson has no playback, which gives the toast; after a reset the first
        // lesson's playback must give none.
        noReplay.findViewById(R.id.iv_huifang).performClick();
        assertEquals("暂未生成回放文件，将在24小时内生成", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        latest.findViewById(R.id.iv_huifang).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The evaluation dialog takes a star rating and advice before it is committed.
        latest.findViewById(R.id.tv_pingjia).performClick();
        Dialog evaluate = ShadowDialog.getLatestDialog();
        ((RatingBar) evaluate.findViewById(R.id.rb_accept)).setStar(4);
        ((TextView) evaluate.findViewById(R.id.et_advice)).setText("讲解清楚");
        evaluate.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交评价成功");
        // The row is read again on each check because the list reloads after the evaluation and
        // binds new views.
        waitUntil(() -> "已评价".equals(text(row(list, 0), R.id.tv_pingjia)));
        assertEquals("课程名:浮力与密度", text(row(list, 0), R.id.tv_kcname));
        assertFalse(evaluate.isShowing());
    }

    /** Drags the list's content up and lets go; false when the layout did not follow (load-more off). */
    static boolean pullUp(View layout) {
        // The content is the layout's first child; the drag goes from y 400 to 300 to 0, and
        // translationY is read before the release because the content moves back once it is let
        // go.
        View content = ((ViewGroup) layout).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 0, 0));
        boolean followed = content.getTranslationY() < 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 0, 0));
        ShadowLooper.idleMainLooper();
        return followed;
    }

    @Test
    public void classHistoryPagesOnToItsEndAndThenStopsLoadingMore() throws Exception {
        ClassHistoryActivity history = open(mainAt(0), R.id.tv_history, ClassHistoryActivity.class);
        final RecyclerView list = historyList(history, "");
        // The first page holds ten lessons.
        row(list, 9);
        assertEquals(10, list.getAdapter().getItemCount());
        View layout = (View) list.getParent();

        assertTrue(pullUp(layout));
        // One pull loads the next page, which adds two lessons for 12 in all.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("课程名:三角函数", text(row(list, 11), R.id.tv_kcname));
        // A second of idling lets the layout settle before the next pull.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(pullUp(layout));
        // The next pull finds no more lessons and shows the end toast.
        assertEquals("没有更多课程了哦", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pullUp(layout));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One more pull still moves the content, and the one after does not, so loading more is
        // off by then and the count stays 12.
        assertFalse(pullUp(layout));
        assertEquals(12, list.getAdapter().getItemCount());

        // an evaluation reloads page 1, and paging works again
        View pending = row(list, 4);
        assertEquals("待评价", text(pending, R.id.tv_pingjia));
        pending.findViewById(R.id.tv_pingjia).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        waitForToast("提交评价成功");
        // After the evaluation the list is back to the ten lessons of page one.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        row(list, 9);
        // Paging works again: the pull loads the two remaining lessons.
        assertTrue(pullUp(layout));
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void classHistoryAsksAgainForAPageThatFailed() throws Exception {
        // The first page fails, so the list stays empty until a pull after mendCalls loads ten
        // rows.
        breakCalls("historytype?keyword=", null);
        ClassHistoryActivity history = open(mainAt(0), R.id.tv_history, ClassHistoryActivity.class);
        final RecyclerView list = historyList(history, "");
        View layout = (View) list.getParent();
        waitForToast("网络错误");
        mendCalls();
        assertTrue(pullUp(layout));
        row(list, 9);

        breakCalls("historytype?keyword=", null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A failed next page must not be skipped: once mended, the following pull asks for it
        // again and brings the count to 12.
        assertTrue(pullUp(layout));
        waitForToast("网络错误");
        mendCalls();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(pullUp(layout));
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void createClassPostsTheTimeSubjectDurationAndName() throws Exception {
        MyStudentsActivity students = open(mainAt(0), R.id.tv_baoming, MyStudentsActivity.class);
        View student = row((RecyclerView) students.findViewById(R.id.rv_zuoye), 0);
        assertEquals("姓名：李小明", text(student, R.id.tv_title));
        student.performClick();
        KaiKeActivity kaike = Robolectric.buildActivity(KaiKeActivity.class, shadowOf(students).getNextStartedActivity()).setup().get();

        // An empty course name is refused before any request, and the screen stays open.
        click(kaike, R.id.iv_submit);
        assertEquals("课程名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(kaike.isFinishing());

        click(kaike, R.id.tv_start_time);
        // Turning the year wheel to its last item is expected to set the date one year from today,
        // which the day string formats as yyyy-MM-dd.
        Calendar inAYear = Calendar.getInstance();
        inAYear.add(Calendar.YEAR, 1);
        Dialog time = ShadowDialog.getLatestDialog();
        turn(time.findViewById(R.id.year), 1);
        time.findViewById(R.id.btnSubmit).performClick();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(inAYear.getTime());
        assertTrue(text(kaike, R.id.tv_start_time).startsWith(day));
        click(kaike, R.id.tv_subject);
        Dialog subject = ShadowDialog.getLatestDialog();
        // The subject wheel's last item is the one the screen must show.
        turn(subject.findViewById(R.id.options1), 1);
        subject.findViewById(R.id.btnSubmit).performClick();
        assertEquals("其他", text(kaike, R.id.tv_subject));
        RecyclerView durations = (RecyclerView) kaike.findViewById(R.id.rv_timelong);
        // The fourth duration is selected; the server later reports an hour of 1.5 for the lesson.
        row(durations, 3).performClick();
        assertTrue(row(durations, 3).findViewById(R.id.tv_timelong).isSelected());
        type(kaike, R.id.et_content, "期末总复习");
        // With the create call answered by an empty body, the submit shows the network toast and
        // the screen stays open.
        breakCalls("create-teacher-room", "");
        click(kaike, R.id.iv_submit);
        waitForToast("网络异常");
        assertFalse(kaike.isFinishing());
        mendCalls();
        click(kaike, R.id.iv_submit);
        waitForToast("开课成功");
        assertTrue(kaike.isFinishing());

        // The teacher's lessons are fetched from the server and searched for the new name; the
        // first match is checked and ends the test, and no match fails it.
        for (JsonElement lesson : JsonParser.parseString(serverGet(HttpUtil.KeCheng.kecheng_myall))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("lessons")) {
            if (lesson.getAsJsonObject().get("roomname").getAsString().equals("期末总复习")) {
                assertEquals("20001", lesson.getAsJsonObject().get("student_uid").getAsString());
                assertEquals("其他", lesson.getAsJsonObject().get("subject").getAsString());
                assertEquals("1.5", lesson.getAsJsonObject().get("hour").getAsString());
                assertTrue(lesson.getAsJsonObject().get("starttime").getAsString().startsWith(day));
                return;
            }
        }
        throw new AssertionError("no new lesson on the server");
    }

    @Test
    public void lessonHoursListEachStudentsHours() throws Exception {
        KeShiActivity hours = open(mainAt(2), R.id.tv_keshiguanli, KeShiActivity.class);
        View first = row((RecyclerView) hours.findViewById(R.id.rv_keshi), 0);
        assertEquals("李小明", text(first, R.id.tv_name));
        assertEquals("五年级", text(first, R.id.tv_sub));
        assertEquals("12h", text(first, R.id.tv_allks));
        assertEquals("8h", text(first, R.id.tv_ysks));
        assertEquals("2h", text(first, R.id.tv_sykes));
        // The seeded teacher has three students with lesson hours.
        assertEquals(3, ((RecyclerView) hours.findViewById(R.id.rv_keshi)).getAdapter().getItemCount());
    }

    @Test
    public void myVideoCoursesAreListed() throws Exception {
        MyJingPinKeActivity courses = open(mainAt(2), R.id.tv_myjingpinke, MyJingPinKeActivity.class);
        View second = row((RecyclerView) courses.findViewById(R.id.rv_myjingpinke), 1);
        assertEquals("专题：初中几何入门", text(second, R.id.tv_zhauntiname));
        assertEquals("分成方式：四六分成", text(second, R.id.tv_fenchengstyle));
        assertEquals("点击数：512", text(second, R.id.tv_dianjiliang));
        assertEquals("总收益：128.50元", text(second, R.id.tv_totalcount));
        // With courses present, the empty view is hidden.
        assertEquals(View.GONE, courses.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void messagesAreListed() throws Exception {
        MyMessageActivity messages = open(mainAt(2), R.id.tv_my_message, MyMessageActivity.class);
        View first = row((RecyclerView) messages.findViewById(R.id.rv_message), 0);
        assertEquals("系统通知", text(first, R.id.tv_title));
        assertEquals("欢迎使用教师端，请完善个人资料。", text(first, R.id.mess));
        // The time must read as year-month-day and hours:minutes:seconds.
        assertTrue(text(first, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, messages.findViewById(R.id.rv_empty).getVisibility());
    }
}
