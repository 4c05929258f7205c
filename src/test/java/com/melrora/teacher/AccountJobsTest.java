/*
 * Drives the account screens under Robolectric against StubApiServer, checking toasts, started
 * intents and the values kept in SPUtils stores. Most tests build an activity, act on it through
 * JobTestBase helpers such as click, type and waitUntil, then build the next screen from the
 * intent returned by assertStarted. assertStarted consumes the next started activity, so its calls
 * must follow the order in which screens were opened. Network failures are provoked with
 * breakCalls and lifted with mendCalls around a retry. Accounts whose password changes come from
 * newAccount, which posts straight to the server through api, and SMS codes come from
 * StubApiServer.smsCode for the same phone.
 */
package com.melrora.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.melrora.teacher.activities.AboutWeActivity;
import com.melrora.teacher.activities.GetPasswordActivity;
import com.melrora.teacher.activities.LoginAppActivity;
import com.melrora.teacher.activities.ModifyPasswordActivity;
import com.melrora.teacher.activities.RegisterActivity;
import com.melrora.teacher.activities.SettingActivity;
import com.melrora.teacher.bean.UpdateBean;
import com.melrora.teacher.net.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Register, log in, forgotten password, change password, log out, cache, about. Password changes
 * are made on accounts registered for the test, never on the seeded teacher that other tests log in with.
 */
public class AccountJobsTest extends JobTestBase {

    @Test
    public void registerSendsCodeRegistersAndLogsIn() throws Exception {
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        clickText(login, "注册账号");
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        click(register, R.id.et_getclass);
        // Submitting the picker without turning it keeps its starting grade, which the next line
        // asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("六年级", text(register, R.id.et_getclass));
        String phone = newPhone();
        type(register, R.id.et_nickname, "新老师");
        type(register, R.id.et_phonenum, phone);
        // With the code call broken, the first request must end in the 网络异常 toast.
        breakCalls("getcodemsg", "");
        click(register, R.id.tv_code);
        waitForToast("网络异常");
        // Advances the main looper clock by 60 s so anything the failed attempt posted has run
        // before calls are mended and the button is pressed again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        mendCalls();
        click(register, R.id.tv_code);
        waitForToast("发送验证码成功");
        // After a code is sent the button stays disabled, and 60 s of looper time restore its
        // 获取验证码 text.
        assertFalse(register.findViewById(R.id.tv_code).isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(register, R.id.tv_code));
        // The server's code for this phone, so registration succeeds without reading an SMS.
        type(register, R.id.et_code, StubApiServer.smsCode(phone));
        type(register, R.id.et_pwd, PASSWORD);
        click(register, R.id.tv_register);
        waitUntil(finished(register));
        // Registration also logs in: the userinfor store holds the flag, the phone, the nickname
        // and the picked grade.
        SPUtils sp = SPUtils.getInstance("userinfor");
        assertTrue(sp.getBoolean("isLogin", false));
        assertEquals(phone, sp.getString("phonenum", ""));
        assertEquals("新老师", sp.getString("name", ""));
        assertEquals("六年级", sp.getString("gradle", ""));
        assertStarted(register, MainActivity.class);
    }

    @Test
    public void logInFromTheMeTabStoresTheProfile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_me);
        // The Me tab's top area opens the login screen while logged out.
        click(main, R.id.ll_top);
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class,
                assertStarted(main, LoginAppActivity.class)).setup().get();
        type(login, R.id.et_phonenum, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        clickText(login, "登录");
        waitUntil(finished(login));
        SPUtils sp = SPUtils.getInstance("userinfor");
        assertTrue(sp.getBoolean("isLogin", false));
        // These are the seeded teacher's profile values, stored when PHONE logs in.
        assertEquals("10001", sp.getString("uid", ""));
        assertEquals("王老师", sp.getString("name", ""));
        assertEquals(PHONE, sp.getString("phonenum", ""));
        assertEquals("北京师范大学", sp.getString("byyx", ""));
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = newAccount();
        // Non-empty values are placed beforehand so the checks below can show that the reset
        // empties them.
        SPUtils.getInstance().put("logindata", "{}");
        SPUtils.getInstance("userinfor").put("phonenum", phone);
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        clickText(login, "忘记密码");
        GetPasswordActivity reset = Robolectric.buildActivity(GetPasswordActivity.class,
                assertStarted(login, GetPasswordActivity.class)).setup().get();
        type(reset, R.id.et_phonenum, phone);
        click(reset, R.id.tv_getcode);
        waitForToast("发送验证码成功");
        type(reset, R.id.et_code, StubApiServer.smsCode(phone));
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_repwd, "654321");
        click(reset, R.id.tv_confim);
        waitUntil(finished(reset));
        assertEquals("请使用新密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getInstance("userinfor").getString("phonenum", ""));
        assertEquals("", SPUtils.getInstance().getString("logindata", ""));
        // Logging in with the new password on the server itself shows the change reached it, not
        // only local state.
        assertTrue(api(HttpUtil.UserUrl.login_url, "username", phone, "password", "654321").contains("\"status\":1"));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = newAccount();
        // Logs in as the fresh account so the settings screen shows its phone.
        logInAs(phone);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_modifypwd);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                assertStarted(settings, ModifyPasswordActivity.class)).setup().get();
        assertEquals(phone, text(modify, R.id.tv_mobilenum));
        // Both the SMS request and the save are broken first, so each must show 网络异常 and then
        // succeed on retry once mended.
        breakCalls("student/student/sms", "");
        click(modify, R.id.tv_getcode);
        waitForToast("网络异常");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        mendCalls();
        click(modify, R.id.tv_getcode);
        waitForToast("发送验证码成功");
        type(modify, R.id.et_code, StubApiServer.smsCode(phone));
        type(modify, R.id.et_newpwd, "654321");
        type(modify, R.id.et_againpwd, "654321");
        breakCalls("student/student/password", "");
        click(modify, R.id.tv_save);
        waitForToast("网络异常");
        mendCalls();
        click(modify, R.id.tv_save);
        waitUntil(finished(modify));
        assertEquals("请重新登陆", ShadowToast.getTextOfLatestToast());
        // A successful change logs out: isLogin turns false and logindata is emptied.
        assertFalse(SPUtils.getInstance("userinfor").getBoolean("isLogin", false));
        assertEquals("", SPUtils.getInstance().getString("logindata", ""));
        assertTrue(api(HttpUtil.UserUrl.login_url, "username", phone, "password", "654321").contains("\"status\":1"));
    }

    @Test
    public void logOutAfterConfirmingThenTheButtonLogsIn() throws Exception {
        logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("退出登录", text(settings, R.id.tv_loginout));
        click(settings, R.id.tv_loginout);
        // Clicking logout only opens a confirmation; nothing changes until tv_exit is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_exit).performClick();
        waitForToast("退出成功");
        assertFalse(SPUtils.getInstance("userinfor").getBoolean("isLogin", false));
        assertEquals("", SPUtils.getInstance().getString("logindata", ""));
        // Once logged out, the same button reads 登录 and the change-password row is hidden; its
        // next click opens the login screen.
        assertEquals("登录", text(settings, R.id.tv_loginout));
        assertEquals(View.GONE, settings.findViewById(R.id.tv_modifypwd).getVisibility());
        click(settings, R.id.tv_loginout);
        assertStarted(settings, LoginAppActivity.class);
    }

    @Test
    public void settingsShowsAndClearsTheCache() throws Exception {
        // 2048 bytes are placed under the cache directory, which settings shows as 2.00K (2048 /
        // 1024) when it opens.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.00K", text(settings, R.id.tv_cache));
        click(settings, R.id.rl_cache);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Clearing removes the file, and the size then reads 0M.
        assertEquals("0M", text(settings, R.id.tv_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndHandsTheUpdateToTheSdk() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_about_we);
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class,
                assertStarted(settings, AboutWeActivity.class)).setup().get();
        assertEquals("示例学堂Android版1.0.0", text(about, R.id.tv_version));
        click(about, R.id.tv_update);
        // The update check answers off the main thread, so the test polls for the dialog.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting starts an ACTION_VIEW intent for the apk on the API host.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(HttpUtil.host + "oss/app/teacher-2.apk", download.getDataString());
        // A version that is not newer than the installed one (versionCode 1).
        about.checkForUpdata(about, new Gson().fromJson("{\"version_code\":1}", UpdateBean.AndroidBean.class));
        assertEquals("暂无可用更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAnsweredAfterLeavingAboutShowsNoDialog() throws Exception {
        AboutWeActivity about = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        // Threads alive before the click, used to tell which ones the update check starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(about, R.id.tv_update);
        click(about, R.id.iv_back);
        // Waits for every new thread with the default Thread- name, so the update answer has been
        // posted before the looper runs it after the screen was left.
        for (Thread check : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(check) && check.getName().startsWith("Thread-")) {
                check.join();
            }
        }
        // Running the posted answer must show no dialog, since the About screen was closed.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Condition for waitUntil: true once the activity has called finish.
     */
    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Takes the next started activity intent off the queue, checks its class, and returns it so
     * the caller can build that screen from it.
     */
    private static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks the clickable text of that wording (the login screen's buttons have no id). */
    static void clickText(Activity activity, String text) {
        findText(activity.getWindow().getDecorView(), text).performClick();
        // Runs what the click posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first in child order and returns the first clickable TextView whose whole
     * text equals text, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String newPhone() {
        // 137 followed by nextInt zero-padded to eight digits gives an 11-digit number; for
        // example 42 becomes 13700000042.
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A teacher account registered with the stand-in server directly, password PASSWORD. */
    private static String newAccount() throws IOException {
        String phone = newPhone();
        // Asks for a code first so the server has one for smsCode to return.
        api(HttpUtil.UserUrl.getcode, "phone", phone);
        // Registers with that code, PASSWORD and a fixed nickname and grade.
        api(HttpUtil.UserUrl.register_url, "phone", phone, "code", StubApiServer.smsCode(phone),
                "password", PASSWORD, "role", "2", "username", "新老师", "grade", "高一");
        return phone;
    }

    private static String api(String url, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // form is read as key, value pairs; an odd length fails on the last key.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // Blocks until the response arrives and returns its body text for the callers' status
        // checks.
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build())
                .execute().body().string();
    }

    private static void logInAs(String phone) throws Exception {
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        type(login, R.id.et_phonenum, phone);
        type(login, R.id.et_pwd, PASSWORD);
        // Calls the screen's login method directly instead of pressing a button, passing null for
        // the view.
        login.login(null);
        waitUntil(finished(login));
    }
}
