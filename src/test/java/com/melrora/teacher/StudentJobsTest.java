/*
 * Walks the students tab into one student's homework audio and pictures, records, deletes, uploads
 * and replays audio, loads and pages the public-class list, and checks the customer-service,
 * know-us, new-user-help, feedback and invite screens, each opened from where the user opens it.
 * row waits on lists that OkHttp answers fill, by way of JobTestBase.waitUntil. open pops the last
 * started intent and builds that screen from it, so the screen gets the extras its caller set.
 * playable registers a source with Robolectric's MediaPlayer shadow and records the next player
 * the app creates in the static player field, so it must be called before the screen that plays is
 * built.
 */
package com.melrora.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrora.teacher.activities.AudioListActivity;
import com.melrora.teacher.activities.AudioPlayerActivity;
import com.melrora.teacher.activities.KeFuActivity;
import com.melrora.teacher.activities.LiaoJieWeActivity;
import com.melrora.teacher.activities.LuYinactivity;
import com.melrora.teacher.activities.MyStudentDetailActivity;
import com.melrora.teacher.activities.MyTeacherDetailActivity;
import com.melrora.teacher.activities.MyZoomImageViewActivity;
import com.melrora.teacher.activities.SuggestionActivity;
import com.melrora.teacher.activities.TermActivity;
import com.melrora.teacher.activities.newUserHelpActivity;
import com.melrora.teacher.fragment.publicclasses.PublicClassesDetailFragment;
import com.melrora.teacher.net.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The students tab, recordings, public classes, customer service, know us, new-user help, feedback and invite
 * pages, from where the user starts them, and the public-class list's paging.
 */
public class StudentJobsTest extends JobTestBase {

    /** Waits until the list holds at least n rows and has laid them out, and returns row i. */
    static View row(final RecyclerView list, final int n, int i) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requires at least min(n, 2) laid-out children, because the window may not show
                // every row: n = 1 needs one child, while n = 3 or n = 12 needs two.
                return list.getAdapter().getItemCount() >= n && list.getChildCount() >= Math.min(n, 2);
            }
        });
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, such as
        // row 11 of 12, so the list scrolls there and the looper runs first.
        list.scrollToPosition(i);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rowText(RecyclerView list, int i, int id) {
        // Reads a row that must already be laid out, so callers use it after row().
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks that from started that screen last, and sets it up. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Fails with a NullPointerException if from started nothing, and with a name mismatch if
        // it started another screen.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The MediaPlayer that the app makes after playable(). */
    static volatile MediaPlayer player;

    /** Robolectric's MediaPlayer shadow plays only sources registered with it: this one becomes a 5 s clip. */
    static void playable(String source) {
        // Clears the last player so that a wait on player != null sees only the player made for
        // this source.
        player = null;
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay, so the player's
        // total time shows 00:00:05 and preparation ends at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Replaces any earlier listener. Every MediaPlayer created afterwards overwrites player,
        // so the field holds the latest one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player = mediaPlayer;
            }
        });
    }

    @Test
    public void studentsTabOpensHomeworkAndPlaysIt() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_zuoye);
        RecyclerView students = main.findViewById(R.id.rv_zuoye);
        // Waits for at least three students, then opens the first student's detail.
        row(students, 3, 0).performClick();
        assertEquals("姓名：李小明", rowText(students, 0, R.id.tv_title));
        MyStudentDetailActivity detail = open(main, MyStudentDetailActivity.class);
        assertEquals("李小明", text(detail, R.id.tv_title));

        String url = HttpUtil.host + "oss/seed/homework.amr";
        // Registered before the player screen is built, since that screen creates and starts its
        // player during setup.
        playable(url);
        RecyclerView audios = detail.findViewById(R.id.rv_audio);
        row(audios, 2, 0).performClick();
        assertEquals("课文朗读", rowText(audios, 0, R.id.tv_title));
        AudioPlayerActivity play = open(detail, AudioPlayerActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("课文朗读", text(play, R.id.tv_title));
        // The player received the registered source and is already started.
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals("00:00:05", text(play, R.id.tv_totaltime));
        // The delete entry stays invisible when a student's homework is playing. The player opened
        // later from the local recording list does use it.
        assertEquals(View.INVISIBLE, play.findViewById(R.id.tv_delete).getVisibility());

        ((RadioGroup) detail.findViewById(R.id.rg_top)).getChildAt(1).performClick();
        // The second radio button switches the label and the list to pictures.
        assertEquals("最近图片", text(detail, R.id.tv_recode));
        RecyclerView pictures = detail.findViewById(R.id.rv_pic);
        // The click goes to the image inside the row, which opens the zoom screen with that
        // picture's url.
        row(pictures, 1, 0).findViewById(R.id.riv_image).performClick();
        Intent zoom = next(detail);
        assertEquals(MyZoomImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(HttpUtil.host + "oss/seed/picture.png", zoom.getStringExtra("url"));
    }

    /**
     * Robolectric's MediaRecorder writes no file, so the test writes the recording where the recorder was told to
     * (the files dir, under the name that the save dialog offers) as a recorder does when it stops.
     */
    static EditText recordAndStop(LuYinactivity luyin) throws Exception {
        click(luyin, R.id.iv_recod_forw);
        assertEquals(View.VISIBLE, luyin.findViewById(R.id.iv_pause_stop).getVisibility());
        click(luyin, R.id.iv_pause_stop);
        assertEquals(View.VISIBLE, luyin.findViewById(R.id.iv_complete).getVisibility());
        click(luyin, R.id.iv_complete);
        // The save dialog offers a name in et_name, and the recording file is written under that
        // name.
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        // createNewFile returns false if the file already exists, so this also asserts that the
        // offered name is new.
        assertTrue(new File(luyin.getFilesDir(), name.getText() + ".amr").createNewFile());
        return name;
    }

    @Test
    public void recordDeleteUploadListAndPlay() throws Exception {
        logIn();
        // The teacher detail screen is opened with these two extras, and the upload below goes to
        // this teacher.
        Intent teacher = new Intent(RuntimeEnvironment.getApplication(), MyTeacherDetailActivity.class)
                .putExtra("teacher_uid", "30001").putExtra("teacher_name", "张明老师");
        MyTeacherDetailActivity detail = Robolectric.buildActivity(MyTeacherDetailActivity.class, teacher).setup().get();
        click(detail, R.id.audio_pic);
        // Granted before LuYinactivity is built, so its audio permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LuYinactivity luyin = open(detail, LuYinactivity.class);

        recordAndStop(luyin);
        // Deleting from the save dialog removes the recording file and puts the screen back in its
        // start state.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, luyin.getFilesDir().list().length);
        assertEquals(View.VISIBLE, luyin.findViewById(R.id.iv_recod_forw).getVisibility());

        // Renames the recording in the dialog before saving, so both the upload and the local file
        // use the typed name.
        recordAndStop(luyin).setText("第一课朗读");
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        waitForToast("上传成功");
        // After the upload succeeds the dialog is dismissed, and the local file is kept under the
        // new name.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File recording = new File(luyin.getFilesDir(), "第一课朗读.amr");
        assertTrue(recording.exists());
        // A new detail screen loads from the server again, and the new upload is the first of its
        // two rows.
        MyTeacherDetailActivity again = Robolectric.buildActivity(MyTeacherDetailActivity.class, teacher).setup().get();
        RecyclerView uploaded = again.findViewById(R.id.rv_audio);
        row(uploaded, 2, 0);
        assertEquals("第一课朗读", rowText(uploaded, 0, R.id.tv_title));

        click(luyin, R.id.iv_liebiao);
        AudioListActivity list = open(luyin, AudioListActivity.class);
        RecyclerView files = list.findViewById(R.id.rv_audio);
        row(files, 1, 0).performClick();
        // The local list shows the file name with its extension, while the player's title below
        // drops it.
        assertEquals("第一课朗读.amr", rowText(files, 0, R.id.tv_title));
        playable(recording.getAbsolutePath());
        AudioPlayerActivity play = open(list, AudioPlayerActivity.class);
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals("第一课朗读", text(play, R.id.tv_title));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        click(play, R.id.tv_pause_player);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        SeekBar bar = play.findViewById(R.id.sb_progress);
        // setProgress alone does not seek. The player seeks when tracking stops, as at the end of
        // a drag, and resumes from 3000 ms.
        bar.setProgress(3000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertEquals(3000, player.getCurrentPosition());
        // Delete on the player closes the screen, releases the player (END) and removes the file.
        click(play, R.id.tv_delete);
        assertTrue(play.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
        assertFalse(recording.exists());
        // A recorder destroyed right after setup has left EventBus, so closed recorders receive no
        // events.
        ActivityController<LuYinactivity> closed = Robolectric.buildActivity(LuYinactivity.class).setup().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    static PublicClassesDetailFragment publicClasses(String titles) {
        // Hosts the fragment in a plain FragmentActivity, apart from MainActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PublicClassesDetailFragment fragment = new PublicClassesDetailFragment();
        Bundle args = new Bundle();
        // The titles argument picks the level whose courses the fragment requests.
        args.putString("titles", titles);
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so getView() is not null when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void publicClassesOfALevel() throws Exception {
        RecyclerView courses = publicClasses("初中").getView().findViewById(R.id.rv_publicclasses);
        row(courses, 2, 0);
        assertEquals("初中物理力学", rowText(courses, 0, R.id.tv_title));
        assertEquals("主讲老师:刘老师", rowText(courses, 0, R.id.tv_teacher));
        assertEquals("初中英语语法", rowText(courses, 1, R.id.tv_title));
    }

    /**
     * 小学 has 12 courses: page 1 holds 10, scrolling to the end loads page 2; the next scroll tells the end at once,
     * with no request for a page 3, and from then on load-more is off.
     */
    @Test
    public void publicClassesPageToTheEnd() throws Exception {
        final RecyclerView courses = publicClasses("小学").getView().findViewById(R.id.rv_publicclasses);
        // Waits for page 1, which holds 10 courses.
        row(courses, 10, 0);
        // Scrolling far past the bottom reaches the end and asks for page 2.
        courses.scrollBy(0, 100000);
        row(courses, 12, 11);
        assertEquals("奥数启蒙", rowText(courses, 11, R.id.tv_title));
        // Page 2 loads without a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Moving up 10 px and back to the bottom counts as reaching the end again.
        courses.scrollBy(0, -10);
        courses.scrollBy(0, 100000);
        // Page 2 brought only 2 of the 12 courses, so the end is reported at once, with no request
        // for page 3.
        assertEquals("没有更多课程了哦", ShadowToast.getTextOfLatestToast());
        courses.scrollBy(0, -10);
        courses.scrollBy(0, 100000);
        courses.scrollBy(0, -10);
        courses.scrollBy(0, 100000);
        // The further scrolls to the end add no toast, because load-more is now off.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A page that failed, the first or a later one, is asked for again at the next load-more. */
    @Test
    public void publicClassesAskAgainForAPageThatFailed() throws Exception {
        // A null body makes every list request fail with an IOException.
        breakCalls("course/course/list", null);
        final RecyclerView courses = publicClasses("小学").getView().findViewById(R.id.rv_publicclasses);
        waitForToast("网络错误");
        mendCalls();
        // Once calls are restored, a pull gesture on the list's parent asks for the failed first
        // page again.
        assertTrue(TeachingJobsTest.pullUp((View) courses.getParent()));
        row(courses, 10, 0);

        // Page 2 now fails the same way.
        breakCalls("course/course/list", null);
        courses.scrollBy(0, 100000);
        waitForToast("网络错误");
        mendCalls();
        // The next time the end is reached, page 2 is asked for again, not page 3, and all 12 rows
        // arrive.
        courses.scrollBy(0, -10);
        courses.scrollBy(0, 100000);
        row(courses, 12, 11);
    }

    @Test
    public void customerServiceDialsAndCopies() throws Exception {
        final KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The numbers arrive from the server after setup, so the test waits for the phone
                // text.
                return text(kefu, R.id.tv_phone).equals("联系电话：4001234567");
            }
        });
        assertEquals("微信：tutorapp_service", text(kefu, R.id.tv_weixin));
        click(kefu, R.id.tv_phone);
        Intent dial = next(kefu);
        // Tapping the phone opens the dialer with the number filled in, which needs no call
        // permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        click(kefu, R.id.tv_weixin);
        ClipboardManager clipboard = (ClipboardManager) kefu.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the WeChat line copies only the account, without its label.
        assertEquals("tutorapp_service", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    static MainActivity meTab() {
        // Logged in only if the test has called logIn before this.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_me);
        return main;
    }

    /**
     * On the mobile network that Robolectric reports, the player asks first; 继续播放 starts the intro. Robolectric
     * draws no TextureView, so the test hands the player its surface as the shown view would.
     */
    @Test
    public void knowUsPlaysTheIntroVideo() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.tv_liaojiewe);
        LiaoJieWeActivity knowUs = open(main, LiaoJieWeActivity.class);
        final JzvdStd video = knowUs.findViewById(R.id.jz);
        // The video view stays hidden until the server's answer gives it a url.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.getVisibility() == View.VISIBLE;
            }
        });
        String url = HttpUtil.host + "oss/seed/knowus.mp4";
        assertEquals(url, video.jzDataSource.getCurrentUrl());
        playable(url);
        // Confirms the mobile-network prompt, so the intro may start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The player waits in preparing until it has a surface.
        assertEquals(Jzvd.STATE_PREPARING, video.state);
        ((JZMediaSystem) video.mediaInterface).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // Handing over a surface lets the media system create a player. With no preparation delay
        // it prepares and starts during the wait.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
            }
        });
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals(Jzvd.STATE_PREPARED, video.state);
    }

    @Test
    public void newUserHelpPage() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.tv_newhand);
        newUserHelpActivity help = open(main, newUserHelpActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains these words, ignoring case, and
        // exactly one view on the page does.
        help.getWindow().getDecorView().findViewsWithText(found, "用手机号和密码登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        click(help, R.id.iv_back);
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackPostsAdvice() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.tv_suggestion);
        SuggestionActivity suggestion = open(main, SuggestionActivity.class);
        // An empty advice is refused, and the screen stays open.
        click(suggestion, R.id.tv_commit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(suggestion.isFinishing());
        type(suggestion, R.id.et_content, "希望增加夜间模式");
        // An empty body answered with code 200 makes the screen show its network error toast and
        // stay open.
        breakCalls("student/student/advice", "");
        click(suggestion, R.id.tv_commit);
        waitForToast("网络异常");
        mendCalls();
        click(suggestion, R.id.tv_commit);
        // After calls are restored, the same advice is accepted and the screen closes.
        waitForToast("感谢您的反馈");
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void invitePageShowsItsUrlAndTitle() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.tv_yaoqingyouli);
        // While logged out, the invite entry asks for a login and opens nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        logIn();
        main = meTab();
        click(main, R.id.tv_yaoqingyouli);
        TermActivity term = open(main, TermActivity.class);
        assertEquals("邀请有礼", text(term, R.id.tv_title));
        WebView page = term.findViewById(R.id.webview);
        // After login, the loaded url carries an inviter parameter added to the mob page.
        assertEquals(HttpUtil.host + "mob/index.html?inviter=10001", shadowOf(page).getLastLoadedUrl());
    }
}
