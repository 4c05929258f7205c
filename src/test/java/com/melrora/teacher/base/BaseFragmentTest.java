package com.melrora.teacher.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.melrora.teacher.JobTestBase;
import com.melrora.teacher.MainActivity;
import com.melrora.teacher.R;
import com.melrora.teacher.net.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** BaseFragment's load-once: init() and loadData() run once when the views are made, not when MainActivity shows a tab again. */
public class BaseFragmentTest extends JobTestBase {

    @Test
    public void tabSwitchesAndResumesDoNotLoadAgain() throws Exception {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tv_tab_zuoye);
        final RecyclerView students = main.findViewById(R.id.rv_zuoye);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return students.getAdapter().getItemCount() == 3;
            }
        });
        RecyclerView.Adapter adapter = students.getAdapter();
        // Logged out on the server: from here a load of the students would be refused and empty the tab.
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(HttpUtil.UserUrl.login_out_url).build()).execute().close();

        click(main, R.id.tv_tab_kecheng);
        click(main, R.id.tv_tab_zuoye);
        main.setSelectPosition(0);
        main.setSelectPosition(1);
        controller.pause().stop().restart().start().resume();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertSame(adapter, students.getAdapter());
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.VISIBLE, students.getVisibility());
    }
}
