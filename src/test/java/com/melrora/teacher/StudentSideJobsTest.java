/*
 * Drives the student screens end to end in Robolectric against the backend reached through OkGo's
 * shared client. The first test posts a need over HTTP, finds it last in the needs list, opens it
 * and deletes it. The second shares a recommended teacher's card and books that teacher, which
 * adds a row to the needs list. The third picks a picture through the image picker and uploads it
 * from a teacher's detail screen. Each test logs in first, then follows the intents each screen
 * starts, and every step that breaks calls with breakCalls ends with mendCalls before the server
 * is needed again.
 */
package com.melrora.teacher;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.melrora.teacher.activities.MyNeedActivity;
import com.melrora.teacher.activities.MyNeedDetailActivity;
import com.melrora.teacher.activities.MyTeacherActivity;
import com.melrora.teacher.activities.MyTeacherDetailActivity;
import com.melrora.teacher.activities.SendPicActivity;
import com.melrora.teacher.activities.TuiJianTeacherListActivity;
import com.melrora.teacher.dialog.TeacherOrderDialog;
import com.melrora.teacher.net.HttpUtil;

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
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;

import static com.melrora.teacher.StudentJobsTest.next;
import static com.melrora.teacher.StudentJobsTest.open;
import static com.melrora.teacher.StudentJobsTest.row;
import static com.melrora.teacher.StudentJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student side (my needs, recommended teachers and booking, my teachers and homework upload), from
 * the screens that start them. Demands are created, never the seeded ones deleted.
 */
public class StudentSideJobsTest extends JobTestBase {

    /**
     * Waits through waitUntil until the adapter holds exactly n items, for lists that reload after
     * a server reply; the check is equality, so a list that grows past n never satisfies it.
     */
    static void waitForCount(final RecyclerView list, final int n) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void deletingANeedReloadsTheList() throws Exception {
        logIn();
        String booking = "周末想补语文阅读";
        // Posts the need straight to the server with the client that carries the app's logged-in
        // session, so it exists before the list screen loads; the response is closed only to
        // release it.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(HttpUtil.Student.publish_need)
                .post(new FormBody.Builder().add("teacher_uid", "30003").add("preset_day", "星期六")
                        .add("preset_time", "2030年01月05日 09:00").add("content", booking).build()).build()).execute().close();
        MyNeedActivity needs = Robolectric.buildActivity(MyNeedActivity.class).setup().get();
        RecyclerView list = needs.findViewById(R.id.rv_myneed);
        // Brings up the first row so the list has loaded before its size is read below.
        row(list, 2, 0);
        int count = list.getAdapter().getItemCount();
        assertEquals("辅导科目：英语", rowText(list, 0, R.id.tv_subject));
        // The posted need is expected to be the last row, and clicking its content area starts the
        // detail screen that open then builds.
        row(list, count, count - 1).findViewById(R.id.ll_content).performClick();
        assertEquals("辅导科目：语文", rowText(list, count - 1, R.id.tv_subject));

        MyNeedDetailActivity detail = open(needs, MyNeedDetailActivity.class);
        assertEquals("性格特点：" + booking, text(detail, R.id.tv_tedian));
        assertEquals("上课时间：星期六   2030年01月05日 09:00", text(detail, R.id.tv_classtime));
        click(detail, R.id.tv_delete);
        // The list check must wait until the detail screen is finishing, since the delete reply
        // arrives asynchronously.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // The list belongs to the earlier activity, so the drop from count to count - 1 shows that
        // it reloaded after the delete.
        waitForCount(list, count - 1);
        row(list, count - 1, count - 2);
        assertFalse(rowText(list, count - 2, R.id.tv_subject).equals("辅导科目：语文"));
        // A detail screen built with no intent has nothing to delete, and the click must end in
        // the error toast instead of a request that succeeds.
        MyNeedDetailActivity bare = Robolectric.buildActivity(MyNeedDetailActivity.class).setup().get();
        click(bare, R.id.tv_delete);
        assertEquals("删除错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendedTeacherIsSharedAndBooked() throws Exception {
        logIn();
        MyNeedActivity needs = Robolectric.buildActivity(MyNeedActivity.class).setup().get();
        RecyclerView list = needs.findViewById(R.id.rv_myneed);
        // The second seeded need has no recommended teacher, so the click shows a toast and starts
        // no screen.
        row(list, 2, 1).findViewById(R.id.tv_tuijian).performClick();
        assertEquals("暂未推荐老师哦", ShadowToast.getTextOfLatestToast());
        // The size is taken before booking so that the booked need can be looked for at index
        // count afterwards.
        int count = list.getAdapter().getItemCount();
        row(list, 2, 0).findViewById(R.id.tv_tuijian).performClick();
        TuiJianTeacherListActivity recommended = open(needs, TuiJianTeacherListActivity.class);
        RecyclerView teachers = recommended.findViewById(R.id.rv_teacher);
        // Tapping the first teacher shows a card dialog, which getLatestDialog returns next.
        row(teachers, 2, 0).performClick();
        assertEquals("张明老师", rowText(teachers, 0, R.id.tv_name));
        assertEquals("周婷老师", rowText(teachers, 1, R.id.tv_name));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("张明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("好评率99.8%", ((TextView) card.findViewById(R.id.tv_like)).getText().toString());
        // Sharing must start a chooser whose title carries the teacher's name, and must close the
        // card.
        card.findViewById(R.id.iv_share).performClick();
        Intent share = next(recommended);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("欢迎试听张明老师的课程", share.getStringExtra(Intent.EXTRA_TITLE));
        assertFalse(card.isShowing());

        row(teachers, 2, 0).performClick();
        // The card's test button opens the booking dialog whose instance getInstance returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_test).performClick();
        // The back key closes the booking without dismiss(); the next booking must not reuse that instance.
        TeacherOrderDialog closed = TeacherOrderDialog.getInstance();
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotSame(closed, TeacherOrderDialog.getInstance());

        row(teachers, 2, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_test).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        ((EditText) order.findViewById(R.id.et_content)).setText("想试听口语课");
        // A successful commit shows the toast, closes the dialog and appends one need to the list
        // in the needs screen, at index count, marked as having a recommended teacher.
        order.findViewById(R.id.tv_commit).performClick();
        waitForToast("预约老师成功");
        assertFalse(order.isShowing());
        waitForCount(list, count + 1);
        row(list, count + 1, count);
        assertEquals("辅导科目：英语", rowText(list, count, R.id.tv_subject));
        assertEquals("已推荐老师", rowText(list, count, R.id.tv_tuijian));
    }

    @Test
    public void myTeacherPicturesAreUploaded() throws Exception {
        logIn();
        MyTeacherActivity teachers = Robolectric.buildActivity(MyTeacherActivity.class).setup().get();
        RecyclerView list = teachers.findViewById(R.id.rv_myteacher);
        // Clicking the first teacher starts the detail screen that open builds below.
        row(list, 2, 0).performClick();
        assertEquals("张明老师", rowText(list, 0, R.id.tv_title));
        assertEquals("[语音]", rowText(list, 0, R.id.mess));
        MyTeacherDetailActivity detail = open(teachers, MyTeacherDetailActivity.class);
        assertEquals("张明老师", text(detail, R.id.tv_title));
        RecyclerView audios = detail.findViewById(R.id.rv_audio);
        row(audios, 1, 0);
        ((RadioGroup) detail.findViewById(R.id.rg_top)).getChildAt(1).performClick();
        assertEquals("最近图片", text(detail, R.id.tv_recode));
        click(detail, R.id.audio_pic);

        // Reading storage is allowed and a 40 by 40 PNG is written to the public pictures folder
        // before the picker opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "homework.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SendPicActivity send = open(detail, SendPicActivity.class);
        // Submitting with no picture chosen is refused with a toast.
        click(send, R.id.tv_submit);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = send.findViewById(R.id.recycler_view);
        // The grid's only item starts the picker for a result.
        row(grid, 1, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        // The picker's views are reached by child index: the second child of the content root is
        // the grid and the first child holds the button pressed below, so changes to the picker's
        // layout break these lookups.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView cells = (GridView) root.getChildAt(1);
        cells.performItemClick(null, 1, 1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, shadowOf(picker).getResultCode());
        // The picker's result is passed back to the sending screen by hand, since the two
        // activities were built separately.
        shadowOf(send).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        row(grid, 2, 0);
        // With the upload path broken the first submit must fail with a toast, and the screen
        // stays open for the retry after mendCalls.
        breakCalls("oss/homework/", null);
        click(send, R.id.tv_submit);
        waitForToast("反馈失败");
        mendCalls();

        click(send, R.id.tv_submit);
        waitForToast("上传成功");
        assertTrue(send.isFinishing());
        // A fresh detail screen built from the same intent must show the uploaded picture and a
        // recording on their pages.
        ActivityController<MyTeacherDetailActivity> again = Robolectric.buildActivity(MyTeacherDetailActivity.class, detail.getIntent()).setup();
        ((RadioGroup) again.get().findViewById(R.id.rg_top)).getChildAt(1).performClick();
        RecyclerView images = again.get().findViewById(R.id.rv_pic);
        RecyclerView recordings = again.get().findViewById(R.id.rv_audio);
        row(images, 1, 0);
        row(recordings, 1, 0);

        // Back on the screen both pages reload; emptied, they keep no rows of the earlier list.
        breakCalls("student/student/homeworks", "{\"status\":1,\"alert\":\"\",\"data\":{\"homeworks\":[]}}");
        // Pausing and resuming is what makes both pages reload from the answer set just above.
        again.pause().resume();
        waitForCount(images, 0);
        waitForCount(recordings, 0);
        // Idling lets the lists lay out again, so the child counts reflect the emptied adapters
        // and not stale views.
        ShadowLooper.idleMainLooper();
        assertEquals(0, images.getChildCount());
        assertEquals(0, recordings.getChildCount());
    }
}
