package com.melrora.teacher.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrora.teacher.R;
import com.melrora.teacher.databinding.FragmentBaseBinding;

/**
 * The child layout (setContent) goes inside fragment_base, behind its loading view. Each time the
 * views are made, init() then loadData() run once, before the first onResume; hosts that only
 * show and hide the fragment need nothing more. A tap on the error view calls onRefresh().
 */
public abstract class BaseFragment<SV extends ViewDataBinding> extends Fragment {
    protected SV bindingView;
    private FragmentBaseBinding mBaseBinding;

    public abstract int setContent();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_base, container, false);
        bindingView = DataBindingUtil.inflate(inflater, setContent(), mBaseBinding.container, false);
        mBaseBinding.container.addView(bindingView.getRoot());
        mBaseBinding.llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        return mBaseBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        loadData();
    }

    protected void init() {
    }

    protected void loadData() {
    }

    /**
     * Retry from the error view: the content comes back while the subclass loads it again.
     */
    protected void onRefresh() {
        showContentView();
    }

    protected void showContentView() {
        mBaseBinding.llLoading.setVisibility(View.GONE);
        mBaseBinding.llError.setVisibility(View.GONE);
        mBaseBinding.container.setVisibility(View.VISIBLE);
    }

    protected void showError() {
        mBaseBinding.llLoading.setVisibility(View.GONE);
        mBaseBinding.container.setVisibility(View.GONE);
        mBaseBinding.llError.setVisibility(View.VISIBLE);
    }
}
