package com.melrora.teacher;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.melrora.teacher.activities.LoginAppActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubApiServer;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in API server, which starts before the
 * app's classes read HttpUtil.host. The main looper is paused: answers come from OkHttp's threads, so tests wait.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final String PHONE = "13812345678";
    protected static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        StubApiServer.start();
    }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for a toast with that text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in with the seeded teacher through the login screen, as the user does. */
    protected static void logIn() throws Exception {
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        type(login, R.id.et_phonenum, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        login.login(null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SPUtils.getInstance("userinfor").getBoolean("isLogin", false);
            }
        });
    }
}
