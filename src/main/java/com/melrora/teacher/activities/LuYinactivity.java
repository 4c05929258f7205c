/*
 * Records microphone audio into an AMR file in the app's files directory and hands the result to a
 * save dialog. The record button creates a Recoder and starts it, the stop button calls stopRecord
 * and shows the returned length as hh:mm:ss, and the complete button opens AudioRecodeDialog with
 * the path, name, teacher uid and duration. While recording, Recoder polls every 100 ms to refresh
 * the timer and stops itself after one hour. Recoder writes the activity's path, name and duration
 * fields directly, and each AudioFileSaveMessage from EventBus updates them and decides whether
 * onDestroy deletes the file.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityLuyinBinding;
import com.melrora.teacher.dialog.AudioRecodeDialog;
import com.melrora.teacher.messages.AudioFileSaveMessage;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuYinactivity extends BaseActivity<ActivityLuyinBinding> implements View.OnClickListener {
    /**
     * Name and path of the latest recording: startRecord sets them, and a save message replaces or
     * clears them.
     */
    private String oldfilename="";
    private boolean isdelete=false;//是否删除文件
    /**
     * Set only when a save message reports a file at filePath; onDestroy deletes it when isdelete
     * is true.
     */
    private File currentFile;
    private long total_time=0;
    private String teacher_uid;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyin);
        showContentView();
        initView();
        initEvent();
        EventBus.getDefault().register(this);
    }
    /**
     * Runs on the main thread for each AudioFileSaveMessage while registered between onCreate and
     * onDestroy. A null file resets the controls so only the record button shows; otherwise the
     * message's name and path become the current ones, and isdelete is set only when that path
     * equals filePath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void file_operate(AudioFileSaveMessage audioFileSaveMessage){

        if(audioFileSaveMessage.getFile()==null){
            bindingView.ivRecodForw.setVisibility(View.VISIBLE);
            bindingView.ivComplete.setVisibility(View.GONE);
            bindingView.ivPauseStop.setVisibility(View.GONE);
            bindingView.tvTime.setVisibility(View.GONE);
            oldfilename="";
            oldfilePath="";
        }else{
            oldfilename=audioFileSaveMessage.getCurrent_filename();
            oldfilePath=audioFileSaveMessage.getFile().getAbsolutePath();
            if(filePath.equals(oldfilePath)){//保存的是当前录音文件
                isdelete=true;
                currentFile=audioFileSaveMessage.getFile();
            }else {
                isdelete=false;
            }
        }
    }
    private int status=1;//1未就绪，2录制中，3录制完成
    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindingView.ivRecodForw.setOnClickListener(this);
        bindingView.ivLiebiao.setOnClickListener(this);
        bindingView.ivPauseStop.setOnClickListener(this);
        bindingView.ivComplete.setOnClickListener(this);
    }

    private void initView() {
        bindingView.ivPauseStop.setVisibility(View.GONE);
        bindingView.ivComplete.setVisibility(View.GONE);
        Intent intent = getIntent();
        if(intent!=null){
            teacher_uid = intent.getStringExtra("teacher_uid");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops an active recording so the recorder is released before the activity goes away;
        // stopRecord returns 0 at once when mMediaRecorder is null.
        if(recoder!=null){
            recoder.stopRecord();
        }
        if(isdelete){
            if(currentFile.exists()){
                currentFile.delete();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_liebiao:
                Intent intent=new Intent(LuYinactivity.this,AudioListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_recod_forw:
                    bindingView.ivRecodForw.setVisibility(View.GONE);
                    bindingView.tvTime.setVisibility(View.VISIBLE);
                    status=2;//录制中
                    // Each press builds a fresh Recoder, so every recording gets a new timestamped
                    // file and a new start time.
                    recoder=new Recoder();
                    recoder.startRecord();
                    bindingView.ivPauseStop.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_pause_stop:
                //结束录制
                if(recoder!=null){
                    total_time = recoder.stopRecord();
                    timeConvert(total_time);
                    status=3;
                    bindingView.ivPauseStop.setVisibility(View.GONE);
                    bindingView.ivComplete.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_complete:
                //保存

                if(recoder!=null){
                    // The dialog gets currentFile's path when a save message set one, and
                    // otherwise oldfilePath, together with oldfilename.
                    AudioRecodeDialog audioRecodeDialog = AudioRecodeDialog.getInstance();
                    AudioRecodeDialog tag = audioRecodeDialog.tag(LuYinactivity.this)
                            .setPath(currentFile!=null?currentFile.getAbsolutePath():oldfilePath,oldfilename);
                    tag.setTeacherUid(teacher_uid);
                    tag.setTimeLong(total_time+"");
                    tag.show();
                }

                break;
        }
    }

    private String filePath="";//录音的文件路径
    private String oldfilePath="";
    /**
     * Formats milliseconds as hh:mm:ss with zero padding, dropping whole days; for example
     * 3,725,000 ms gives hour 1, minute 2, second 5, shown as 01:02:05.
     */
    private void timeConvert(long total_time) {
        long hour = total_time%(24*3600*1000) % (24*3600*1000) / (3600*1000);
        long minute = total_time%(24*3600*1000)%(3600*1000) /(60 * 1000);
        long second = total_time%(24*3600*1000)%(3600*1000)%(60*1000) /(1000);
        bindingView.tvTime.setText((hour<10?"0"+hour:hour+"")+":"+(minute<10?"0"+minute:minute+"")+":"+(second<10?"0"+second:second+""));
    }
    Recoder recoder=null;

    /**
     * Inner class that reads and writes the activity's fields and views directly, so it exists
     * only inside this activity; its files go to getFilesDir, captured when the instance is
     * created.
     */
    public class Recoder{
        private static final String TAG = "Recoder";
        /**
         * One hour in milliseconds (3,600,000), used both as the recorder's max duration and as
         * the limit checked in updateMicStatus.
         */
        public static final int MAX_LENGTH=1000 * 60 * 60;// 最大录音时长1000*60*60;
        private MediaRecorder mMediaRecorder;
        private int delay = 100;
        private final Handler mHandler = new Handler();
        private Runnable mUpdateMicStatusTimer = new Runnable() {
            public void run() {
                updateMicStatus();
            }
        };
        private long startTime;
        private long endTime;
        private final File path=getFilesDir();
        /**
         * 开始录音
         */
        public void startRecord() {
            // 开始录音
            /* ①Initial：实例化MediaRecorder对象 */
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            try {
                /* ②setAudioSource/setVedioSource */
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
                /* ②设置音频文件的编码：AAC/AMR_NB/AMR_MB/Default 声音的（波形）的采样 */
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                /*
                 * ③准备 */
                oldfilename=""+System.currentTimeMillis();
                filePath=path.getAbsolutePath()+ File.separator+oldfilename+".amr";
                oldfilePath=filePath;
                mMediaRecorder.setOutputFile(filePath);
                mMediaRecorder.setMaxDuration(MAX_LENGTH);
                // prepare must follow all the set calls and precede start; an IOException or
                // IllegalStateException is only logged, leaving startTime at 0 and the timer loop
                // not started.
                mMediaRecorder.prepare();
                /*
                 * ④开始 */
                mMediaRecorder.start();
                /* 获取开始时间* */
                startTime = System.currentTimeMillis();
                updateMicStatus();
            } catch (IllegalStateException e) {
                Log.i(TAG,"IllegalStateException" + e.getMessage());
            } catch (IOException e) {
                Log.i(TAG,"IOException" + e.getMessage());
            }
        }

        /**
         * 停止录音
         * @return 录音时长（毫秒）
         */
        public long stopRecord() {

            if (mMediaRecorder == null)
                return 0L;
            endTime = System.currentTimeMillis();
            try{
                // stop throws a RuntimeException when the recorder has no valid data, for example
                // when stopped right after start; in that case the recorder is still reset and
                // released, and the partial file is deleted.
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                // Once filePath is cleared after a normal stop, a later reNameFile or cancelRecord
                // finds no file through it.
                filePath="";

            }catch (RuntimeException e){

                Log.d(TAG, "stopRecord: "+e.getMessage());
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                File file1=new File(filePath);
                if(file1.exists()){
                    file1.delete();
                }
                filePath="";

            }

            // startTime stays 0 when prepare or start failed; that recording has no length.
            return startTime == 0 ? 0L : endTime - startTime;
        }
        /**
         * 取消录音并删除录音文件
         */
        public void cancelRecord(){
            // Assumes a recorder is active, since mMediaRecorder is used without a null check; the
            // file at filePath is deleted whether or not stop succeeded.
            try{
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;

            }catch (RuntimeException e){
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            File file=new File(filePath);
            if(file.exists()){
                file.delete();
            }
            filePath="";
        }
        /**
         * 录音改名
         */
        public boolean reNameFile(String name){
            // Renames the file at filePath within the same directory to name plus .amr and returns
            // the result of renameTo; a missing file, including the empty filePath left by
            // stopRecord, shows a toast and returns false.
            File file=new File(filePath);
            if(file.exists()){
                return file.renameTo(new File(path.getAbsolutePath()+ File.separator+name+".amr"));
            }
            ToastUtils.showShort("命名失败");
            return false;
        }
        /**
         * getMaxAmplitude gives the peak since its previous call, and the elapsed time is
         * refreshed only when that peak is above 1. At MAX_LENGTH the recording stops with the
         * same state changes as the stop button, plus a toast. The runnable is reposted every 100
         * ms until stopRecord sets mMediaRecorder to null.
         */
        private void updateMicStatus() {

            if (mMediaRecorder != null) {
                double ratio = (double) mMediaRecorder.getMaxAmplitude();
                if(ratio>1){
                    long l = System.currentTimeMillis() - startTime;
                    if(l>=MAX_LENGTH){
                        total_time = stopRecord();
                        timeConvert(total_time);

                        status=3;
                        bindingView.ivPauseStop.setVisibility(View.GONE);
                        bindingView.ivComplete.setVisibility(View.VISIBLE);
                        ToastUtils.showShort("已达到最大时长");
                    }
                    timeConvert(l);

                }
                mHandler.postDelayed(mUpdateMicStatusTimer, delay);
            }
        }
    }
    /**
     * 格式化时间
     * @param time		时长（毫秒）
     */
    public static String formatDuring(long time) {
        long day= time/(24*60*60*1000);
        long time_day=time%(24*60*60*1000);
        long hour= time_day/(60 * 60 * 1000);
        long time_hour=time_day%(60 * 60 * 1000);
        long minute= time_hour/(60 * 1000);
        long time_minute=time_hour%(60 * 1000);
        long seconds= time_minute/1000;
        return day + " days " + hour + " hours " + minute + " minutes " + seconds + "seconds ";
    }
}
