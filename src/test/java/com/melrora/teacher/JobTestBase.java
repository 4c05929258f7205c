package com.melrora.teacher;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.melrora.teacher.activities.LoginAppActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.StubApiServer;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in API server, which starts before the
 * app's classes read HttpUtil.host. The main looper is paused: answers come from OkHttp's threads, so tests wait.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final String PHONE = "13812345678";
    protected static final String PASSWORD = "123456";

    /** Calls whose url holds this part get {@link #brokenBody} instead of the server's answer (null: none). */
    private static volatile String brokenPart;
    /** The body those calls get; null: they fail as a lost network does. */
    private static volatile String brokenBody;
    private static final Interceptor BREAKER = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String part = brokenPart;
            if (part == null || !chain.request().url().toString().contains(part)) {
                return chain.proceed(chain.request());
            }
            if (brokenBody == null) {
                throw new IOException("network lost");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), brokenBody)).build();
        }
    };

    @BeforeClass
    public static void startServer() {
        StubApiServer.start();
    }

    /** Until the test ends, calls to urls holding that part fail (body null) or get that body in place of the answer. */
    protected static void breakCalls(String urlPart, String body) throws Exception {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (!client.interceptors().contains(BREAKER)) {
            Field field = OkGo.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            field.set(OkGo.getInstance(), client.newBuilder().addInterceptor(BREAKER).build());
        }
        brokenBody = body;
        brokenPart = urlPart;
    }

    @After
    public void mendCalls() {
        brokenPart = null;
    }

    /**
     * Waits for the calls still in flight, such as a closed screen's load: their answers are then posted before the
     * test ends, and Robolectric drops them with the looper, so none runs in the next test's setup.
     */
    @After
    public void waitForCalls() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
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
