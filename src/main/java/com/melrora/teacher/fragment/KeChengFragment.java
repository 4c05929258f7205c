/*
 * Shows the teacher's course categories as tabs and a card for the next lesson, with a live
 * countdown, notices and a button to enter that lesson's classroom. At init it reads the login
 * flags, starts GetMyWillHavaClassService and registers a local receiver for
 * ACTION_TYPE_WILL_CLASS. loadData, onRefresh and un-hiding fetch the categories into the
 * ViewPager. Each broadcast stores the lesson in willclass_data, which the countdown timer and the
 * join button then read. Joining fills map from that lesson and hands it to RoomClient, which
 * reports back through callBack and the MeetingNotify methods.
 */
package com.melrora.teacher.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eduhdsdk.interfaces.JoinmeetingCallBack;
import com.eduhdsdk.interfaces.MeetingNotify;
import com.eduhdsdk.message.RoomClient;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.MainActivity;
import com.melrora.teacher.R;
import com.melrora.teacher.activities.ClassCalendarActivity;
import com.melrora.teacher.activities.ClassHistoryActivity;
import com.melrora.teacher.activities.MyStudentsActivity;
import com.melrora.teacher.adapter.KeChengAdapter;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.MyCategoryClassBean;
import com.melrora.teacher.bean.WillGetClassBean;
import com.melrora.teacher.databinding.FragmentKechengBinding;
import com.melrora.teacher.dialog.CommonDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.services.GetMyWillHavaClassService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程Fragment
 */

public class KeChengFragment extends BaseFragment<FragmentKechengBinding> implements View.OnClickListener, JoinmeetingCallBack, MeetingNotify {
    /**
     * Created on each tap of tv_inclass and dismissed in callBack whatever the result code is.
     */
    private CommonDialog joinRoomDialog;
    private KeChengAdapter keChengAdapter;
    /**
     * Replaced by each successful category fetch and handed to a new KeChengAdapter.
     */
    private List<MyCategoryClassBean.TypesBean> types = new ArrayList<>();
    /**
     * Read from the "userinfor" preferences in init and again in onResume. It gates the calendar,
     * history and sign-up buttons but not the join button.
     */
    private boolean isLogin ;
    private String name ;
    private boolean isDiaShow = false;
    /**
     * Set only by MyWillHaveClassReceiver. The join button, callBack and each timer tick read the
     * first lesson from it, so they rely on an earlier broadcast with iswill true.
     */
    private WillGetClassBean willclass_data;
    /**
     * Created on the first broadcast of a lesson that has not started. It is cancelled in
     * onDestroy, or by its own task once the lesson starts.
     */
    private Timer timer;
    private LocalBroadcastManager localBroadcastManager;
    private MyWillHaveClassReceiver receiver;
    /**
     * Public so that senders can broadcast with the same action the receiver filters on.
     */
    public static final String ACTION_TYPE_WILL_CLASS = "action.type.will.class";
    @Override
    public int setContent() {
        return R.layout.fragment_kecheng;
    }

    /**
     * Starts in the empty state until getDataFromNet decides from the lesson count.
     */
    private void initView() {
        bindingView.llContent.setVisibility(View.GONE);
        bindingView.llEmpty.setVisibility(View.VISIBLE);
    }
    /**
     * Keeps the last join parameters so inputMeetingPassward can retry the join with only the
     * password changed.
     */
    private Map<String, Object> map = null;
    /**
     * Counts broadcasts for a lesson that has not started yet. The notice and the timer start only
     * when it goes from 0 to 1. Resetting it to 0 when a lesson starts lets the next lesson start
     * a fresh countdown.
     */
    private int index = 0;
    // Room id and start time of the lesson whose "已经开始上课了" notice has been sent.
    private String startedLesson = "";
    @Override
    public void onResume() {
        super.onResume();
        // Re-read on resume, so a login or logout done in another screen takes effect when the
        // user returns here.
        isLogin = SPUtils.getInstance("userinfor").getBoolean("isLogin",false);
        name = SPUtils.getInstance("userinfor").getString("name","");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        isLogin = SPUtils.getInstance("userinfor").getBoolean("isLogin",false);
        name = SPUtils.getInstance("userinfor").getString("name","");

        initView();
        initEvent();
        initBrocastReceiver();
        showContentView();
        try {
            // A failed registration is only logged, so the fragment still works, but join results
            // and room events would not reach this class.
            RoomClient.getInstance().regiestInterface(this, this);
        } catch (Exception e) {
            LogUtils.e("1111111", e.getMessage());
        }

    }

    private void initBrocastReceiver() {
        //先启动服务，再发送广播
        getActivity().startService(new Intent(getActivity(), GetMyWillHavaClassService.class));
        // LocalBroadcastManager delivers only broadcasts sent inside this process, on the main
        // thread.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new MyWillHaveClassReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TYPE_WILL_CLASS);
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null){
            if (receiver != null){
                localBroadcastManager.unregisterReceiver(receiver);
            }
        }
        // Stops the polling service together with the receiver so that nothing keeps producing
        // lesson broadcasts after the fragment is gone.
        getActivity().stopService(new Intent(getActivity(), GetMyWillHavaClassService.class));
        // The countdown's ticks call getActivity(), which is null once the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // While hidden, the service is stopped, so the card gets no new broadcasts. Showing the
        // fragment again restarts the service and refetches the categories.
        if (isHidden) {
            getActivity().stopService(new Intent(getActivity(), GetMyWillHavaClassService.class));

        } else {
        //获取自己即将上的课程
            getActivity().startService(new Intent(getActivity(), GetMyWillHavaClassService.class));
            getDataFromNet();
        }
    }

    @Override
    protected void loadData() {
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The fragment is passed as the request tag. On success, the tabs are rebuilt from types,
        // but the content or empty view depends only on whether getLessons() is empty. For
        // example, categories with zero lessons still get tabs, yet llEmpty is shown.
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.KeCheng.kecheng_catagory_get, this, MyCategoryClassBean.class, new StringRequestCallBack<MyCategoryClassBean>() {
            @Override
            public void onSuccess(MyCategoryClassBean bean, Response response) {
                super.onSuccess(bean, response);
                types = bean.getTypes();
                // A new adapter is built on every success, using the child fragment manager so the
                // tab pages belong to this fragment.
                keChengAdapter = new KeChengAdapter(getChildFragmentManager(), types);
                bindingView.vp.setAdapter(keChengAdapter);
                bindingView.tablayout.setupWithViewPager(bindingView.vp);
                if (bean.getLessons().size() > 0){
                    bindingView.llContent.setVisibility(View.VISIBLE);
                    bindingView.llEmpty.setVisibility(View.GONE);
                }else {
                    bindingView.llContent.setVisibility(View.GONE);
                    bindingView.llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response, String errorMessage) {
                super.onError(response, errorMessage);
                showError();
            }
        });
    }

    private void initEvent() {
        bindingView.ivCalendar.setOnClickListener(this);
        bindingView.tvHistory.setOnClickListener(this);
        bindingView.tvInclass.setOnClickListener(this);
        bindingView.tvBaoming.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch is keyed on the clicked view's id, as registered in initEvent.
        int id = v.getId();
        switch (id) {
            case R.id.iv_calendar:
                if (isLogin){
                    startActivity(new Intent(getActivity(), ClassCalendarActivity.class));
                }else {
                    ToastUtils.showShort("请先登录");
                }

                break;
            case R.id.tv_history:
                if (isLogin){
                    startActivity(new Intent(getActivity(), ClassHistoryActivity.class));
                }else {
                    ToastUtils.showShort("请先登录");
                }

                break;
                //报名
            case R.id.tv_baoming:
                if (isLogin){
                    startActivity(new Intent(getActivity(), MyStudentsActivity.class));
                }else {
                    ToastUtils.showShort("请先登录");
                    return;
                }


                break;
            case R.id.tv_inclass:
                // Not gated by isLogin, and it reads willclass_data directly, so the lesson card
                // must have been filled by a broadcast first.
                joinRoomDialog = CommonDialog.getInstance().tag(getActivity());
                joinRoomDialog.setText("正在进入入教室");
                joinRoomDialog.show();
                map = new HashMap<>();

                map.put("host", RoomClient.webServer);
                map.put("port", 80);
                map.put("serial", willclass_data.getLessons().get(0).getRoomid());
                map.put("nickname", name);
                map.put("clientType", "2");
                String teacher_id = willclass_data.getLessons().get(0).getTeacher_id();
                String uid = SPUtils.getInstance("userinfor").getString("uid","");
                // The role comes from comparing the stored uid with the lesson's teacher_id. A
                // match joins with userrole 0 and the chairman password. Anything else, including
                // an empty stored uid, joins with userrole 2 and the conference-user password.
                if (uid.equals(teacher_id)){
                    map.put("userrole", 0);
                    map.put("password", willclass_data.getLessons().get(0).getChairmanpwd());
                }else {
                    map.put("userrole", 2);
                    map.put("password", willclass_data.getLessons().get(0).getConfuserpwd());
                }

                // The result comes back asynchronously in callBack, which also closes
                // joinRoomDialog.
                RoomClient.getInstance().joinRoom(getActivity(), map);
                break;

            default:
                break;
        }
    }

    @Override
    public void callBack(int result) {
        if (joinRoomDialog != null) {
            joinRoomDialog.dismiss();
        }
        if (result == 0 || result == 100) { // 校验成功，加入到房间
            return;
        }
        if (result == 101) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_5005));
            return;
        }
        if (result == 4008) {

            inputMeetingPassward(getActivity(), R.string.checkmeeting_error_4008, willclass_data.getLessons().get(0).getRoomid(),1);
            return;
        }
        if (result == 4110) {
            inputMeetingPassward(getActivity(), R.string.checkmeeting_error_4110, willclass_data.getLessons().get(0).getRoomid(),0);
            return;
        }
        // 以下结果就是 出错 或 时间 并 提示 相关信息

        if (result == 4007) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_4007));
            return;
        }
        if (result == 3001) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_3001));
            return;
        }
        if (result == 3002) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_3002));
            return;
        }
        if (result == 3003) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_3003));
            return;
        }
        if (result == 4109) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_4109));
            return;
        }
        if (result == 4103) {
            errorTipDialog(getActivity(), getString(R.string.checkmeeting_error_4103));
            return;
        }

        if (result == 4012) {
            inputMeetingPassward(getActivity(), R.string.checkmeeting_error_4008, willclass_data.getLessons().get(0).getRoomid(),1);
            return;
        }
        if (result == -1 || result == 3) {
            errorTipDialog(getActivity(), getString(R.string.WaitingForNetwork));
            return;
        } else {
            errorTipDialog(getActivity(), getString(R.string.WaitingForNetwork) + "(" + result + ")");
        }

    }

    @Override
    public void onKickOut(int reason) {
        //互踢事件
        if (reason == RoomClient.Kickout_Repeat) {
            Toast.makeText(getActivity(),
                    getString(R.string.kick_out_tip), Toast.LENGTH_LONG).show();
        }
        //主席踢人
        if (reason == RoomClient.Kickout_ChairmanKickout) {
            Toast.makeText(getActivity(),
                    getString(R.string.chairman_kick_out), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onWarning(int warning) {
        if (warning == 1) {
            ToastUtils.showShort("视频打开失败请前往设置权限");
        }
        if (warning == 2) {
            ToastUtils.showShort("视频打开失败请前往设置权限");
        }

    }

    @Override
    public void onClassBegin() {
        Toast.makeText(getActivity(), getString(R.string.class_started),
                Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClassDismiss() {
        Toast.makeText(getActivity(), getString(R.string.class_closeed),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Of its parameters, only type is read, choosing which toast to show. If map is set, the
     * password is overwritten and joinRoom is called again with the otherwise unchanged parameters
     * from the last tap.
     */
    public void inputMeetingPassward(Activity mActivity, int messageid,
                                     String meetid,int type) {
        if (type == 0 ){
            ToastUtils.showShort("正在进入教室");
        }else
        if (type == 1){
            ToastUtils.showShort("进入教室失败");
        }

        if (map != null){
            map.put("password", "ROOM_PASSWORD_PLACEHOLDER");
            RoomClient.getInstance().joinRoom(getActivity(), map);
        }

    }
    /**
     * Shows one fixed toast, whatever message is passed.
     */
    public void errorTipDialog(Activity mActivity, String message) {
        ToastUtils.showShort("加入教室错误");
    }

    /**
     * An inner, non-static class, so it writes straight into this fragment's bindingView and
     * shared fields.
     */
    class MyWillHaveClassReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false and hides the card.
            boolean isWill = intent.getBooleanExtra("iswill", false);
            if (isWill) {
                //拿到即将上一节课广播
                bindingView.rlWillclass.setVisibility(View.VISIBLE);
                // Replaced on every broadcast. A running timer picks up the new lesson on its next
                // tick, because it re-reads this field.
                willclass_data = (WillGetClassBean) intent.getSerializableExtra("willclass");
                bindingView.kcName.setText(willclass_data.getLessons().get(0).getRoomname());
                bindingView.kcInfor.setText(willclass_data.getLessons().get(0).getStarttime() + " " + willclass_data.getLessons().get(0).getHour() + "课时");
                bindingView.tvUsername.setText("学生：" + willclass_data.getLessons().get(0).getUsername());

                //如果第一次进来就判断现在时间和那个即将上的时间对比，如果小于现在时间就证明已经开始上课了
                String starttime = willclass_data.getLessons().get(0).getStarttime();
                // Both times go through the same pattern, so the comparison works at one-second
                // precision in the device's time zone.
                String currentTime = getCurrentTime();

                // For example, a start of 10:30:00 and a current time of 10:25:30 give 270000 ms.
                long diff = getLongtime(starttime) - getLongtime(currentTime);

                // An unparseable starttime parses as 0, which gives a negative diff and is treated
                // as already started: the card says so, the first broadcast of that lesson sends the
                // "已经开始上课了" notice, and no countdown starts.
                if (diff <= 0) {
                    index = 0;
                    // onReceive already runs on the main thread here, so this Runnable runs
                    // immediately.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindingView.tvTime.setText("已开始上课");
                        }
                    });
                    // The key joins the roomid and the starttime. Repeated broadcasts for the same
                    // started lesson therefore send no second notice, while a different room or
                    // time does.
                    if (!startedLesson.equals(willclass_data.getLessons().get(0).getRoomid() + starttime)) {
                        startedLesson = willclass_data.getLessons().get(0).getRoomid() + starttime;
                        sendNotification("课程名:" + willclass_data.getLessons().get(0).getRoomname() + "已经开始上课了");
                    }
                    return;
                }


                // Later broadcasts for the same pending lesson only refresh the card text. The
                // single timer already running keeps the countdown.
                index += 1;
                if (index == 1) {
                    sendNotification("课程名:" + willclass_data.getLessons().get(0).getRoomname());

                    // A delay of 0 with a period of 1000 ms updates the label immediately and then
                    // every second on the Timer's own thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            String starttime = willclass_data.getLessons().get(0).getStarttime();
                            String currentTime = getCurrentTime();


                            long diff = getLongtime(starttime) - getLongtime(currentTime);
                            //得到秒
                            long fen = diff / 1000;
                            final long min = fen / 60;
                            final long miao = fen % 60;

                            // The timer stops itself here, so it sends the "已经开始上课了" notice
                            // exactly once, when the counted-down lesson starts.
                            if (diff <= 0) {
                                // TimerTask.cancel stops any further runs of this task, so this
                                // branch runs once per countdown.
                                cancel();
                                //停止running

                                index = 0;
                                //当时分秒都小于等于0
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindingView.tvTime.setText("已开始上课");
                                        //发送通常提醒用户上课
                                        startedLesson = willclass_data.getLessons().get(0).getRoomid() + starttime;
                                        sendNotification("课程名:" + willclass_data.getLessons().get(0).getRoomname() + "已经开始上课了");
                                    }
                                });

                            } else {
                                //更新UI返回主线程
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindingView.tvTime.setText("剩余时间:" + min + "分钟" + miao + "秒");

                                    }
                                });
                            }
                        }
                    }, 0, 1000);
                }
            } else {
                bindingView.rlWillclass.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getDataFromNet();
    }
    /**
     * Splits a time difference into hours, minutes and seconds, then prints them. Unlike the
     * countdown, the minutes here are taken modulo 60: fen 3725 gives 1 hour, 2 minutes and 5
     * seconds.
     */
    private void jishi() {
        String endTime = "2017-11-17 23:00:00";
        //本地时间
        String startTime = getCurrentTime();
        //计算时间差
        long diff = getLongtime(endTime) - getLongtime(startTime);

        //得到秒
        long fen = diff / 1000;

        //得到小时
        long hour = (fen / 60) / 60;
        //得到秒
        long miao = fen % 60;
        //得到分钟
        long min = fen / 60 % 60;

        System.out.println("时间间隔 " + hour + "小时" + min + "分钟" + miao + "秒");
    }

    /**
     * The string uses the device's default time zone and the same pattern getLongtime parses.
     */
    private String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    //获取毫秒为单位的时间
    public static long getLongtime(String strTime) {
        SimpleDateFormat bj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startLong = 0;
        try {
            startLong = bj.parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startLong;
    }

    private void sendNotification(String context) {
        // Each notice opens MainActivity when tapped and is removed once tapped, because
        // auto-cancel is set.
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        // Android 8.0 and later require a channel. Creating one with an id that already exists
        // leaves the existing channel in place, so calling this each time is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(getActivity())
                    .setContentIntent(pendingIntent)
                    .setChannelId("my_channel_01")
                    .setAutoCancel(true)
                    .setContentTitle("您有一节课程即将上课哦")
                    .setContentText(context)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setSmallIcon(R.mipmap.logo)
                    .build();

        } else {
            notification = new NotificationCompat.Builder(getActivity())
                    .setContentIntent(pendingIntent)
                    .setContentTitle("您有一节课程即将上课哦")
                    .setContentText(context)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setSmallIcon(R.mipmap.logo)
                    .build();

        }

        // A fixed id is used, so each new notice replaces the previous one rather than stacking.
        manager.notify(111123, notification);
    }


}
