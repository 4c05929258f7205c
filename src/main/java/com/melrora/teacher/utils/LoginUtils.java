/*
 * Runs two requests in sequence: a login POST, then a GET of the profile, which starts only inside
 * the login's success callback and so goes out after the login has completed. Only a profile with
 * a uid fills the "userinfor" preferences and opens MainActivity. A null uid or a failed login
 * wipes those preferences, and the calling screen stays open.
 */
package com.melrora.teacher.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.MainActivity;
import com.melrora.teacher.bean.LoginBean;
import com.melrora.teacher.bean.MineBean;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in from any screen with the login screen's steps: login, then the profile ("mine") stored
 * in SP "userinfor", then MainActivity opens and the calling screen closes.
 */
public class LoginUtils {
    public static void login(String phone, String password, final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("from", "android");
        params.put("username", phone);
        params.put("password", password);
        // role "2" and from "android" are fixed values sent with every login.
        params.put("role", "2");
        OkGoUtils.getinstance(activity).postWithDialog(HttpUtil.UserUrl.login_url, activity, LoginBean.class, params, new StringRequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data, Response response) {
                super.onSuccess(data, response);
                ToastUtils.showShort("登陆成功");
                // The raw login body is stored under "logindata" in the default preferences,
                // separate from the "userinfor" file that the profile fills.
                SPUtils.getInstance().put("logindata", response.body().toString());
                OkGoUtils.getinstance(activity).getWithDialog(HttpUtil.UserUrl.mine, this, MineBean.class, new StringRequestCallBack<MineBean>() {
                    @Override
                    public void onSuccess(MineBean data, Response response) {
                        super.onSuccess(data, response);
                        // A profile without a uid is treated as having no session, so the whole
                        // "userinfor" file is cleared rather than left holding stale values.
                        if (data.getTeacher().getUid() == null) {
                            SPUtils.getInstance("userinfor").clear();
                        } else {
                            SPUtils instance = SPUtils.getInstance("userinfor");
                            instance.put("uid", data.getTeacher().getUid() + "");
                            // isLogin is written only in this branch, so the flag exists only
                            // after a uid has been received.
                            instance.put("isLogin", true);
                            instance.put("avator", data.getTeacher().getHeadimg());
                            instance.put("name", data.getTeacher().getName());
                            instance.put("phonenum", data.getTeacher().getMobile());
                            // Key names such as "gradle", "zwms", "byyx", "ss", "bs" and "ms" are
                            // stored exactly as written. A reader using any other spelling gets
                            // nothing.
                            instance.put("gradle", data.getTeacher().getGrade());
                            // Counters are Strings, and + "" stores a missing one as the text
                            // "null".
                            instance.put("ss", data.getStudentsum() + "");
                            instance.put("bs", data.getBeatsum() + "");
                            instance.put("ms", data.getMonthsum() + "");
                            instance.put("birthday", data.getTeacher().getBirthday());
                            instance.put("zwms", data.getTeacher().getDescription());
                            instance.put("byyx", data.getTeacher().getUniversity());
                            instance.put("tag_first", data.getTeacher().getTag_first());
                            instance.put("tag_second", data.getTeacher().getTag_second());
                            instance.put("tag_third", data.getTeacher().getTag_third());
                            // from is sent as the int 0. finish() then takes the calling screen
                            // off the back stack, so Back does not return to it.
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("from", 0);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
                // A failed login also wipes "userinfor", so no profile from an earlier session
                // stays stored.
                SPUtils.getInstance("userinfor").clear();
            }
        });
    }
}
