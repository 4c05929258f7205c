/*
 * Shows a teacher's profile in a centred popup and leads from it to booking or sharing. One shared
 * instance lives in static fields. The needed order is getInstance(), tag(activity), show(), then
 * setTeacherData(), because setTeacherData() only fills views once show() has built the layout.
 * The trial button closes this popup and opens TeacherOrderDialog with the same context and
 * teacher bean. The share button draws the avatar view into a JPEG in app storage and passes it,
 * with text and links, to the OnekeyShare panel.
 */
package com.melrora.teacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.blankj.utilcode.util.ConvertUtils;
import com.melrora.teacher.R;
import com.melrora.teacher.bean.TeachersBean;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.utils.GlideImageLoader;
import com.melrora.teacher.views.RatingBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 教师详情
 */

public class TeacherDialog {
    /**
     * The single shared instance; dismiss() and the cancel listener set it back to null.
     */
    private static TeacherDialog commonDialog;
    private static Dialog loadingDialog;
    /**
     * Read by showShare() for the file path and the share panel; dismiss() sets it to null.
     */
    private Activity context;
    private LinearLayout layout;
    /**
     * Kept after setTeacherData() so the booking and share handlers can read it; closing does not
     * clear it.
     */
    TeachersBean teacher_Bean;
    /**
     * Filled by setTeacherData(); showShare() reads these views back to reuse the rating text and
     * introduction in the shared message.
     */
    private TextView des;
    private TextView tv_like;
    private View view;

    private TeacherDialog() {
    }

    public static TeacherDialog getInstance() {
        if (commonDialog == null) {
            Object lock = new Object();
            synchronized (lock) {
                if (commonDialog == null) {
                    commonDialog = new TeacherDialog();
                }
            }
        }
        return commonDialog;
    }

    //上下文
    public TeacherDialog tag(Activity context) {
        this.context = context;
        return commonDialog;
    }


    private void initProgressDialog(final Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_teacher, null);
        layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        // Declared final so the share handler can draw this view into a bitmap later.
        final View  avatarView = view.findViewById(R.id.iv_avator);
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.getWindow().setWindowAnimations(R.style.teacher_dialog); //添加动画
        // 是否可以按“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        // A tap outside or the back key closes it without dismiss(); drop the static state then too.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Stops the cancel of an older Dialog from clearing state that now belongs to a
                // newer one.
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                    commonDialog = null;
                    TeacherDialog.this.context = null;
                }
            }
        });
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        View close = view.findViewById(R.id.iv_close);

        close.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 TeacherDialog.this.dismiss();
             }
         });


        View commit = layout.findViewById(R.id.tv_test);
        commit.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                // The context passed on below is this method's final parameter, not the field, so
                // it stays set even though dismiss() nulls the field first.
                TeacherDialog.this.dismiss();
                 TeacherOrderDialog taecherOrderDialog = TeacherOrderDialog.getInstance().tag(context);
                 taecherOrderDialog.show();
                 taecherOrderDialog.setTeacherData(teacher_Bean);
             }
         });

        View share = layout.findViewById(R.id.iv_share);
        share.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Sharing runs before dismiss() because showShare() uses the context field, which
                 // dismiss() sets to null.
                 showShare(avatarView);
                 TeacherDialog.this.dismiss();
             }
         });
    }

    public void show() {
        initProgressDialog(context);
        // With a null context or a finishing Activity, nothing is shown, and isShowing() returns
        // false.
        if (loadingDialog != null && isLiving(context)) {
            loadingDialog.show();
            Window dialogWindow = loadingDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);      //设置位置
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // Fixed at 280 x 390 dp; for example, 840 x 1170 px at density 3.
            lp.width = ConvertUtils.dp2px(280);
            lp.height = ConvertUtils.dp2px(390);
            dialogWindow.setAttributes(lp);
        }

    }


    /**
     * 判断Activity是否仍可用
     *
     * @return true:可用 false:为空或正在关闭
     */
    private static boolean isLiving(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null) {
                return false;
            }
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        // Only a popup that is showing clears the shared state; a cancelled one is cleared by its
        // cancel listener instead.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            commonDialog = null;
            context = null;

        }
    }

    //判断是否在显示
    public boolean isShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }

        return false;
    }

    /**
     * The bean is stored even when layout is null, so the handlers still get it; the views are
     * only filled once show() has inflated the layout.
     */
    public void setTeacherData(TeachersBean teacherBean) {
        this.teacher_Bean = teacherBean;
        if(layout == null){
            return;
        }
        ImageView avatar = (ImageView) layout.findViewById(R.id.iv_avator);
        TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
        tv_like = (TextView) layout.findViewById(R.id.tv_like);
        RatingBar rb_like = (RatingBar) layout.findViewById(R.id.rb_like);

        TextView lesson = (TextView) layout.findViewById(R.id.tv_main_lesson);
        TextView biye = (TextView) layout.findViewById(R.id.tv_biyeyuanxiao);
        TextView experience = (TextView) layout.findViewById(R.id.tv_experience);
        des = (TextView) layout.findViewById(R.id.des);
        des.setMovementMethod(ScrollingMovementMethod.getInstance());
        lesson.setText("主讲课程：" + teacherBean.getLesson());
        biye.setText("毕业院校：" + teacherBean.getUniversity());
        experience.setText("教学经验：" + teacherBean.getExperience());
        des.setText(Html.fromHtml("<b>自我介绍:</b>" + teacherBean.getDescription()));
        GlideImageLoader.getInstance().displayImgWithRoundradiusAndthumbnail(context,teacherBean.getHeadimg(), avatar, 0, 100);
        tv_name.setText(teacherBean.getName());
        int rating = teacherBean.getRating();
        // The star bar gets one more than the rating; for example, rating 3 gives setStar(4) and
        // the text 好评率95.5%.
        rb_like.setStar(rating + 1);
        // For ratings outside 1 to 5, tv_like keeps whatever text the layout gave it, and
        // showShare() then uses that text.
        switch (rating){
            case 1:
                tv_like.setText("好评率90%");
                break;
            case 2:
                tv_like.setText("好评率92.5%");
                break;
            case 3:
                tv_like.setText("好评率95.5%");
                break;
            case 4:
                tv_like.setText("好评率99.8%");
                break;
            case 5:
                tv_like.setText("好评率100%");
                break;
        }

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

    }

    private void showShare(View view) {

        // If the capture throws, bitmap stays null. The compress call below then throws inside the
        // next try, that exception is caught, and the share still goes ahead.
        Bitmap bitmap = null;

        try {
            bitmap = captureView(view);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        File file = null;

        try{
            // A fixed name in the app's private files directory, so each share overwrites the
            // previous image.
            file = context.getFileStreamPath("testclass");
            FileOutputStream fos = new FileOutputStream(file);
            // 100 is the highest JPEG quality setting; the stream is flushed and closed only when
            // compress returns normally.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("欢迎试听" + teacher_Bean.getName() + (teacher_Bean.getName().contains("老师") ? "的课程" : "老师的课程"));

        // The title and text add 老师 unless the name already contains it. Both links carry the
        // teacher uid as a query parameter; for example, uid 42 gives testclass?uid=42.
        oks.setTitleUrl(HttpUtil.GuDingUrl.testclass + "?uid=" + teacher_Bean.getUid());

        // 分享文本
        oks.setText(teacher_Bean.getName() + (teacher_Bean.getName().contains("老师") ? "的课程" : "老师的课程") + tv_like.getText().toString().trim() + "获得众多学员的一致好评\n" + des.getText().toString().trim());
        // 本地图片路径
        oks.setImagePath(file == null ? "" : file.getAbsolutePath());
        // 分享链接
        oks.setUrl(HttpUtil.GuDingUrl.testclass + "?uid=" + teacher_Bean.getUid());

        // 对这条分享的评论
        oks.setComment("");
        // 分享此内容的网站名称
        oks.setSite("示例课堂");
        // 分享此内容的网站地址
        oks.setSiteUrl(HttpUtil.GuDingUrl.testclass);

        //监听分享的操作，各种回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Opens the share panel on the context field, so this must run while the field is still
        // set.
        oks.show(context);
    }


    /**
     * Scales each axis by its own factor, so the aspect ratio is not kept; for example, a 200 x
     * 100 bitmap with targets 100 and 100 gets factors 0.5 and 1.0 and comes back 100 x 100.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    public static Bitmap captureView(View view) throws Throwable {
        // Uses the view's current laid-out size; if the width or height is zero, createBitmap
        // throws, and showShare() catches that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888); //根据报告的view大小创建位图
        Canvas canvas = new Canvas(bitmap);//创建画布
        canvas.drawColor(Color.WHITE); //画布背景设置为白色
        view.draw(canvas);
        return  bitmap;
    }



}
