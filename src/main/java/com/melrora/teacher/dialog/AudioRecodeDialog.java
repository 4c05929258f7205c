/*
 * Shows a dialog that cannot be cancelled by an outside tap or the back key and lets the user
 * rename, upload or delete one recorded .amr file, then reports the outcome in an
 * AudioFileSaveMessage posted on EventBus. Callers chain getInstance(), tag(context), setPath(),
 * setTeacherUid() and setTimeLong() before show(), because show() inflates the view from the
 * stored context and fills the name field from setPath(). A single message object is changed in
 * place by setPath(), the rename, the delete and the upload success handler, and dismiss() posts
 * it in whatever state they left. An upload only starts after a successful rename, and it ends
 * with a save request carrying the file's URL.
 */
package com.melrora.teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.messages.AudioFileSaveMessage;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.OSSUtil;
import com.melrora.teacher.utils.oss.UploadListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AudioRecodeDialog {
    /**
     * Static, so the current Dialog is shared by every instance; each show() replaces it and
     * dismiss() clears it.
     */
    private static Dialog loadingDialog;
    private static AudioRecodeDialog commonDialog = null;
    private Context context;
    private String oldfilePath = "";
    private String name = "";
    private EditText et_name;
    /**
     * newfile holds the target of the last rename attempt, even a refused one; currentfile is what
     * delete and upload act on, first from setPath() and then from a successful rename.
     */
    private File newfile, currentfile;
    /**
     * Name without the .amr suffix; the rename looks up currentname + ".amr" under getFilesDir(),
     * so setPath() must receive the bare name.
     */
    private String currentname;
    /**
     * One message per instance, changed in place and posted by dismiss(); setPath() sets
     * isdelete=true and save=false and attaches the file and name.
     */
    AudioFileSaveMessage message = new AudioFileSaveMessage();
    private String teacher_uid = "";
    private String time = "";

    private AudioRecodeDialog() {
    }

    /**
     * Builds a new instance after dismiss() has set commonDialog to null, so the path, name, uid
     * and time from an earlier use are gone once a shown dialog is dismissed.
     */
    public static AudioRecodeDialog getInstance() {
        if (commonDialog == null) {
            synchronized (new Object()) {
                if (commonDialog == null) {
                    commonDialog = new AudioRecodeDialog();
                }
            }
        }
        return commonDialog;
    }

    /**
     * Must be called before show(); both view inflation and the isLiving() check use this context.
     */
    public AudioRecodeDialog tag(Context context) {
        this.context = context;
        return commonDialog;
    }

    private void initProgressDialog(Context context) {
        //获取dialog布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_save, null);
        //加载布局
        RelativeLayout dialogView = (RelativeLayout) view.findViewById(R.id.dialog_view);
        et_name = (EditText) dialogView.findViewById(R.id.et_name);

        AnimationUtils.loadAnimation(context, R.anim.dialog_common_load);

        //创建一个Dialog
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        //设置进出动画
        loadingDialog.getWindow().setWindowAnimations(R.style.common_loading_dialog);
        //设置点击外部不可取消dialog
        loadingDialog.setCanceledOnTouchOutside(false);
        //设置点击返回键不可以取消dialog
        loadingDialog.setCancelable(false);
        //设置内容
        loadingDialog.setContentView(dialogView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        // Back goes through dismiss(), which still posts the message, so listeners receive the
        // file and name left by setPath() or by the last successful rename.
        dialogView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialogView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-name check runs first, then the unchanged-name check, so
                // renameFile()'s own same-name toast is never reached from this button.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtils.showShort("文件名不能为空");
                    return;
                }
                if (et_name.getText().toString().trim().equals(currentname)) {
                    ToastUtils.showShort("请修改文件名");
                    return;
                }
                // Only a successful rename starts the upload; for a missing source or an existing
                // target renameFile() already showed a toast, so the user sees two messages.
                boolean isSuccess = reNameFile(currentname, et_name.getText().toString().trim());
                if (isSuccess) {
                    updateAudioData();
                } else {
                    ToastUtils.showShort("重命名失败");
                }
            }
        });
        dialogView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If delete() returns false nothing is shown and the dialog stays open.
                if (currentfile.exists()) {
                    if (currentfile.delete()) {
                        ToastUtils.showShort("删除成功");
                        // File and name are cleared so the posted message reports a deletion with
                        // nothing left to save.
                        message.setIsdelete(true);
                        message.setSave(false);
                        message.setFile(null);
                        message.setCurrent_filename("");
                        dismiss();
                    }
                } else {
                    ToastUtils.showShort("文件不存在");
                }
            }
        });
    }

    /**
     * Uploads currentfile, which is the renamed file by now, then saves its returned URL under the
     * new name; the CommonDialog progress dialog stays up until the save request ends or the
     * upload fails.
     */
    private void updateAudioData() {
        //显示Dialog
        final CommonDialog tag = CommonDialog.getInstance().tag(context);
        tag.setText("正在上传文件");
        tag.show();
        OSSUtil.getInstance().uploadHomeworkAudio(currentfile.getAbsolutePath(), new UploadListener() {
            @Override
            public void uploadSucc(String listUrl) {
                Map<String, String> params = new HashMap<>();
                // currentname already holds the new name, set by renameFile() before this upload
                // began.
                params.put("title", currentname);
                params.put("teacher_uid", teacher_uid);
                params.put("type", 1 + "");
                params.put("url", listUrl);
                params.put("sound_time", time);
                OkGoUtils.getinstance(context).postNoDialog(HttpUtil.Student.homeworks_save, this, Object.class, params, new StringRequestCallBack() {
                    @Override
                    public void onSuccess(Object bean, Response response) {
                        super.onSuccess(bean, response);
                        // Clearing file and name leaves isdelete=true and save=false from
                        // setPath(), and dismiss() then posts that state.
                        message.setFile(null);
                        message.setCurrent_filename("");
                        tag.dismiss();
                        ToastUtils.showShort("上传成功");
                        dismiss();
                    }

                    @Override
                    public void onError(Response response, String msg) {
                        // Only the progress dialog closes; this dialog stays open with the file
                        // already renamed, so pressing save again hits the unchanged-name check.
                        super.onError(response, msg);
                        tag.dismiss();
                    }
                });
            }

            @Override
            public void uploadFail(String fileKey) {
                // The renamed file stays renamed; only the progress dialog is closed.
                ToastUtils.showShort("上传失败");
                tag.dismiss();
            }

            @Override
            public void upLoading(long totalSize, long currentSize) {

            }
        });
    }

    /**
     * Points the dialog at an existing recording and resets the message for it; name serves both
     * as the field text and as the rename key.
     */
    public AudioRecodeDialog setPath(String filePath, String name) {
        this.oldfilePath = filePath;
        this.name = name;
        this.currentname = name;
        currentfile = new File(filePath);
        message.setIsdelete(true);
        message.setSave(false);
        message.setFile(currentfile);
        message.setCurrent_filename(currentname);
        return commonDialog;
    }


    /**
     * Each call inflates a new view and Dialog; the cursor goes to the end of the name, e.g. a
     * five-character name gives selection 5. A finishing Activity gets a built but unshown dialog.
     */
    public void show() {
        //初始化dialog
        this.initProgressDialog(context);
        //显示
        et_name.setText(this.name);
        et_name.setSelection(this.name.length());
        if (loadingDialog != null && isLiving(context)) {
            loadingDialog.show();
        }
    }

    //判断activity是否销毁
    private static boolean isLiving(Context context) {
        // Any non-Activity context counts as alive; an Activity counts only while it is not
        // finishing.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null) {
                return false;
            }
            if (activity.isFinishing()) {
                return false;
            }
        }

        return true;
    }

    /**
     * dialog消失
     */
    public void dismiss() {
        // The message is posted on every call, even when nothing is showing, while the fields
        // below are cleared only for a showing dialog.
        EventBus.getDefault().post(message);
        //当loadingDialog不为空，且对话框的状态为打开时
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            // With commonDialog cleared, the next getInstance() builds a fresh instance with a new
            // message.
            commonDialog = null;
            context = null;
        }
    }

    /**
     * 获取状态
     */
    public boolean isShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }


    /**
     * 在应用私有目录中重命名录音文件
     */
    public boolean reNameFile(String oldFullFileName, String newFullFileName) {
        // Always looks in the app's private files directory, whatever directory was passed to
        // setPath().
        return renameFile(context.getFilesDir().getAbsolutePath(), oldFullFileName, newFullFileName);
    }

    /**
     * 将 filePath 目录下的 .amr 文件从旧文件名（不含后缀）改为新文件名
     */
    public boolean renameFile(String filePath, String oldFullFileName, String newFullFileName) {
        // For example, renaming "a" to "b" moves <filesDir>/a.amr to <filesDir>/b.amr, provided
        // a.amr exists and b.amr does not.
        if (!oldFullFileName.equals(newFullFileName)) {
            File fileFrom = new File(filePath + "/" + oldFullFileName + ".amr");
            newfile = new File(filePath + "/" + newFullFileName + ".amr");
            if (!fileFrom.exists()) {
                ToastUtils.showShort("源文件找不到");
                return false;
            } else if (newfile.exists()) {
                ToastUtils.showShort("新文件已存在");
                return false;
            } else {
                // renameTo() reports failure by returning false, and no toast is shown for that
                // case here.
                if (fileFrom.renameTo(newfile)) {
                    // Only after the move succeeds do name, file and message switch to the new
                    // file, so a later delete or upload acts on it.
                    this.currentname = newFullFileName;
                    currentfile = newfile;
                    message.setFile(currentfile);
                    message.setCurrent_filename(currentname);
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            ToastUtils.showShort("新文件名和旧文件名相同...");
            return false;
        }
    }

    /**
     * Sent as teacher_uid in the save request; empty until set.
     */
    public void setTeacherUid(String teacherUid) {
        this.teacher_uid = teacherUid;
    }

    /**
     * Sent as sound_time in the save request; empty until set.
     */
    public void setTimeLong(String time) {
        this.time = time;
    }
}
