/*
 * Base for every screen: setContentView inflates activity_base, inflates the screen's own layout
 * into its container, attaches it and installs the base root. bindingView gives subclasses their
 * typed binding, and the content stays hidden behind the loading view until showContentView swaps
 * the two. setContentView must run first, because both bindings are null before it.
 */
package com.melrora.teacher.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melrora.teacher.R;
import com.melrora.teacher.databinding.ActivityBaseBinding;

/**
 * Every screen's layout goes inside activity_base, behind its loading view until the screen calls
 * showContentView().
 */
public class BaseActivity<SV extends ViewDataBinding> extends AppCompatActivity {
    protected SV bindingView;
    private ActivityBaseBinding mBaseBinding;

    @Override
    public void setContentView(int layoutResID) {
        mBaseBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_base, null, false);
        // The container is passed as parent so the layout params are built for it, but attach is
        // false and the view is added on the next line.
        bindingView = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, mBaseBinding.container, false);
        mBaseBinding.container.addView(bindingView.getRoot());
        super.setContentView(mBaseBinding.getRoot());
    }

    public void showContentView() {
        mBaseBinding.llLoading.setVisibility(View.GONE);
        mBaseBinding.container.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Unchecked cast: asking for the wrong T fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }
}
