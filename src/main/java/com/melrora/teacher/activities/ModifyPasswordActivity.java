/*
 * Changes the password with a verification code requested for the phone number saved in the
 * userinfor store. The get-code button starts a 60 s countdown on itself and posts the number, and
 * the save button validates the fields in isOK and posts the code with the new password. Both
 * replies are parsed from JSON into ResultDataBean, where status 1 means success and any other
 * status shows the server's alert text. After a successful change both stored login records are
 * cleared and the screen closes, so the user must sign in again.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.databinding.ActivityModifypwdBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.CountDownTimerUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ModifyPasswordActivity extends BaseActivity<ActivityModifypwdBinding> implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        initView();
        initEvent();
        showContentView();
    }
    private void initEvent(){
        bindingView.ivBack.setOnClickListener(this);
        bindingView.tvSave.setOnClickListener(this);
        bindingView.tvGetcode.setOnClickListener(this);
    }
    private void initView(){
        // The number is empty when no profile is stored, and the get-code check then stops the
        // request.
        String phonenum = SPUtils.getInstance("userinfor").getString("phonenum", "");
        bindingView.tvMobilenum.setText(phonenum);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                if(!isOK())return;
                modifyPwd();
                break;
            case R.id.tv_getcode:
                if(TextUtils.isEmpty(bindingView.tvMobilenum.getText().toString().trim())){
                    ToastUtils.showShort("手机号为空");
                    return;
                }
                // The countdown is built with 60000 ms in total and 1000 ms steps on the button
                // itself, and it starts before the request whatever the reply turns out to be.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(bindingView.tvGetcode, 60000, 1000);
                countDownTimerUtils.start();
                getCode();
                break;
        }
    }
    private void getCode(){
        Map<String,String> params=new HashMap<>();
        params.put("phone",bindingView.tvMobilenum.getText().toString().trim());
        // postNoDialog hands back the raw string, so the JSON is parsed here; Gson returns null
        // for empty input, which is reported as a network error.
        OkGoUtils.getinstance(this).postNoDialog(HttpUtil.UserUrl.modify_pwd_code, this, params, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String data, Call call, Response response) {
                super.onSuccessRaw(data, call, response);
                ResultDataBean resultDataBean = new Gson().fromJson(data, ResultDataBean.class);
                if (resultDataBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                if(resultDataBean.getStatus()==1){
                    ToastUtils.showShort("发送验证码成功");
                }else{
                    ToastUtils.showShort(resultDataBean.getAlert());
                }
            }

            @Override
            public void onError(Response response,String message) {
                super.onError(response,message);
            }
        });
    }
    private void modifyPwd(){
        Map<String,String> params=new HashMap<>();
        params.put("code",bindingView.etCode.getText().toString().trim());
        // Only the repeated password is sent; isOK has already required it to equal the new
        // password.
        params.put("password",bindingView.etAgainpwd.getText().toString().trim());
        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.UserUrl.modify_pwd, this, params, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String data, Call call, Response response) {
                super.onSuccessRaw(data, call, response);
                ResultDataBean resultDataBean = new Gson().fromJson(data, ResultDataBean.class);
                if (resultDataBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                if(resultDataBean.getStatus()==1){
                    ToastUtils.showShort("修改密码成功");
                    // Success wipes userinfor and the logindata entry in the default store, the
                    // records LoginAppActivity writes, so no login remains until the user signs in
                    // again.
                    SPUtils.getInstance("userinfor").clear();
                    ToastUtils.showShort("请重新登陆");
                    SPUtils.getInstance().remove("logindata");
                    ModifyPasswordActivity.this.finish();

                }else{
                    ToastUtils.showShort(resultDataBean.getAlert());
                }
            }

            @Override
            public void onError(Response response,String message) {
                super.onError(response,message);
            }
        });
    }
    /**
     * Checks run in this order and stop at the first failure with a toast: code present, new
     * password present, new password at least 6 characters after trimming (so "12345" fails),
     * repeat present, and both equal.
     */
    private boolean isOK(){
        if(TextUtils.isEmpty(bindingView.etCode.getText().toString().trim())){
            ToastUtils.showShort("验证码不能为空");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etNewpwd.getText().toString().trim())){
            ToastUtils.showShort("新密码不能为空");
            return false;
        }
        if(bindingView.etNewpwd.getText().toString().trim().length()<6){
            ToastUtils.showShort("密码长度小于6位");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etAgainpwd.getText().toString().trim())){
            ToastUtils.showShort("重复密码不能为空");
            return false;
        }
        if(!bindingView.etNewpwd.getText().toString().trim().equals(bindingView.etAgainpwd.getText().toString().trim())){
            ToastUtils.showShort("两次密码不一致");
            return false;
        }
        return true;
    }
}
