/*
 * Shows the teacher's past lessons as tabs: a ViewPager backed by KeChengHistoryAdapter is linked
 * to the tab layout, and the adapter's type list is replaced when the history request succeeds.
 * Video played with the Jzvd player is tied to the activity lifecycle: back first goes to the
 * player, and pausing releases every video. onCreate starts the request before initView builds the
 * adapter, and the success callback relies on the adapter existing by the time it runs.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.jzvd.Jzvd;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.adapter.KeChengHistoryAdapter;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.HistoryClassBean;
import com.melrora.teacher.databinding.ActivityClasshistoryBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class ClassHistoryActivity extends BaseActivity<ActivityClasshistoryBinding> {

    /**
     * Empty until the response arrives. It is handed to the adapter at creation, and on success it
     * is replaced by the response's list, which is also passed through UpdateDate.
     */
    private List<HistoryClassBean.TypesBean> types = new ArrayList<>();
    private KeChengHistoryAdapter keChengHistoryAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classhistory);
        initData();
        initView();
        showContentView();
    }

    private void initData() {
        OkGoUtils.getinstance(ClassHistoryActivity.this).getNoDialog(HttpUtil.KeCheng.kecheng_myhistory, this, HistoryClassBean.class, new StringRequestCallBack<HistoryClassBean>() {
            @Override
            public void onSuccess(HistoryClassBean historyClassBean, Response response) {
                super.onSuccess(historyClassBean, response);
                types = historyClassBean.getTypes();
                keChengHistoryAdapter.UpdateDate(types);
            }

            @Override
            public void onError(Response response, String s) {
                super.onError(response, s);
            }
        });
    }

    private void initView() {
        // The adapter starts with the empty list, so no tabs appear until the request succeeds.
        keChengHistoryAdapter = new KeChengHistoryAdapter(getSupportFragmentManager(), types);
        bindingView.vp.setAdapter(keChengHistoryAdapter);
        // Tab titles and selection follow the ViewPager's adapter.
        bindingView.tlTit.setupWithViewPager(bindingView.vp);
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassHistoryActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, for example by leaving fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops any playing video when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
