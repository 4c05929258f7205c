/*
 * Shows a full-screen, swipeable series of guide images on the first launch and then hands off to
 * MainActivity. onCreate reads the "frist_start" flag from the default SPUtils store; when the
 * flag is already false it opens MainActivity and closes at once without inflating any layout.
 * Otherwise it sets up the pager with MyGuidAdapter, which builds one ImageView per entry of imgs,
 * and shows the start button only on the last page. The flag is cleared at the end of onCreate, so
 * the guide is shown once even if the user leaves before tapping the button.
 */
package com.melrora.teacher.activities.guid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.melrora.teacher.MainActivity;
import com.melrora.teacher.R;

/**
 * 引导页<br>
 * 只第一次启动程序的时候执行，点击开始app直接进入app
 */

public class GuidePageActivity extends AppCompatActivity {

    /**
     * Drawable ids shown one per page, in this order; getCount and the last-page test in
     * onPageSelected both derive from its length, so adding an id adds a page and moves the start
     * button to it.
     */
    private int[] imgs = {R.mipmap.qidongye1,R.mipmap.qidongye2
            ,R.mipmap.qidongye3};

    private ViewPager mvp;
    private Button startapp;

    public GuidePageActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the window is
        // configured before the first-start check.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The default of true means a missing key counts as a first launch.
        if (!SPUtils.getInstance().getBoolean("frist_start",true)){
            // goApp ignores its View argument, so null is accepted; the return keeps the layout
            // from being inflated for an activity that is already finishing.
            goApp(null);
            finish();
            return;
        }
        setContentView(R.layout.activity_guide_page);
        initView();
        initEvent();
        // The flag is written as soon as the guide is displayed, not when the start button is
        // pressed.
        firstStart();
    }

    private void initEvent() {
        // Selecting page 0 here happens before the listener is added, so the button's initial
        // visibility comes from the layout rather than from onPageSelected.
        mvp.setCurrentItem(0);
        mvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images only position 2 shows the button; swiping back to 0 or 1 hides
                // it again.
                if (position==imgs.length-1){
                    startapp.setVisibility(View.VISIBLE);
                }else {
                    startapp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mvp = (ViewPager)findViewById(R.id.guid_page);
        startapp = (Button)findViewById(R.id.start_app);
        mvp.setAdapter(new MyGuidAdapter());
    }

    /**
     * Takes a View so its signature fits a click handler; the argument is never read.
     */
    public void goApp(View view){
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * Static launcher for opening the guide from another activity.
     */
    public static void startActivity(Activity context){
        context.startActivity(new Intent(context,GuidePageActivity.class));
    }

    private void firstStart(){
        SPUtils.getInstance().put("frist_start",false);
    }

    class MyGuidAdapter extends PagerAdapter{

        public MyGuidAdapter() {
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView; FIT_XY stretches the image to fill the page without
            // keeping its aspect ratio.
            ImageView imageView = new ImageView(GuidePageActivity.this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imgs[position]);
            // The same view is added to the container and returned as the page key, which is what
            // lets isViewFromObject match it and destroyItem remove it.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view==object);
        }
    }
}
