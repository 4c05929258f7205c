/*
 * Lets the user edit their graduating school, kept under "byyx" in the "userinfor" SPUtils store.
 * onCreate loads the cached value into name, initView shows it in the field, and only then
 * initEvent adds the text watcher, so filling the field does not reveal the save button. The
 * button appears once the trimmed text differs from name. Saving posts the trimmed text as
 * "university" to the modify_userinfor endpoint; only on success are name and the cached value
 * updated and the screen closed, while an error leaves the screen open with the text intact.
 */
package com.melrora.teacher.activities.userinfor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityModifynameBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改毕业院校
 */

public class ModifyGraduateActivity extends BaseActivity<ActivityModifynameBinding> {

    /**
     * Last value known to be saved; the watcher compares against it and the success callback
     * replaces it.
     */
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyname);
        showContentView();
        // Must be set before initEvent runs, since the watcher calls equals on it; the "" default
        // keeps it non-null.
        name = SPUtils.getInstance("userinfor").getString("byyx","");
        initView();
        initEvent();
    }

    private void initEvent() {
        bindingView.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comparison uses trimmed text, so with a cached "Abc", typing "Abc " keeps the
                // save button hidden.
                if (name.equals(s.toString().trim())){
                    bindingView.tvSave.setVisibility(View.GONE);
                }else {
                    bindingView.tvSave.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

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
        // Blank or whitespace-only input is refused with a toast before any request is sent.
        if (TextUtils.isEmpty(bindingView.etName.getText().toString().trim())){
            ToastUtils.showShort("请输入毕业院校");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("university",bindingView.etName.getText().toString().trim());

        OkGoUtils.getinstance(this).postWithDialog(HttpUtil.UserUrl.modify_userinfor,
                this, map, new StringRequestCallBack() {
                    @Override
                    public void onSuccessRaw(String s, Call call, Response response) {
                        super.onSuccessRaw(s, call, response);
                        ToastUtils.showShort("修改毕业院校成功");
                        // The new value is stored locally only after the server call succeeds, so
                        // a failed request leaves the old cached value in place.
                        name = bindingView.etName.getText().toString().trim();
                        SPUtils.getInstance("userinfor").put("byyx",name);
                        finish();
                    }

                    @Override
                    public void onError(Response response, String msg) {
                        super.onError(response, msg);
                    }
                });
    }

    private void initView() {
        // Hidden at start because the field is about to be filled with the unchanged cached value.
        bindingView.tvSave.setVisibility(View.GONE);
        bindingView.tvTitle.setText("毕业院校");
        bindingView.etName.setText(SPUtils.getInstance("userinfor").getString("byyx",""));
    }
}
