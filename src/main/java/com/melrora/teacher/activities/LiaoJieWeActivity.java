/*
 * Plays an introductory video: on create it fetches a LiaoJieWeBean, loads the video URL and
 * thumbnail into the video player view and starts playback automatically. Playback is released
 * when the screen pauses, and the back key is first offered to the player so that, for example,
 * leaving fullscreen does not close the screen.
 */
package com.melrora.teacher.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.LiaoJieWeBean;
import com.melrora.teacher.databinding.ActivityLiaojieweBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

public class LiaoJieWeActivity extends BaseActivity<ActivityLiaojieweBinding> {

    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liaojiewe);
        showContentView();
        initEvent();
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The fetch is started from here, so it runs once per creation.
        loadVideoDataFromNet();
    }

    private void loadVideoDataFromNet() {
        // The player stays hidden until a video URL arrives, and remains hidden if the request
        // fails.
        bindingView.jz.setVisibility(View.GONE);
        OkGoUtils.getinstance(this).getWithDialog(HttpUtil.MelroRa.liaojie_we, this, LiaoJieWeBean.class, new StringRequestCallBack<LiaoJieWeBean>() {
            @Override
            public void onSuccess(LiaoJieWeBean data, Response<String> response) {
                bindingView.jz.setVisibility(View.VISIBLE);
                bindingView.jz.setUp(data.getYouilu().getVideo()
                        , "了解我们", 0);
                Glide.with(LiaoJieWeActivity.this).load(data.getYouilu().getImg()).into(bindingView.jz.thumbImageView);
                // Fullscreen plays in landscape, and leaving fullscreen returns to portrait.
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                // Simulates a tap on the start button so playback begins without user action.
                bindingView.jz.startButton.performClick();
            }

            @Override
            public void onError(Response<String> response, String NetError) {
                super.onError(response, NetError);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players so the video stops when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press (returns true), the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
