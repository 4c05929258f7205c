/*
 * Feeds a ViewPager one page per course type from the list given at construction. The reference is
 * kept as given, so the count and titles follow that list. getItem builds a new
 * KeChengDetailFragment for each page and passes the type's keyword as an argument under
 * "keyword".
 */
package com.melrora.teacher.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrora.teacher.bean.MyCategoryClassBean;
import com.melrora.teacher.fragment.kecheng.KeChengDetailFragment;

import java.util.List;

/**
 * One KeChengDetailFragment page per course type, titled with the type's name.
 */
public class KeChengAdapter extends FragmentStatePagerAdapter {
    private final List<MyCategoryClassBean.TypesBean> types;

    public KeChengAdapter(FragmentManager fm, List<MyCategoryClassBean.TypesBean> types) {
        super(fm);
        this.types = types;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", types.get(position).getKeyword());
        KeChengDetailFragment fragment = new KeChengDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getName();
    }
}
