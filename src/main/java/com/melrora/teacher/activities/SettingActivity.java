/*
 * Runs a settings screen with a cache-size entry and a clear action, an about page, a
 * change-password entry and a login/logout toggle. Each of these depends on the login state kept
 * in the "userinfor" SPUtils store. onResume reads isLogin and uid again and redraws, so coming
 * back from another screen refreshes the labels. Logging out needs a confirmation tap. It then
 * calls the logout endpoint, and only on success clears the stored user data and switches the
 * screen to its logged-out look.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivitySettingBinding;
import com.melrora.teacher.dialog.LoginOutDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.DataCleanManager;

import okhttp3.Call;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> implements View.OnClickListener {
    private String uid;
    private boolean isLogin;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        showContentView();
        initEvent();
    }

    /**
     * Reading here rather than in onCreate means a login done in another screen shows up as soon
     * as this one returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isLogin = SPUtils.getInstance("userinfor").getBoolean("isLogin", false);
        uid = SPUtils.getInstance("userinfor").getString("uid","");
        initView();
    }



    /**
     * "0M" is set first so the label still shows a value if computing the cache size throws.
     */
    private void initView() {
        bindingView.tvCache.setText("0M");
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            bindingView.tvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Change-password is shown only to a logged-in user, and the bottom button label matches
        // the state.
        if(isLogin){
            bindingView.tvModifypwd.setVisibility(View.VISIBLE);
            bindingView.tvLoginout.setText("退出登录");
        }else{
            bindingView.tvModifypwd.setVisibility(View.GONE);
            bindingView.tvLoginout.setText("登录");
        }
    }

    /**
     * All five views share this activity's onClick, which tells them apart by view id.
     */
    private void initEvent() {
        bindingView.tvModifypwd.setOnClickListener(this);
        bindingView.tvAboutWe.setOnClickListener(this);
        bindingView.tvLoginout.setOnClickListener(this);
        bindingView.ivBack.setOnClickListener(this);
        bindingView.rlCache.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modifypwd:
                Intent pwdIntent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(pwdIntent);
                break;
            case R.id.tv_about_we:
                Intent  intent = new Intent(this, AboutWeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_loginout:
                // Reads the stored flag afresh instead of the isLogin field, which changes only in
                // onResume, so this sees a logout done just before.
                if (SPUtils.getInstance("userinfor").getBoolean("isLogin",false)) {

                    final LoginOutDialog loginOutDialog = LoginOutDialog.getInstance().tag(this);
                    loginOutDialog.show();
                    // The confirm button closes the dialog first, then starts the logout request.
                    loginOutDialog.getConfimTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginOutDialog.dismiss();
                            loginoutfromnet();
                        }
                    });
                } else {
                    // When not logged in, the button opens the login screen and closes this one.
                    Intent intent2 = new Intent(this, LoginAppActivity.class);
                    startActivity(intent2);
                    finish();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            // The label is set straight to "0M" after clearing rather than measured again.
            case R.id.rl_cache:
                ToastUtils.showShort("缓存已清除");
                DataCleanManager.clearAllCache(this);
                bindingView.tvCache.setText("0M");
                break;
        }
    }

    /**
     * GET with a progress dialog; the response body is not inspected, and any success counts as
     * logged out.
     */
    private void loginoutfromnet() {
        OkGoUtils.getinstance(this).getWithDialog(HttpUtil.UserUrl.login_out_url, this, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String result, Call call, Response response) {
                super.onSuccessRaw(result, call, response);
                bindingView.tvModifypwd.setVisibility(View.GONE);
                bindingView.tvLine.setVisibility(View.GONE);
                // Clears the whole "userinfor" store, then removes "logindata" from the default
                // store as well.
                SPUtils.getInstance("userinfor").clear();
                ToastUtils.showShort("退出成功");
                SPUtils.getInstance().remove("logindata");
                // The uid and isLogin fields keep their old values until the next onResume, but
                // onClick reads the stored flag, so the next tap opens login.
                bindingView.tvLoginout.setText("登录");
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });
    }
}
