/*
 * Shows the support contact details: on create it fetches an AdvisorBean, writes phone, WeChat and
 * email into labels and keeps the bean for the click handlers. Tapping the phone opens the dialer,
 * and tapping WeChat copies the id to the clipboard; both do nothing until the fetch has
 * succeeded.
 */
package com.melrora.teacher.activities;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.AdvisorBean;
import com.melrora.teacher.databinding.ActivityKefuBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

public class KeFuActivity extends BaseActivity<ActivityKefuBinding> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        getDataFromNet();
        showContentView();
        initEvent();
    }

    private void getDataFromNet() {
        // The request runs with a progress dialog; on success the bean is stored before the labels
        // are filled, so the click handlers can use it.
        OkGoUtils.getinstance(this).getWithDialog(HttpUtil.UserUrl.kefu, this, AdvisorBean.class, new StringRequestCallBack<AdvisorBean>() {
            @Override
            public void onSuccess(AdvisorBean data, Response<String> response) {
                super.onSuccess(data, response);
                datadata = data;
                bindingView.tvPhone.setText("联系电话：" + data.getChannel().getMobile());
                bindingView.tvWeixin.setText("微信：" + data.getChannel().getWechat());
                bindingView.tvEmail.setText("邮箱: " + data.getChannel().getEmail());
            }

            @Override
            public void onError(Response response, String NetError) {
                super.onError(response, NetError);

            }
        });
    }

    /**
     * Null until the fetch succeeds, and it stays null if the request fails.
     */
    AdvisorBean datadata;

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bindingView.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contact data is not loaded yet or the request failed
                if (datadata == null) {
                    return;
                }
                callPhone(datadata.getChannel().getMobile());
            }
        });
        bindingView.tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the phone handler.
                if (datadata == null) {
                    return;
                }
                // Copies the WeChat id to the system clipboard and confirms with a toast.
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                manager.setText(datadata.getChannel().getWechat());
                ToastUtils.showShort("复制成功");
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, leaving the user to press call,
     * so no call permission is needed.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
