/*
 * Home screen that keeps three fragments in fl_content and switches between them with three tab
 * TextViews. onCreate first looks up fragments already held by the FragmentManager under the tags
 * "0", "1" and "2", creates new ones for any that are missing, wires the tabs and selects tab 0.
 * setSelectPosition does each switch in one transaction and also sets the tab's selected state.
 */
package com.melrora.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityMainBinding;
import com.melrora.teacher.fragment.KeChengFragment;
import com.melrora.teacher.fragment.MeFragment;
import com.melrora.teacher.fragment.ZuoYeFragment;

/**
 * Home screen: course (0), students (1) and me (2) tabs. Each fragment is added the first time its
 * tab is chosen and afterwards only shown or hidden.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * An array index is both the tab position and the tag string its fragment is added under.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the restored fragments are found here and reused, so a
        // second instance is not added over the restored one.
        fragments[0] = fm.findFragmentByTag("0");
        fragments[1] = fm.findFragmentByTag("1");
        fragments[2] = fm.findFragmentByTag("2");
        if (fragments[0] == null) fragments[0] = new KeChengFragment();
        if (fragments[1] == null) fragments[1] = new ZuoYeFragment();
        if (fragments[2] == null) fragments[2] = new MeFragment();
        // The order must match the fragments array: index 0 is kecheng, 1 zuoye, 2 me.
        tabs = new TextView[]{bindingView.tvTabKecheng, bindingView.tvTabZuoye, bindingView.tvTabMe};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectPosition(position);
                }
            });
        }
        setSelectPosition(0);
        showContentView();
    }

    public void setSelectPosition(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // For example, choosing tab 1 for the first time adds fragment 1 with tag "1" and
            // hides fragment 0, while fragment 2 is skipped because it was never added.
            if (i == position) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.fl_content, fragments[i], String.valueOf(i));
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == position);
        }
        // commitNow runs the transaction synchronously, so isAdded already reflects it on the next
        // tap. Allowing state loss lets the commit run even after the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }
}
