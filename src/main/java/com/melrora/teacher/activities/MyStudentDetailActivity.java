/*
 * Shows one student's detail screen as a two-page ViewPager, with an AudioFragment on page 0 and a
 * PicFragment on page 1, both given the student_uid from the launching Intent. onCreate runs
 * initView before initEvent, so the pager already has its adapter when initEvent checks the first
 * radio button. The RadioGroup and the pager keep each other in step. A checked button moves the
 * pager, and a selected page checks the matching button and changes the header text.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.databinding.ActivityMystudentdetailBinding;
import com.melrora.teacher.fragment.myteacherdetail.AudioFragment;
import com.melrora.teacher.fragment.myteacherdetail.PicFragment;

import java.util.ArrayList;

public class MyStudentDetailActivity extends BaseActivity<ActivityMystudentdetailBinding> {

    /**
     * Fixed page list in pager order. The adapter indexes straight into it, so index 0 must stay
     * the audio page to match radio child 0.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ViewPageAdapter viewPageAdapter;
    private String student_uid = "";
    /**
     * Set in onPageSelected: true for page 0 and false for any other page. It starts true to match
     * the first page.
     */
    private boolean isLuYin = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystudentdetail);
        showContentView();
        initView();
        initEvent();
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bindingView.rgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_luyin selects page 1, so a third button added to
                // rgTop would also land on page 1.
                if (checkedId == R.id.rb_luyin) {
                    bindingView.vpMyteachers.setCurrentItem(0);
                } else {
                    bindingView.vpMyteachers.setCurrentItem(1);
                }
            }
        });
        bindingView.vpMyteachers.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a RadioButton that is already checked fires no listener, so this sync
                // back to rgTop does not bounce into another setCurrentItem call.
                if (position == 0) {
                    isLuYin = true;
                    bindingView.tvRecode.setText("最近录音");
                    // Assumes rgTop's first two children are RadioButtons in page order. Any other
                    // view type there throws ClassCastException.
                    RadioButton rb = (RadioButton) bindingView.rgTop.getChildAt(0);
                    rb.setChecked(true);
                } else {
                    isLuYin = false;
                    bindingView.tvRecode.setText("最近图片");
                    RadioButton rb = (RadioButton) bindingView.rgTop.getChildAt(1);
                    rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after both listeners are attached, so this first check goes through
        // onCheckedChanged and selects page 0.
        RadioButton rb = (RadioButton) bindingView.rgTop.getChildAt(0);
        rb.setChecked(true);
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the
            // empty-string default.
            student_uid = intent.getStringExtra("student_uid");
            String student_name = intent.getStringExtra("student_name");

            bindingView.tvTitle.setText(student_name);
        }


        // Built after the extras are read so that it carries the uid. Both fragments receive this
        // same Bundle instance.
        Bundle bundle = new Bundle();
        bundle.putString("student_uid", student_uid);

        AudioFragment audioFragment = new AudioFragment();
        audioFragment.setArguments(bundle);
        fragments.add(audioFragment);

        PicFragment picFragment = new PicFragment();
        picFragment.setArguments(bundle);
        fragments.add(picFragment);

        //适配器
        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        //设置适配器
        bindingView.vpMyteachers.setAdapter(viewPageAdapter);
    }


    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instances built in initView rather than creating new ones. After
            // initView, getCount is 2.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
