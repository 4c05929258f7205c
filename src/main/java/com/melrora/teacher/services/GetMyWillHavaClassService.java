package com.melrora.teacher.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.bean.WillGetClassBean;
import com.melrora.teacher.fragment.KeChengFragment;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

/**
 * The polling service: while started, asks for the teacher's next lessons at once and then every
 * 30 s, and tells KeChengFragment through a local broadcast ("iswill" true only with a lesson,
 * "willclass" the bean).
 */
public class GetMyWillHavaClassService extends Service {
    private static final long PERIOD = 30 * 1000;
    private final Handler handler = new Handler();
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            getWillClass();
            handler.postDelayed(this, PERIOD);
        }
    };

    private OkGoUtils okGoUtils;

    // Taken once: getinstance points OkGoUtils' dialog context at its caller, which must not
    // happen on every poll between another screen's request and its dialog.
    @Override
    public void onCreate() {
        super.onCreate();
        okGoUtils = OkGoUtils.getinstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(poll);
        handler.post(poll);
        return START_NOT_STICKY;
    }

    private void getWillClass() {
        okGoUtils.getNoDialog(HttpUtil.KeCheng.kecheng_will_get, this, WillGetClassBean.class, new StringRequestCallBack<WillGetClassBean>() {
            @Override
            public void onSuccess(WillGetClassBean data, Response<String> response) {
                boolean isWill = data.getLessons() != null && data.getLessons().size() > 0;
                Intent intent = new Intent(KeChengFragment.ACTION_TYPE_WILL_CLASS);
                intent.putExtra("iswill", isWill);
                intent.putExtra("willclass", data);
                LocalBroadcastManager.getInstance(GetMyWillHavaClassService.this).sendBroadcast(intent);
            }

            // No toast every 30 s (e.g. while logged out): the card is only hidden.
            @Override
            public void onError(Response<String> response, String errorMsg) {
                Intent intent = new Intent(KeChengFragment.ACTION_TYPE_WILL_CLASS);
                intent.putExtra("iswill", false);
                LocalBroadcastManager.getInstance(GetMyWillHavaClassService.this).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        okGoUtils.cancleRequest(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
