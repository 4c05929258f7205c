/*
 * Drives OkGoUtils' getNoDialog and getWithDialog against a local JDK HttpServer that answers each
 * request path with the body a test has put in BODIES, and records what the StringRequestCallBack
 * methods receive in an Answer. get() registers a body under a new path, sends the request and
 * blocks in waitUntil until onFinish marks the Answer done, so every assertion reads a finished
 * exchange. The server starts once before all tests and stops after them, and url holds its base
 * address.
 */
package com.melrora.teacher.net;

import android.app.Dialog;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.JobTestBase;
import com.melrora.teacher.bean.MineBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * OkGoUtils' reading of the status/alert/data envelope, as the screens call it, against a small server that sends
 * the answers the stand-in API server never sends.
 */
public class OkGoUtilsTest extends JobTestBase {
    private static HttpServer server;
    private static String url;
    /** The body each path answers. */
    private static final Map<String, String> BODIES = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startAnswers() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the running server to
        // build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Only the path picks the body, so any query string is ignored; the body is turned
                // into bytes first because sendResponseHeaders needs a byte length, not a
                // character count.
                byte[] body = BODIES.get(ex.getRequestURI().getPath()).getBytes("UTF-8");
                // A positive length makes the response carry exactly that many bytes, and closing
                // the stream ends the exchange.
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopAnswers() {
        server.stop(0);
    }

    @Test
    public void envelopeStatusesReachTheRightCallback() throws Exception {
        // JSON is written here with single quotes, and get() turns them into double quotes before
        // the server sends it.
        Answer answer = get("{'status':1,'alert':'','data':{'teacher':{'uid':'7','name':'Li'},'studentsum':'3'}}", MineBean.class);
        assertEquals("Li", ((MineBean) answer.data).getTeacher().getName());
        assertNull(answer.error);

        answer = get("{'status':0,'alert':'wrong','data':{}}", MineBean.class);
        assertNull(answer.data);
        assertEquals("wrong", answer.error);
        assertEquals("wrong", ShadowToast.getTextOfLatestToast());

        // Array data reaches onSuccess as an empty object, not as the bean.
        answer = get("{'status':1,'alert':'','data':[{'uid':'7'}]}", MineBean.class);
        assertTrue(((Map<?, ?>) answer.data).isEmpty());

        answer = get("{'status':2,'alert':'later','data':{}}", MineBean.class);
        // A status that is neither 1 nor 0 ends in onError with the fixed message, not with the
        // server's alert text.
        assertEquals("出错了", answer.error);

        // Status 1 with no object data (a save or delete) still answers: null as data, a string as a parse error.
        answer = get("{'status':1,'alert':'ok','data':null}", Object.class);
        assertTrue(answer.succeeded);
        assertNull(answer.error);
        assertEquals("解析异常了...", get("{'status':1,'alert':'','data':'ok'}", MineBean.class).error);

        // Without a class the body goes untouched to onSuccessRaw.
        answer = get("{'status':0,'alert':'raw'}", null);
        // The raw body is what the server sent after the quote swap, so it carries double quotes.
        assertEquals("{\"status\":0,\"alert\":\"raw\"}", answer.raw);
        assertNull(answer.error);
    }

    @Test
    public void brokenAnswersBecomeErrors() throws Exception {
        assertEquals("解析异常了...", get("<html>busy</html>", MineBean.class).error);
        assertEquals("解析异常了...", get("{'status':0,'alert':'no data'}", MineBean.class).error);

        // Binding a socket and closing it at once leaves a port with nothing listening, so the
        // request is refused and ends as a network error.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Answer answer = new Answer();
        OkGoUtils.getinstance(RuntimeEnvironment.getApplication())
                .getNoDialog("http://127.0.0.1:" + closed.getLocalPort() + "/", this, MineBean.class, answer);
        // The Answer is also the Callable that waitUntil polls.
        waitUntil(answer);
        assertEquals("网络错误", answer.error);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlappingRequestsLeaveNoLoadingDialogOpen() throws Exception {
        // A non-numeric path cannot clash with the numbered paths that get() hands out.
        BODIES.put("/both", "{\"status\":1,\"alert\":\"\",\"data\":{}}");
        Answer first = new Answer();
        Answer second = new Answer();
        OkGoUtils okGo = OkGoUtils.getinstance(RuntimeEnvironment.getApplication());
        okGo.getWithDialog(url + "/both", this, MineBean.class, first);
        okGo.getWithDialog(url + "/both", this, MineBean.class, second);
        waitUntil(first);
        waitUntil(second);
        // Each request shows its own dialog, so two are expected, and both must be closed once
        // both answers are done.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @SuppressWarnings("unchecked")
    private Answer get(String body, Class<?> clazz) throws Exception {
        Answer answer = new Answer();
        // Each call adds one entry to BODIES, so the current size is a numbered path not yet in
        // use; for example, after three calls the next body goes under /3.
        String path = "/" + BODIES.size();
        BODIES.put(path, body.replace('\'', '"'));
        OkGoUtils okGo = OkGoUtils.getinstance(RuntimeEnvironment.getApplication());
        // Without a class the overload that hands over the raw body is used.
        if (clazz == null) {
            okGo.getNoDialog(url + path, this, answer);
        } else {
            okGo.getNoDialog(url + path, this, clazz, answer);
        }
        waitUntil(answer);
        return answer;
    }

    /** What the callbacks received; done once onFinish has run. */
    private static class Answer extends StringRequestCallBack<Object> implements Callable<Boolean> {
        Object data;
        String raw;
        String error;
        boolean succeeded;
        boolean finished;

        @Override
        public void onSuccess(Object data, Response<String> response) {
            this.data = data;
            succeeded = true;
        }

        @Override
        public void onSuccessRaw(String data, Call call, Response response) {
            raw = data;
        }

        @Override
        public void onError(Response<String> response, String errorMsg) {
            // The base handling still runs before the message is kept, and the toast checks in the
            // tests read what it leaves.
            super.onError(response, errorMsg);
            error = errorMsg;
        }

        @Override
        public void onFinish() {
            // Set last, so call() turns true only after every other callback for the request has
            // run.
            finished = true;
        }

        @Override
        public Boolean call() {
            return finished;
        }
    }
}
