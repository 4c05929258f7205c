/*
 * Resets a forgotten password using a phone verification code. Get-code validates the phone,
 * starts a 60-second countdown on its button and posts the phone number. Confirm validates every
 * field through isOk and posts the phone, code and new password. Both replies are parsed into
 * ResultDataBean, where status 1 means success and any other status shows the server's alert text.
 * A successful reset clears the stored user info and login data and closes the screen, so the user
 * has to log in again.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.databinding.ActivityGetpwdBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.CountDownTimerUtils;
import com.melrora.teacher.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GetPasswordActivity extends BaseActivity<ActivityGetpwdBinding> {
    /**
     * The title-bar views are looked up in initView, which must run before initEvent attaches the
     * back click.
     */
    private ImageView mback;
    private TextView mtitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getpwd);
        initView();
        initEvent();
        showContentView();
    }

    private void initEvent() {
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPasswordActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        mback = (ImageView) getView(R.id.iv_back);
        mback.setImageResource(R.mipmap.back);
        mtitle = (TextView) getView(R.id.tv_title);
        mtitle.setText("找回密码");
        // The shared title bar's search icon is hidden on this screen.
        getView(R.id.iv_search).setVisibility(View.GONE);

        bindingView.tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting a code needs only a valid phone number, so just the first two of
                // isOk's checks are repeated here.
                if (android.text.TextUtils.isEmpty(bindingView.etPhonenum.getText().toString().trim())) {
                    ToastUtils.showShort("手机号为空");
                    return;
                }
                if (!MyUtils.isMobileExact(bindingView.etPhonenum.getText().toString().trim())) {
                    ToastUtils.showShort("手机号格式错误");
                    return;
                }
                // The 60000 ms countdown ticks every 1000 ms. It starts before the request is sent
                // and does not depend on whether sending succeeds.
                new CountDownTimerUtils(bindingView.tvGetcode, 60000, 1000).start();
                getCode();

            }
        });

        bindingView.tvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOk()) {
                    return;
                }
                modifyPwd();
            }
        });
    }

    /**
     * Checks run in order on trimmed input and stop at the first failure, showing its toast. For
     * example, an empty code is reported even if the passwords differ.
     */
    private boolean isOk() {
        if (TextUtils.isEmpty(bindingView.etPhonenum.getText().toString().trim())) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        if (!MyUtils.isMobileExact(bindingView.etPhonenum.getText().toString().trim())) {
            ToastUtils.showShort("手机号格式错误");
            return false;
        }
        if (TextUtils.isEmpty(bindingView.etCode.getText().toString().trim())) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(bindingView.etPwd.getText().toString().trim())) {
            ToastUtils.showShort("新密码不能为空");
            return false;
        }
        if (TextUtils.isEmpty(bindingView.etRepwd.getText().toString().trim())) {
            ToastUtils.showShort("重复密码不能为空");
            return false;
        }
        if (!(bindingView.etRepwd.getText().toString().trim().equals(bindingView.etPwd.getText().toString().trim()))) {
            ToastUtils.showShort("两次输入密码不一致");
            return false;
        }

        return true;
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> requestParams = new HashMap<>();
        // The phone number is sent trimmed, the same value that was validated.
        requestParams.put("phone", bindingView.etPhonenum.getText().toString().trim());
        OkGoUtils.getinstance(GetPasswordActivity.this).postNoDialog(HttpUtil.UserUrl.forget_pwd_code, this, requestParams, new StringRequestCallBack() {

            @Override
            public void onSuccessRaw(String s, Call call, Response response) {
                super.onSuccessRaw(s, call, response);
                // Gson returns null for an empty body, which is reported as a network error
                // instead of being dereferenced.
                ResultDataBean resultDataBean = new Gson().fromJson(s, ResultDataBean.class);
                if (resultDataBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                // A status of 1 means the code was sent. Any other status shows the server's alert
                // text.
                if (resultDataBean.getStatus() == 1) {
                    ToastUtils.showShort("发送验证码成功");
                } else {
                    ToastUtils.showShort(resultDataBean.getAlert());
                }
            }

            @Override
            public void onError(Response response, String s) {
                super.onError(response, s);
            }
        });
    }

    private void modifyPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", bindingView.etPhonenum.getText().toString().trim());
        params.put("code", bindingView.etCode.getText().toString().trim());
        // The repeat field is sent as the password. After isOk it equals the first password field
        // when trimmed.
        params.put("password", bindingView.etRepwd.getText().toString().trim());
        OkGoUtils.getinstance(GetPasswordActivity.this).postWithDialog(HttpUtil.UserUrl.forgetmodify_pwd, this, params, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String s, Call call, Response response) {
                super.onSuccessRaw(s, call, response);
                ResultDataBean resultDataBean = new Gson().fromJson(s, ResultDataBean.class);
                if (resultDataBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                if (resultDataBean.getStatus() == 1) {
                    ToastUtils.showShort("请使用新密码登录");
                    // Clears the whole "userinfor" preference file and the login data in the
                    // default preferences before closing, so no old credentials remain.
                    SPUtils.getInstance("userinfor").clear();
                    SPUtils.getInstance().remove("logindata");
                    finish();
                } else {
                    // On failure the screen stays open with its input, so the user can correct the
                    // fields and retry.
                    ToastUtils.showShort(resultDataBean.getAlert());
                }
            }

            @Override
            public void onError(Response response, String s) {
                super.onError(response, s);
            }
        });
    }
}
