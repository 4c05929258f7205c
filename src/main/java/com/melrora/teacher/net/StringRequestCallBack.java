/*
 * Base for request listeners: every hook is an empty default except onError, which shows the
 * message as a short toast, so a subclass overrides only the events it needs.
 */
package com.melrora.teacher.net;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.Call;

public abstract class StringRequestCallBack<T> {
    /**
     * Starts true and nothing here changes it, so the toast shows unless onError is overridden.
     */
    private boolean isShowErrorToast=true;

    public void onStart(Request<String, ? extends Request> request) {

    }
    public void onSuccessRaw(String data, Call call, Response response) {

    }
    public void onSuccess(T data, Response<String> response) {

    }

    public void onCacheSuccess(String data, Call call, Response response) {

    }

    public void onError(Response<String> response,String errorMsg) {
        if(isShowErrorToast) {
            ToastUtils.showShort(errorMsg);
        }
    }

    public void onFinish() {

    }

    public void uploadProgress(Progress progress) {

    }

    public void downloadProgress(Progress progress) {

    }
}
