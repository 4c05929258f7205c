package com.melrora.teacher.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebViewClient;

import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityTermBinding;

/**
 * Shows a web page (banner, invite page) under the given title.
 */
public class TermActivity extends BaseActivity<ActivityTermBinding> {

    public static void startActivity(Activity activity, String url, String title) {
        startActivity(activity, url, title, false);
    }

    /**
     * The invite pages pass true; the page is shown the same way either way.
     */
    public static void startActivity(Activity activity, String url, String title, boolean isInvite) {
        Intent intent = new Intent(activity, TermActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);
        showContentView();
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindingView.tvTitle.setText(getIntent().getStringExtra("title"));
        bindingView.webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of handing the page to a browser.
        bindingView.webview.setWebViewClient(new WebViewClient());
        bindingView.webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
