/*
 * Runs a sign-up screen where the user picks a grade from a wheel picker and enters a nickname,
 * phone number, SMS code and password. The user can ask the server for a code, then submit the
 * form. Every field is read from the binding views at the moment of use as trimmed text; none of
 * it is cached in fields. performRegister runs isOK first and posts only when every field passes.
 * On a successful register response it passes the same phone and password to LoginUtils.login, so
 * the new account is signed in straight away.
 */
package com.melrora.teacher.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.RegisterBean;
import com.melrora.teacher.bean.ResultDataBean;
import com.melrora.teacher.databinding.ActivityRegisterBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.CountDownTimerUtils;
import com.melrora.teacher.utils.LoginUtils;
import com.melrora.teacher.utils.MyUtils;
import com.melrora.teacher.views.pickerview.builder.OptionsPickerBuilder;
import com.melrora.teacher.views.pickerview.listener.OnOptionsSelectListener;
import com.melrora.teacher.views.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding>{
    /**
     * Title bar views, found by id in initView and reused by initEvent.
     */
    private TextView mtitle;
    private ImageView mback;


    /**
     * initView must run before initEvent, because initEvent attaches a listener to mback, which
     * stays null until initView assigns it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initEvent();
        showContentView();
    }

    private void initEvent() {
        bindingView.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              performRegister();
            }
        });
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Repeats isOK's two phone checks so a code is only requested for a well-formed number;
        // either failing check returns before the countdown starts, leaving the button as it was.
        bindingView.tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(bindingView.etPhonenum.getText().toString().trim())){
                    ToastUtils.showShort("请输入手机号");
                    return ;
                }else if(!MyUtils.isMobileExact(bindingView.etPhonenum.getText().toString().trim())){
                    ToastUtils.showShort("手机号格式错误");
                    return ;
                }
                // 60000 ms total with a 1000 ms step, that is 60 one-second ticks, given the code
                // button itself.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(bindingView.tvCode, 60000, 1000);
                // The countdown starts before the request is sent, so it runs whether or not the
                // code request succeeds.
                countDownTimerUtils.start();
                sendCode();
            }
        });

    }

    /**
     * Sends only the trimmed phone number, with no progress dialog, and reports the outcome from
     * the raw JSON rather than a typed callback.
     */
    private void sendCode() {
        Map<String ,String >map = new HashMap<>();
        map.put("phone",bindingView.etPhonenum.getText().toString().trim());
        OkGoUtils.getinstance(this).postNoDialog(HttpUtil.UserUrl.getcode, this, map, new StringRequestCallBack() {
            @Override
            public void onSuccessRaw(String result, Call call, Response response) {
                super.onSuccessRaw(result, call, response);
                Gson gson = new Gson();
                // Gson returns null for an empty response body, which the next check turns into a
                // toast instead of a crash.
                ResultDataBean resultDataBean = gson.fromJson(result, ResultDataBean.class);
                if (resultDataBean == null) {
                    ToastUtils.showShort("网络异常");
                    return;
                }
                // A status of 1 is treated as success; any other status shows the server's own
                // alert text.
                if(resultDataBean.getStatus()==1){
                    ToastUtils.showShort("发送验证码成功");
                }else{
                    ToastUtils.showShort(resultDataBean.getAlert());
                }
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });

    }

    /**
     * Builds the register form from the six inputs; role is always sent as "2", and grade is the
     * picker label itself, for example "高一".
     */
    private void performRegister() {
        if(!isOK()){
            return;
        }
        Map< String, String> map1 = new HashMap<>();
        map1.put("grade",bindingView.etGetclass.getText().toString().trim());
        map1.put("username",bindingView.etNickname.getText().toString().trim());
        map1.put("phone",bindingView.etPhonenum.getText().toString().trim());
        map1.put("role","2");
        map1.put("code",bindingView.etCode.getText().toString().trim());
        map1.put("password",bindingView.etPwd.getText().toString().trim());
        // RegisterBean.class tells the call how to parse the reply; the parsed bean is not read in
        // onSuccess, reaching it is enough.
        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.UserUrl.register_url, this, RegisterBean.class, map1, new StringRequestCallBack<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean bean, Response response) {
                super.onSuccess(bean, response);
                ToastUtils.showShort("注册成功");
                ToastUtils.showShort("正在登陆");
                // Phone and password are read again when the response arrives, so login uses
                // whatever the fields hold at that moment.
                LoginUtils.login(bindingView.etPhonenum.getText().toString().trim(),bindingView.etPwd.getText().toString().trim(),RegisterActivity.this);
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });
    }

    /**
     * Checks run in order: grade, nickname, phone (empty, then format), code, password. The first
     * failure shows its toast and returns false, so one tap gives at most one message. Only
     * emptiness is checked for the code and the password.
     */
    private boolean isOK() {
        if(TextUtils.isEmpty(bindingView.etGetclass.getText().toString().trim())){
            ToastUtils.showShort("请选择年级");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etNickname.getText().toString().trim())){
            ToastUtils.showShort("请输入昵称");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etPhonenum.getText().toString().trim())){
            ToastUtils.showShort("请输入手机号");
            return false;
        }else if(!MyUtils.isMobileExact(bindingView.etPhonenum.getText().toString().trim())){
            ToastUtils.showShort("手机号格式错误");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etCode.getText().toString().trim())){
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        if(TextUtils.isEmpty(bindingView.etPwd.getText().toString().trim())){
            ToastUtils.showShort("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * Fills the shared title bar: back icon, the title text, and the search icon hidden with GONE
     * so it takes no space.
     */
    private void initView() {
        mback = getView(R.id.iv_back);
        mback.setImageResource(R.mipmap.back);
        mtitle = getView(R.id.tv_title);
        mtitle.setText("注册");
        View iv_search = getView(R.id.iv_search);
        iv_search.setVisibility(View.GONE);
    }

    /**
     * The public void (View) signature is the form Android requires for a layout android:onClick
     * handler.
     */
    public void getgrade(View view) {
        List<String> items = new ArrayList<>();
        // The listener holds items by reference, and items is filled after build but before show.
        // options1 therefore indexes the twelve labels below; for example options1 = 9 writes
        // "高一".
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                bindingView.etGetclass.setText(items.get(options1));
            }
        }) .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(5)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setBackgroundId(0x00000000)
                .build();
        // Twelve labels in picker order, index 0 to 11; setSelectOptions(5) above points at index
        // 5, "六年级".
        items.add("一年级");
        items.add("二年级");
        items.add("三年级");
        items.add("四年级");
        items.add("五年级");
        items.add("六年级");
        items.add("七年级");
        items.add("八年级");
        items.add("九年级");
        items.add("高一");
        items.add("高二");
        items.add("高三");

        // setPicker must come before show so the wheel has data when it appears.
        pvOptions.setPicker(items);
        pvOptions.show();
    }
}
