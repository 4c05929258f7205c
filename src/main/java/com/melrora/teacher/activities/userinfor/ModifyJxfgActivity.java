/*
 * Edits up to three teaching-style tags kept under "tag_first", "tag_second" and "tag_third" in
 * the "userinfor" SPUtils store. initView fills the three fields from the cache, and the save
 * button posts them once the validation chain in modifyName accepts their order. All three trimmed
 * values are sent to the modify_userinfor endpoint, and only a successful response writes them
 * back to the cache and closes the screen. There is no text watcher here, so the save button's
 * visibility is never changed by this class.
 */
package com.melrora.teacher.activities.userinfor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityModifyjxfgBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改教学风格
 */

public class ModifyJxfgActivity extends BaseActivity<ActivityModifyjxfgBinding> {

    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyjxfg);
        showContentView();
        name = SPUtils.getInstance("userinfor").getString("name","");
        initView();
        initEvent();
    }

    private void initEvent() {

        bindingView.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyName();
            }
        });

        bindingView.tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void modifyName() {
        // Tags must be filled from the front: the first is required, and the third is allowed only
        // when the second is also filled. Traced: all three blank gives the "fill at least one"
        // toast, and a blank first with anything else gives the "first not filled" toast.
        if (TextUtils.isEmpty(bindingView.etFirst.getText().toString().trim())
                &&TextUtils.isEmpty(bindingView.etSecond.getText().toString().trim())
                &&TextUtils.isEmpty(bindingView.etThird.getText().toString().trim())){
            ToastUtils.showShort("至少填写一个哦");
            return;
        }else if (TextUtils.isEmpty(bindingView.etFirst.getText().toString().trim())){
            ToastUtils.showShort("第一个还没有填写哦");
            return;
        }else if (TextUtils.isEmpty(bindingView.etFirst.getText().toString().trim())
                &&!TextUtils.isEmpty(bindingView.etSecond.getText().toString().trim())){
            ToastUtils.showShort("第一个还没有填写哦");
            return;
        }else if ((TextUtils.isEmpty(bindingView.etFirst.getText().toString().trim())
                ||TextUtils.isEmpty(bindingView.etSecond.getText().toString().trim()))
                &&!TextUtils.isEmpty(bindingView.etThird.getText().toString().trim())){
            ToastUtils.showShort("请先填写前面的标签");
            return;
        }

        // All three keys are always sent, empty strings included, so clearing a later tag sends it
        // as blank rather than leaving it out.
        Map<String, String> map = new HashMap<>();
        map.put("tag_first",bindingView.etFirst.getText().toString().trim());
        map.put("tag_second",bindingView.etSecond.getText().toString().trim());
        map.put("tag_third",bindingView.etThird.getText().toString().trim());

        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.UserUrl.modify_userinfor,
                this, map, new StringRequestCallBack() {
                    @Override
                    public void onSuccessRaw(String s, Call call, Response response) {
                        super.onSuccessRaw(s, call, response);
                        ToastUtils.showShort("修改教学风格成功");
                        // The fields are read again when the callback runs, and the cache changes
                        // only after the server accepted the request.
                        SPUtils.getInstance("userinfor").put("tag_first",bindingView.etFirst.getText().toString().trim());
                        SPUtils.getInstance("userinfor").put("tag_second",bindingView.etSecond.getText().toString().trim());
                        SPUtils.getInstance("userinfor").put("tag_third",bindingView.etThird.getText().toString().trim());
                        finish();
                    }

                    @Override
                    public void onError(Response response, String msg) {
                        super.onError(response, msg);
                    }
                });
    }

    private void initView() {
        bindingView.tvTitle.setText("教学风格");
        // Missing cached tags default to "", leaving the field empty.
        bindingView.etFirst.setText(SPUtils.getInstance("userinfor").getString("tag_first",""));
        bindingView.etSecond.setText(SPUtils.getInstance("userinfor").getString("tag_second",""));
        bindingView.etThird.setText(SPUtils.getInstance("userinfor").getString("tag_third",""));
    }
}
