/*
 * Shows the static new-user help layout; its only behavior is the back arrow.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityNewuserHelpBinding;

public class newUserHelpActivity extends BaseActivity<ActivityNewuserHelpBinding> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuser_help);
        showContentView();
        initEvent();
    }

    /**
     * The back arrow calls onBackPressed, so it behaves exactly like the system back button and
     * simply closes this screen.
     */
    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
