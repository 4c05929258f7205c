/*
 * Displays one image: takes the url and type extras from the launching Intent and passes them to
 * GlideImageLoader.displayImg for ivZoom.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityMyzoomBinding;
import com.melrora.teacher.utils.GlideImageLoader;

public class MyZoomImageViewActivity extends BaseActivity<ActivityMyzoomBinding> {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myzoom);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // type defaults to 1 when the extra is absent and is passed through unchanged.
            int type = intent.getIntExtra("type", 1);
            GlideImageLoader.getInstance().displayImg(this, url, bindingView.ivZoom, type);
        }
        showContentView();
    }

}
