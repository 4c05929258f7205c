/*
 * Feeds a ViewPager one KeChengHistoryFragment per history type. Because the list can be empty or
 * stale when the pager is built, UpdateDate swaps in a new list later. Each page gets its type's
 * keyword as an argument, and its title comes from the type's name.
 */
package com.melrora.teacher.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melrora.teacher.bean.HistoryClassBean;
import com.melrora.teacher.fragment.kecheng.KeChengHistoryFragment;

import java.util.List;

/**
 * One KeChengHistoryFragment page per history type, titled with the type's name. The types can
 * arrive after the pager is set up, through UpdateDate.
 */
public class KeChengHistoryAdapter extends FragmentStatePagerAdapter {
    private List<HistoryClassBean.TypesBean> types;

    public KeChengHistoryAdapter(FragmentManager fm, List<HistoryClassBean.TypesBean> types) {
        super(fm);
        this.types = types;
    }

    /**
     * Replaces the list and notifies the pager. The default getItemPosition in PagerAdapter
     * returns POSITION_UNCHANGED, so pages that already exist keep their fragments, and only the
     * count, the titles and new pages change.
     */
    public void UpdateDate(List<HistoryClassBean.TypesBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Bundle keys are case-sensitive; this adapter uses "Keyword", where KeChengAdapter uses
        // "keyword".
        bundle.putString("Keyword", types.get(position).getKeyword());
        KeChengHistoryFragment fragment = new KeChengHistoryFragment();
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
