/*
 * Plays one audio clip, either a local recording path passed with code 1 or a homework item's
 * remote URL passed with code 2. init reads the intent, fills the header and calls
 * initMediaPlayer, whose prepared listener sets the seek bar range, shows the total time and
 * starts playback. A Handler loop that re-posts itself every 100 ms keeps the seek bar and
 * current-time label in step. current_status decides what the play button and the end of a seek
 * drag do, and going back releases the player and stops the loop.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.HomeWorkBean;
import com.melrora.teacher.databinding.ActivityAudioplayerBinding;

import java.io.File;
import java.io.IOException;

public class AudioPlayerActivity extends BaseActivity<ActivityAudioplayerBinding> {

    private MediaPlayer fileplayer;
    /**
     * Playback state: -1 not prepared or errored, 1 playing, 2 finished, 3 paused by the user.
     */
    private int current_status = -1;
    private String filename;
    /**
     * 1 means a local path in filename, 2 means a homework bean with a remote URL; any other value
     * leaves the player uncreated.
     */
    private int code = -1;
    private HomeWorkBean.HomeworksBean homebean;
    /**
     * Drives the 100 ms progress loop; its callbacks are removed on pause, on completion and on
     * back.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audioplayer);
        showContentView();
        init();
        initEvent();
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bindingView.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the screen closes, and the list screen rescans in onResume, so the
                // deleted file drops out.
                if (FileUtils.deleteFile(new File(filename))) {
                    onBackPressed();
                } else {
                    ToastUtils.showShort("删除失败");
                }
            }
        });

        bindingView.tvPausePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 2 and 3 resume the same way; for a completed player, MediaPlayer's start
                // plays again from the beginning.
                switch (current_status) {
                    case -1:
                        ToastUtils.showShort("播放失败");
                        break;
                    case 1:
                        fileplayer.pause();
                        // Stops the progress loop so the seek bar stays where playback paused.
                        mHandler.removeCallbacksAndMessages(null);
                        current_status = 3;
                        bindingView.tvPausePlayer.setImageResource(R.mipmap.play);
                        break;
                    case 2:
                        fileplayer.start();
                        updateMicStatus();
                        current_status = 1;
                        bindingView.tvPausePlayer.setImageResource(R.mipmap.pause);
                        break;
                    case 3:
                        fileplayer.start();
                        updateMicStatus();
                        current_status = 1;
                        bindingView.tvPausePlayer.setImageResource(R.mipmap.pause);
                        break;
                    default:
                }
            }
        });

        bindingView.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the max is the duration, so it goes straight
                // to seekTo. While playing it only seeks; when finished or paused it also resumes.
                if (current_status == 1) {
                    fileplayer.seekTo(seekBar.getProgress());
                } else if (current_status == 2) {
                    fileplayer.seekTo(seekBar.getProgress());
                    fileplayer.start();
                    updateMicStatus();
                    current_status = 1;
                    bindingView.tvPausePlayer.setImageResource(R.mipmap.pause);
                } else if (current_status == 3) {
                    fileplayer.seekTo(seekBar.getProgress());
                    fileplayer.start();
                    updateMicStatus();
                    current_status = 1;
                    bindingView.tvPausePlayer.setImageResource(R.mipmap.pause);
                }
            }
        });
    }

    private void init() {

        Intent intent = getIntent();
        if (intent != null) {
            code = intent.getIntExtra("code", -1);
            // A local path from the list screen; its size and its name without extension fill the
            // header.
            if (code == 1) {
                filename = intent.getStringExtra("filename");
                String size = FileUtils.getFileSize(filename);
                String name = FileUtils.getFileNameNoExtension(new File(filename));
                bindingView.tvTitle.setText(name);
                bindingView.tvDate.setText(size);
                initMediaPlayer();
            } else if (code == 2) {
                // A serialized homework bean supplies the header text, and the delete view is
                // hidden because there is no local file to remove.
                homebean = (HomeWorkBean.HomeworksBean) intent.getSerializableExtra("homebean");
                bindingView.tvTitle.setText(homebean.getTitle());
                bindingView.tvDate.setText(homebean.getCreate_at());
                bindingView.tvTotaltime.setText(homebean.getSound_time());
                bindingView.tvDelete.setVisibility(View.INVISIBLE);
                initMediaPlayer();
            }
        } else {
            // Without an intent there is nothing to play, so the screen closes.
            finish();
        }
    }

    private void initMediaPlayer() {

        fileplayer = new MediaPlayer();
        fileplayer.reset();
        try {
            // Local files are prepared synchronously; the remote URL uses prepareAsync so the
            // fetch does not block the main thread, and onPrepared starts playback when it is
            // ready.
            if (code == 1) {
                fileplayer.setDataSource(filename);
                fileplayer.prepare();
            } else {
                fileplayer.setDataSource(homebean.getUrl());
                fileplayer.prepareAsync();
            }
            fileplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    int totalTime = mediaPlayer.getDuration();
                    int currentTime = mediaPlayer.getCurrentPosition();
                    bindingView.sbProgress.setMax(totalTime);
                    bindingView.sbProgress.setProgress(currentTime);
                    // Zero-padded to two digits each. For example, a duration of 3,725,000 ms
                    // gives day 1, hour 2 and minute 5, shown as "01:02:05".
                    long day = totalTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    long hour = totalTime % (60 * 60 * 1000) / (60 * 1000);
                    long minute = totalTime % (60 * 1000) / 1000;
                    bindingView.tvTotaltime.setText((day < 10 ? ("0" + day) : (day + "")) + ":" + (hour < 10 ? ("0" + hour) : (hour + "")) + ":" + (minute < 10 ? ("0" + minute) : (minute + "")));
                    mediaPlayer.start();
                    current_status = 1;
                    updateMicStatus();
                }
            });
            fileplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Stopping the loop and moving to state 2 lets the next tap or seek start
                    // playback again.
                    mHandler.removeCallbacksAndMessages(null);
                    current_status = 2;
                    bindingView.tvPausePlayer.setImageResource(R.mipmap.play);
                }
            });

            fileplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    ToastUtils.showShort("出错了");
                    current_status = -1;
                    // Returning false makes MediaPlayer go on to call the completion listener.
                    return false;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateMicStatus() {

        // Returns early for a tick that arrives after onBackPressed has released and nulled the
        // player.
        if (fileplayer == null) {
            return;
        }
        int currentTime = fileplayer.getCurrentPosition();
        bindingView.sbProgress.setProgress(currentTime);
        timeConvert(currentTime);
        // Re-posts itself, so once started it runs every 100 ms until the Handler's callbacks are
        // removed.
        mHandler.postDelayed(mUpdateMicStatusTimer, 100);
    }

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Uses the same format as the total time. For example, 65,000 ms gives 0, 1 and 5, shown as
     * "00:01:05".
     */
    private void timeConvert(long time) {
        long day = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long hour = time % (60 * 60 * 1000) / (60 * 1000);
        long minute = time % (60 * 1000) / 1000;
        bindingView.tvCurrentTime.setText((day < 10 ? ("0" + day) : (day + "")) + ":" + (hour < 10 ? ("0" + hour) : (hour + "")) + ":" + (minute < 10 ? ("0" + minute) : (minute + "")));
    }

    @Override
    public void onBackPressed() {

        if (fileplayer != null) {
            // Released before super.onBackPressed so the native player is freed; nulling it makes
            // updateMicStatus return early.
            fileplayer.release();
            fileplayer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }
}
