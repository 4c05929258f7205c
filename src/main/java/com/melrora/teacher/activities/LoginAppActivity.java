/*
 * Signs a teacher in with a phone number and password, then loads the teacher's profile and opens
 * the main screen. login runs isOk, sends a login POST, and on success sends a profile GET whose
 * result decides whether the session is kept. Session state lives in two SPUtils stores: the
 * default store holds the raw login response under logindata, and the userinfor store holds the
 * profile fields that screens such as ModifyPasswordActivity read back. A failed login clears
 * userinfor, and so does a profile with no teacher uid.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.MainActivity;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.LoginBean;
import com.melrora.teacher.bean.MineBean;
import com.melrora.teacher.databinding.ActivityLoginappBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.HashMap;
import java.util.Map;

public class LoginAppActivity extends BaseActivity<ActivityLoginappBinding> {
    private ImageView mback;
    private TextView mtitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginapp);
        initView();
        initEvent();
        showContentView();
    }
    private void initEvent(){
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initView(){
        mback = (ImageView) getView(R.id.iv_back);
        mback.setImageResource(R.mipmap.back);
        mtitle = (TextView) getView(R.id.tv_title);
        mtitle.setText("登录");
        getView(R.id.iv_search).setVisibility(View.GONE);
    }
    public void getPassword(View view){
        Intent intent=new Intent(LoginAppActivity.this,GetPasswordActivity.class);
        startActivity(intent);
    }
    public void register(View view){
        Intent intent=new Intent(LoginAppActivity.this,RegisterActivity.class);
        startActivity(intent);
    }
    /**
     * Sends the login request and chains the profile request; nothing is sent when isOk rejects
     * the input.
     */
    public void login(View view){
        if(!isOk())return;
        Map<String,String> params=new HashMap<>();
        // Fixed request fields: from is always android and role is the string 2, sent with the
        // trimmed phone number as username and the trimmed password.
        params.put("from","android");
        params.put("username",bindingView.etPhonenum.getText().toString().trim());
        params.put("password",bindingView.etPwd.getText().toString().trim());
        params.put("role","2");
        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.UserUrl.login_url, this,LoginBean.class, params, new StringRequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data, Response response) {
                super.onSuccess(data, response);
                ToastUtils.showShort("登陆成功");
                // The whole response body is stored as a string under logindata in the default
                // store; ModifyPasswordActivity removes this key after a password change.
                SPUtils.getInstance().put("logindata",response.body().toString());
                // The profile request runs only after login succeeds; its MineBean result fills
                // the userinfor store.
                OkGoUtils.getinstance(LoginAppActivity.this).getWithDialog(HttpUtil.UserUrl.mine, this, MineBean.class, new StringRequestCallBack<MineBean>() {
                    @Override
                    public void onSuccess(MineBean data, Response response) {
                        super.onSuccess(data, response);

                        // With a null uid, all of userinfor is cleared and this screen stays open.
                        if(data.getTeacher().getUid()==null){
                            SPUtils.getInstance("userinfor").clear();
                        }else{
                            SPUtils instance = SPUtils.getInstance("userinfor");
                            // Numeric values are stored as strings by appending an empty string,
                            // so a uid of 12 is stored as "12"; isLogin is the only boolean entry.
                            instance.put("uid", data.getTeacher().getUid() + "");
                            instance.put("isLogin",true);
                            instance.put("avator",data.getTeacher().getHeadimg());
                            instance.put("name",data.getTeacher().getName());
                            instance.put("phonenum",data.getTeacher().getMobile());
                            instance.put("gradle",data.getTeacher().getGrade());
                            instance.put("ss",data.getStudentsum()+"");
                            instance.put("bs",data.getBeatsum()+"");
                            instance.put("ms",data.getMonthsum()+"");
                            instance.put("birthday",data.getTeacher().getBirthday());
                            instance.put("zwms",data.getTeacher().getDescription());
                            instance.put("byyx",data.getTeacher().getUniversity());
                            instance.put("tag_first",data.getTeacher().getTag_first());
                            instance.put("tag_second",data.getTeacher().getTag_second());
                            instance.put("tag_third",data.getTeacher().getTag_third());
                            // MainActivity gets from=0 as an int extra, and finish removes the
                            // login screen so Back from the main screen does not return here.
                            Intent intent=new Intent(LoginAppActivity.this, MainActivity.class);
                            intent.putExtra("from",0);
                            startActivity(intent);
                            finish();

                        }



                    }

                    @Override
                    public void onError(Response response,String msg) {
                        super.onError(response,msg);
                    }
                });

            }

            @Override
            public void onError(Response response,String message) {
                super.onError(response,message);
                // A failed login drops any stored profile from an earlier session; logindata in
                // the default store is left as it is.
                SPUtils.getInstance("userinfor").clear();
            }
        });

    }
    /**
     * Checks the phone field first, then the password, showing a toast and returning false at the
     * first empty one; the raw text is checked here, while login trims it only when building the
     * parameters.
     */
    private boolean isOk(){
        if(TextUtils.isEmpty(bindingView.etPhonenum.getEditableText().toString())){
            com.melrora.teacher.utils.ToastUtils.showToast(this,"手机号不能为空");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etPwd.getEditableText().toString())){
            com.melrora.teacher.utils.ToastUtils.showToast(this,"密码不能为空");
            return false;
        }
        return true;
    }
}
