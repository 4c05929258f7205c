/*
 * Feedback screen: the back arrow leaves, and the commit button sends the typed text. postAdvice
 * rejects empty input locally, then posts {"content": text} through OkGoUtils with a dialog. The
 * raw response is parsed with Gson into ResultDataBean, the server's alert is toasted, and the
 * screen closes on status 1.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.databinding.ActivitySuggestionBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 意见反馈: posts the typed text as "content" to the advice endpoint.
 */
public class SuggestionActivity extends BaseActivity<ActivitySuggestionBinding> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        showContentView();
        // Listeners are wired after setContentView, because bindingView is assigned there.
        initEvent();
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindingView.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAdvice();
            }
        });
    }

    private void postAdvice() {
        // Trimming makes whitespace-only input count as empty, so it gets the toast and no request
        // is sent.
        String content = bindingView.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.UserUrl.advice, this, params, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String data, Call call, Response response) {
                super.onSuccessRaw(data, call, response);
                // Gson returns null for an empty body, which leads to the generic network toast
                // below.
                ResultDataBean resultDataBean = new Gson().fromJson(data, ResultDataBean.class);
                if (resultDataBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                // The server's alert is shown either way; only status 1 closes the screen.
                ToastUtils.showShort(resultDataBean.getAlert());
                if (resultDataBean.getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });
    }
}
