/*
 * Opens the profile screen through TeachingJobsTest helpers, clicks a row to raise a picker
 * dialog, moves its wheels with turn() and submits it, then waits for the success toast and checks
 * the shown text and the userinfor SharedPreferences value. Both profile tests put the seeded
 * value back in finally, so a failed assertion still leaves the profile as it was. The booking
 * test shows TeacherOrderDialog over MyNeedActivity, picks the last date on offer and checks the
 * date text of the row the booking adds.
 */
package com.melrora.teacher.views;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.melrora.teacher.JobTestBase;
import com.melrora.teacher.R;
import com.melrora.teacher.TeachingJobsTest;
import com.melrora.teacher.activities.MyNeedActivity;
import com.melrora.teacher.activities.UserInforActivity;
import com.melrora.teacher.bean.TeachersBean;
import com.melrora.teacher.dialog.TeacherOrderDialog;
import com.melrora.teacher.views.wheelview.view.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.melrora.teacher.TeachingJobsTest.mainAt;
import static com.melrora.teacher.TeachingJobsTest.open;
import static com.melrora.teacher.TeachingJobsTest.restoreProfile;
import static com.melrora.teacher.TeachingJobsTest.row;
import static com.melrora.teacher.TeachingJobsTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pickers (views.pickerview) through the screens that use them: the range they keep, where they start and
 * what they report.
 */
public class PickerTest extends JobTestBase {

    @Test
    public void timePickerKeepsTheDateInsideItsRangeAndReportsThePickedDate() throws Exception {
        UserInforActivity profile = open(mainAt(2), R.id.ll_top, UserInforActivity.class);
        // Read before any change so finally can restore it.
        String seeded = text(profile, R.id.tv_birthday);
        try {
            // today lies past the birthday range (23 Feb 1993 to 28 Mar 2020): the picker opens at its end
            click(profile, R.id.rl_birthday);
            Dialog picker = ShadowDialog.getLatestDialog();
            // Submitting without turning a wheel reports the date the picker opened on, which here
            // is the end of its range.
            picker.findViewById(R.id.btnSubmit).performClick();
            waitForToast("修改生日成功");
            assertEquals("2020-03-28", text(profile, R.id.tv_birthday));

            // the first year, then month, then day on offer make the range's start
            ShadowToast.reset();
            click(profile, R.id.rl_birthday);
            picker = ShadowDialog.getLatestDialog();
            turn(picker.findViewById(R.id.year), -1);
            turn(picker.findViewById(R.id.month), -1);
            turn(picker.findViewById(R.id.day), -1);
            picker.findViewById(R.id.btnSubmit).performClick();
            waitForToast("修改生日成功");
            assertEquals("1993-02-23", text(profile, R.id.tv_birthday));
            // The picked date is also stored under the birthday key, not only shown on screen.
            assertEquals("1993-02-23", SPUtils.getInstance("userinfor").getString("birthday", ""));
        } finally {
            restoreProfile("birthday", seeded);
        }
    }

    @Test
    public void optionsPickerStartsAtItsSelectionAndReportsThePickedIndex() throws Exception {
        UserInforActivity profile = open(mainAt(2), R.id.ll_top, UserInforActivity.class);
        String seeded = text(profile, R.id.tv_gradle);
        try {
            click(profile, R.id.rl_gradle);
            Dialog picker = ShadowDialog.getLatestDialog();
            WheelView grades = (WheelView) picker.findViewById(R.id.options1);
            // The grade wheel opens on index 5, the current selection, and one step forward gives
            // 高三.
            assertEquals(5, grades.getCurrentItem());
            turn(grades, 1);
            picker.findViewById(R.id.btnSubmit).performClick();
            waitForToast("修改年级成功");
            assertEquals("高三", text(profile, R.id.tv_gradle));
            assertEquals("高三", SPUtils.getInstance("userinfor").getString("gradle", ""));

            // cancel reports nothing
            click(profile, R.id.rl_gradle);
            picker = ShadowDialog.getLatestDialog();
            turn(picker.findViewById(R.id.options1), -1);
            picker.findViewById(R.id.btnCancel).performClick();
            // Runs the main looper for up to a second so the posted dismissal happens before
            // isShowing is checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(picker.isShowing());
            // The wheel was moved before cancelling, yet the text still shows the value submitted
            // earlier.
            assertEquals("高三", text(profile, R.id.tv_gradle));
        } finally {
            restoreProfile("grade", seeded);
        }
    }

    @Test
    public void bookingPickerReportsTheShownDateWhenTheBookingIsSent() throws Exception {
        logIn();
        MyNeedActivity needs = Robolectric.buildActivity(MyNeedActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) needs.findViewById(R.id.rv_myneed);
        row(list, 0);
        final int before = list.getAdapter().getItemCount();
        TeacherOrderDialog booking = TeacherOrderDialog.getInstance().tag(needs);
        booking.show();
        // Only a uid is set, which is all this booking needs from the teacher bean.
        booking.setTeacherData(new Gson().fromJson("{\"uid\":\"30001\"}", TeachersBean.class));
        Dialog dialog = ShadowDialog.getLatestDialog();

        // the last day on offer: ten days from now
        Calendar last = Calendar.getInstance();
        // For example, on day 25 of a 31-day month this gives the 4th of the next month, with year
        // and month rolling over as needed.
        last.add(Calendar.DAY_OF_MONTH, 10);
        // One step forward on each wheel, year then month then day, moves the selection to that
        // last day.
        turn(dialog.findViewById(R.id.wv_year), 1);
        turn(dialog.findViewById(R.id.month), 1);
        turn(dialog.findViewById(R.id.day), 1);
        dialog.findViewById(R.id.tv_commit).performClick();
        waitForToast("预约老师成功");
        // The new booking is expected as one extra row, at index before.
        waitUntil(() -> list.getAdapter().getItemCount() == before + 1);
        // The weekday is formatted in Chinese to match the row, and the date follows it with a
        // trailing space after the day.
        String week = new SimpleDateFormat("EEEE", Locale.CHINA).format(last.getTime());
        String shown = TeachingJobsTest.text(row(list, before), R.id.tv_date);
        // The shown text is the failure message, so a mismatch prints what the row actually held.
        assertTrue(shown, shown.startsWith("上课时间：" + week
                + new SimpleDateFormat("yyyy年MM月dd日 ").format(last.getTime())));
    }
}
