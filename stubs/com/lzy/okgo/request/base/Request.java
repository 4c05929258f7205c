// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request: the builder shared by GET and POST. execute() calls
// onStart at once, runs the call on OkHttp's threads and delivers onSuccess or onError, then onFinish, on the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request generateRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        } catch (IllegalArgumentException e) {
            deliver(callback, null, new Response<T>(null, null, e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, new Response<T>(null, call, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    if (response.isSuccessful()) {
                        result = new Response<>(callback.convertResponse(response), call, null);
                    } else {
                        result = new Response<>(null, call,
                                new IOException("HTTP " + response.code() + " " + response.message()));
                    }
                } catch (Throwable e) {
                    result = new Response<>(null, call, e);
                } finally {
                    response.close();
                }
                deliver(callback, call, result);
            }
        });
    }

    /** A call cancelled by tag gets only onFinish. */
    private void deliver(final Callback<T> callback, final Call call, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    if (response.getException() == null) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                }
                callback.onFinish();
            }
        });
    }
}
