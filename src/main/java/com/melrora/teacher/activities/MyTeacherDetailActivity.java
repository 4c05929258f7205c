/*
 * Shows one teacher's detail screen as a two-page ViewPager, with an AudioFragment on page 0 and a
 * PicFragment on page 1, both given the teacher_uid from the Intent. The RadioGroup and the pager
 * keep each other in step. Each page change also sets isLuYin, the header text and the audioPic
 * icon. Tapping audioPic reads isLuYin to choose between LuYinactivity and SendPicActivity,
 * passing teacher_uid. initView must run before initEvent so that the pager has its adapter when
 * the first button is checked.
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
import com.melrora.teacher.databinding.ActivityMyteacherdetailBinding;
import com.melrora.teacher.fragment.myteacherdetail.AudioFragment;
import com.melrora.teacher.fragment.myteacherdetail.PicFragment;

import java.util.ArrayList;

public class MyTeacherDetailActivity extends BaseActivity<ActivityMyteacherdetailBinding> {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ViewPageAdapter viewPageAdapter;
    /**
     * Read by the audioPic click handler at click time, so by then it holds whatever initView took
     * from the Intent.
     */
    private String teacher_uid = "";
    /**
     * Must agree with the page on screen. It starts true for page 0, is changed only in
     * onPageSelected, and decides the audioPic target.
     */
    private boolean isLuYin = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteacherdetail);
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
                // Any checked id other than rb_luyin moves the pager to page 1.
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
                // Re-checking an already checked RadioButton fires no listener, so this sync does
                // not loop back through setCurrentItem.
                if (position == 0) {
                    isLuYin = true;
                    bindingView.tvRecode.setText("最近录音");
                    // Relies on rgTop's first two children being RadioButtons in page order. Any
                    // other view type there throws ClassCastException.
                    RadioButton rb = (RadioButton) bindingView.rgTop.getChildAt(0);
                    rb.setChecked(true);
                    bindingView.audioPic.setImageResource(R.mipmap.luyin);
                } else {
                    isLuYin = false;
                    bindingView.tvRecode.setText("最近图片");
                    RadioButton rb = (RadioButton) bindingView.rgTop.getChildAt(1);
                    rb.setChecked(true);
                    bindingView.audioPic.setImageResource(R.mipmap.zhaoxiang01);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bindingView.audioPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, after a swipe to page 1, isLuYin is false, so a tap opens
                // SendPicActivity with the same teacher_uid.
                if (isLuYin) {
                    Intent intent = new Intent(MyTeacherDetailActivity.this, LuYinactivity.class);
                    intent.putExtra("teacher_uid", teacher_uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyTeacherDetailActivity.this, SendPicActivity.class);
                    intent.putExtra("teacher_uid", teacher_uid);
                    startActivity(intent);
                }
            }
        });
        // Done last, after the listeners exist, so this check passes through onCheckedChanged and
        // selects page 0.
        RadioButton rb = (RadioButton) bindingView.rgTop.getChildAt(0);
        rb.setChecked(true);
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // This is null if the extra is missing, replacing the empty-string default. That null
            // is then what the Bundle and the audioPic intents carry.
            teacher_uid = intent.getStringExtra("teacher_uid");
            String teacher_name = intent.getStringExtra("teacher_name");

            bindingView.tvTitle.setText(teacher_name);
        }


        Bundle bundle = new Bundle();
        // Both fragments share this Bundle and read the uid under "student_uid".
        bundle.putString("student_uid", teacher_uid);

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
            // Hands back the two prebuilt fragments. The order of the list defines the page order.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
