/*
 * Shows the installed version name, wires the header buttons and runs an update check on demand.
 * Tapping the update view starts a worker thread that GETs the app-version page under
 * HttpUtil.host, parses the body with Gson into an UpdateBean and passes its Android section back
 * to the UI thread. checkForUpdata then compares that entry's version_code with the installed
 * versionCode. If the remote code is higher it shows a non-cancelable dialog, with a negative
 * button only when the update is not forced; otherwise it shows a no-update toast. The positive
 * button hands the entry's download value to RoomClient.
 */
package com.melrora.teacher.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.eduhdsdk.message.RoomClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.UpdateBean;
import com.melrora.teacher.databinding.ActivityAboutweBinding;
import com.melrora.teacher.net.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutWeActivity extends BaseActivity<ActivityAboutweBinding> {

    /**
     * Set true once a newer version code is found, and set back to false when the user picks the
     * negative button.
     */
    boolean isupdate = false;
    /**
     * Built on the first newer-version result and reused afterwards, so a later check shows that
     * first dialog's message and buttons rather than a freshly built one.
     */
    private AlertDialog updateDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutwe);
        initView();
        initEvent();
        showContentView();
    }

    private void initView() {
        try {
            // versionName is the display string; the integer versionCode is what checkForUpdata
            // compares.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            bindingView.tvVersion.setText("示例学堂Android版" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bindingView.tvXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bindingView.tvWeixingongzhonghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("请打开微信，搜索示例学堂");
            }
        });

        bindingView.tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
    }

    private void checkUpdate() {
        // The request runs on a worker thread so the main thread does not block on the network;
        // the result is posted back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                BufferedReader in = null;
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(HttpUtil.host + "mob/appversion.html");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // With both timeouts at 8000 ms, an unreachable host ends in the catch after
                    // about 8 seconds for the connect, and a stalled read waits up to 8 seconds.
                    urlConnection.setConnectTimeout(8000);
                    urlConnection.setReadTimeout(8000);
                    InputStream inputStream = urlConnection.getInputStream();
                    in = new BufferedReader(new InputStreamReader(
                            inputStream));
                    StringBuilder response = new StringBuilder();
                    String str;
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Lines are joined without separators, which leaves valid JSON intact
                        // because line breaks between tokens are only whitespace.
                        while ((str = in.readLine()) != null) {
                            response.append(str);
                        }
                        String json = response.toString();
                        Gson gson = new Gson();
                        UpdateBean updateBean = gson.fromJson(json, UpdateBean.class);
                        // Only the Android section of the response is used, and the final local
                        // lets the UI runnable capture it.
                        final UpdateBean.AndroidBean android = updateBean.getAndroid();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // The user may have left the screen while the request ran.
                                if (!isFinishing()) {
                                    checkForUpdata(AboutWeActivity.this, android);
                                }

                            }

                        });
                    } else {

                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(AboutWeActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JsonSyntaxException e) {
                    // Malformed JSON gets the same network toast as other failures.
                    e.printStackTrace();
                    ToastUtils.showShort("网络连接失败,请检查网络");

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(AboutWeActivity.this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });

                } finally {
                    // The reader and the connection are released in finally, so they are freed on
                    // success, on a non-OK code and after any exception.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    public void checkForUpdata(final Activity activity, final UpdateBean.AndroidBean updatebean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.update_dialog_title));
        // Stays 0 if the package lookup fails, and then any positive remote version_code counts as
        // newer.
        int version = 0;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Integer codes are compared. For example, remote 12 against installed 11 shows the
        // dialog, while 11 against 11 falls through to the no-update toast.
        if (updatebean.getVersion_code() > version) {
            isupdate = true;
            String message;
            // A forced update gets no negative button, and because the dialog is not cancelable,
            // the update button is the only way to close it.
            if (updatebean.isForce()) {
                message = getString(R.string.find_new_version_fouce);
            } else {
                message = getString(R.string.find_new_version);
                builder.setNegativeButton(getString(R.string.update_dialog_negative_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                isupdate = false;
                                dialogInterface.dismiss();
                            }
                        });
            }

            builder.setMessage(message);

            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    RoomClient.getInstance().downLoadAppFromMelroRa(activity, updatebean.getDownload());
                    dialogInterface.dismiss();
                }
            });
            // setCancelable(false) also stops the back key and outside taps from dismissing it.
            if (updateDialog == null) {
                updateDialog = builder.create();
                updateDialog.setCancelable(false);
                updateDialog.setCanceledOnTouchOutside(false);
            }
            // The isShowing check keeps a repeated tap from calling show on a dialog that is
            // already on screen.
            if (updateDialog != null) {
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
            }
        } else {
            ToastUtils.showShort("暂无可用更新");
        }
    }
}
