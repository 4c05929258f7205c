// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback: the hooks a request reports to, and the conversion of the
// answer's body into T.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    /** Runs on OkHttp's thread with a 2xx answer. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
