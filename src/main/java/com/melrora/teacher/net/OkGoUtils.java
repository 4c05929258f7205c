/*
 * Wraps OkGo string requests: each GET or POST method tags the request and attaches a
 * StringReCallBack, which queues every OkGo event on one shared Handler before handing it to the
 * caller's StringRequestCallBack. When a result class is given, the body is read as a
 * status/data/alert envelope and routed to onSuccess or onError; without one, the raw body goes to
 * onSuccessRaw. One instance holds the last context passed in and the single loading dialog, both
 * shared by every request in flight.
 */
package com.melrora.teacher.net;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.dialog.CommonDialog;
import com.melrora.teacher.utils.GsonUtil;

import java.io.StringReader;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OkGoUtils<S> {
    private static OkGoUtils mOkGoUtils;

    /**
     * Replaced on every getinstance call, even when the instance already exists, so the loading
     * dialog opened in onStart uses whichever context was passed most recently.
     */
    private static Context mcontext;

    private OkGoUtils() {
    }

    //使用handle使回调到主线程
    private Handler mhandler = new Handler();


    /**
     * The field's no-argument Handler is built with the first instance, so it binds to the looper
     * of the thread making that first call, which must have one; all callbacks run on that thread.
     * The instance is checked twice around a lock on the passed context.
     */
    public static OkGoUtils getinstance(Context mcontext_in) {
        mcontext = mcontext_in;

        if (mOkGoUtils == null) {
            synchronized (mcontext_in) {
                if (mOkGoUtils == null) {
                    mOkGoUtils = new OkGoUtils();
                }
            }
        }
        return mOkGoUtils;
    }


    /**
     * Without a class, the raw body goes to onSuccessRaw and no envelope parsing happens; the tag
     * lets cancleRequest cancel the call later.
     */
    public void getNoDialog(String url, Object tag, StringRequestCallBack callBack) {
        OkGo.<String>get(url).tag(tag).execute(new StringReCallBack(callBack, false));
    }

    /**
     * With clazz, the body is parsed as an envelope into that class, and only its data reaches
     * onSuccess.
     */
    public void getNoDialog(String url, Object tag, Class<S> clazz, StringRequestCallBack callBack) {
        OkGo.<String>get(url).tag(tag).execute(new StringReCallBack(callBack, clazz, false));

    }

    public void postNoDialog(String url, Object tag, Map<String, String> map, StringRequestCallBack callBack) {
        OkGo.<String>post(url).tag(tag).params(map).execute(new StringReCallBack(callBack, false));
    }

    public void postNoDialog(String url, Object tag, Class<S> clazz, Map<String, String> map, StringRequestCallBack callBack) {
        OkGo.<String>post(url).tag(tag).params(map).execute(new StringReCallBack(callBack, clazz, false));
    }

    public void getWithDialog(String url, Object tag, StringRequestCallBack callBack) {
        OkGo.<String>get(url).tag(tag).execute(new StringReCallBack(callBack, true));

    }

    public void getWithDialog(String url, Object tag, Class<S> clazz, StringRequestCallBack callBack) {
        OkGo.<String>get(url).tag(tag).execute(new StringReCallBack(callBack, clazz, true));

    }

    public void postWithDialog(String url, Object tag, Map<String, String> map, StringRequestCallBack callBack) {
        OkGo.<String>post(url).tag(tag).params(map).execute(new StringReCallBack(callBack, true));
    }


    public void postWithDialog(String url, Object tag, Class<S> clazz, Map<String, String> map, StringRequestCallBack callBack) {
        OkGo.<String>post(url).tag(tag).params(map).execute(new StringReCallBack(callBack, clazz, true));

    }

    //取消某些请求
    public void cancleRequest(Object tag) {
        // Cancels every request OkGo holds under this tag, for example all calls started with one
        // screen's tag.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * Holds the dialog from the latest onStart that shows one. With two dialog requests in flight,
     * both onFinish calls dismiss the newer dialog.
     */
    private CommonDialog mdialog;

    /**
     * Inner rather than static, so it reaches the singleton's handler, dialog and context.
     */
    class StringReCallBack extends StringCallback {
        private StringRequestCallBack mcallback;

        /**
         * Null when the two-argument constructor is used, which selects the raw-body path in
         * onSuccess.
         */
        private Class<S> clazz;

        private final boolean isShowDialog;

        public StringReCallBack(StringRequestCallBack callback, boolean isShowDialog) {
            this.mcallback = callback;
            this.isShowDialog = isShowDialog;
        }


        public StringReCallBack(StringRequestCallBack callback, Class<S> clazz, boolean isShowDialog) {
            this(callback, isShowDialog);
            this.clazz = clazz;

        }


        @Override
        public void onSuccess(final Response<String> response) {

            LogUtils.d("OKGO", response.body());

            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (clazz == null) {
                        mcallback.onSuccessRaw(response.body(), response.getRawCall(), response);
                    } else {

                        try {

                            JSONObject jsonobject = new JSONObject(response.body());
                            // getString turns non-string values into text and throws if the key is
                            // absent, so a missing data or status ends in the parse-error branch.
                            // Example: a numeric status 1 reads as "1".
                            String data = jsonobject.getString("data");
                            String status = jsonobject.getString("status");

                            // Only the type of data is checked here. Anything but an array (an
                            // object, null, a string or a number) is parsed fully into clazz, so
                            // data that does not fit clazz ends in the catch below as a parse error.
                            JSONTokener jsontokener = new JSONTokener(data);
                            Object obj = jsontokener.nextValue();

                            if ("1".equals(status)) {
                                if (!(obj instanceof JSONArray)) {

                                    new GsonUtil();

                                    // Parses the whole body a second time, now into clazz through
                                    // GsonUtil; a null result becomes the server-error message.
                                    ResultDataBean data1 = GsonUtil.fromJsonObject(new StringReader(response.body()), clazz);
                                    if (data1 == null) {
                                        mcallback.onError(response, "服务器出错了...");
                                        return;
                                    }

                                    try {
                                        // Checks status again on the parsed bean; anything thrown
                                        // here is reported as a network error rather than a parse
                                        // error.
                                        if (1 == data1.getStatus()) {
                                            mcallback.onSuccess(data1.getData(), response);
                                        } else {
                                            mcallback.onError(response, data1.getAlert());
                                        }
                                    } catch (Exception e) {
                                        mcallback.onError(response, "网络异常了...");
                                    }


                                } else if (obj instanceof JSONArray) {
                                    Gson g = new Gson();
                                    // The array itself is not passed on. The caller gets whatever
                                    // Gson builds from this fixed envelope's empty data object, so
                                    // list results reach onSuccess without their items.
                                    ResultDataBean data1 = g.fromJson("{\n" +
                                            "    \"status\": 1,\n" +
                                            "    \"data\": {},\n" +
                                            "    \"alert\": \"\"\n" +
                                            "}", ResultDataBean.class);
                                    mcallback.onSuccess(data1.getData(), response);

                                }


                            } else if ("0".equals(status)) {

                                // Status "0" is a failure reported by the server, and its alert
                                // text is what the caller's onError receives.
                                Gson g = new Gson();

                                ResultDataBean data1 = g.fromJson(response.body(), ResultDataBean.class);

                                if (data1 == null) {
                                    mcallback.onError(response, "服务器出错了...");
                                    return;
                                }

                                mcallback.onError(response, data1.getAlert());
                            } else {
                                mcallback.onError(response, "出错了");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            mcallback.onError(response, "解析异常了...");
                        }


                    }
                }
            });

        }


        @Override
        public void onStart(final Request<String, ? extends Request> request) {
            super.onStart(request);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    mcallback.onStart(request);
                    // mdialog is replaced here on every dialog request, using the context stored
                    // by the latest getinstance call.
                    if (isShowDialog) {
                        mdialog = CommonDialog.getInstance()
                                .tag(mcontext);
                        mdialog.show();
                    }
                }
            });

        }

        @Override
        public void onCacheSuccess(final Response<String> response) {
            super.onCacheSuccess(response);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cached bodies skip envelope parsing and reach the caller as raw text, even
                    // when a class was given.
                    mcallback.onCacheSuccess(response.body(), response.getRawCall(), response);
                }
            });

        }

        @Override
        public void onError(final Response<String> response) {
            super.onError(response);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("OKGO", response.getException());
                    // Transport failures carry only this fixed text; the exception is logged, and
                    // the response still holds it.
                    mcallback.onError(response, "网络错误");
                }
            });


        }

        @Override
        public void onFinish() {
            super.onFinish();
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    mcallback.onFinish();
                    // onStart and onFinish post to the same handler, and onFinish posts later, so
                    // this dismiss runs after the show queued for the same request.
                    if (isShowDialog) {
                        mdialog.dismiss();
                    }
                }
            });

        }

        @Override
        public void uploadProgress(final Progress progress) {
            super.uploadProgress(progress);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    mcallback.uploadProgress(progress);
                }
            });

        }

        @Override
        public void downloadProgress(final Progress progress) {
            super.downloadProgress(progress);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    mcallback.downloadProgress(progress);
                }
            });

        }
    }


}
