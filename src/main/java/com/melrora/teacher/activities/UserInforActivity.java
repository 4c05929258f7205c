/*
 * Shows and edits the user's profile: avatar, name, birthday, grade, graduate school and
 * teaching-style tags. Displayed values come from the "userinfor" SharedPreferences in onResume,
 * so edits saved there by the separate Modify* screens appear when the user returns. Birthday and
 * grade are chosen here from wheel pickers and posted to the modify_userinfor endpoint. The avatar
 * goes through the image picker, then an OSS upload, then the same endpoint. After each successful
 * post, the new value is written both to its view and to the preferences, so the next onResume
 * keeps showing it.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.activities.userinfor.ModifyGraduateActivity;
import com.melrora.teacher.activities.userinfor.ModifyJxfgActivity;
import com.melrora.teacher.activities.userinfor.ModifyNameActivity;
import com.melrora.teacher.activities.userinfor.ModifyZiWoJieShaoActivity;
import com.melrora.teacher.application.MyApplication;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityUserinforBinding;
import com.melrora.teacher.dialog.CommonDialog;
import com.melrora.teacher.dialog.ModifyAvatorDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;
import com.melrora.teacher.utils.OSSUtil;
import com.melrora.teacher.utils.oss.UploadListener;
import com.melrora.teacher.views.pickerview.builder.OptionsPickerBuilder;
import com.melrora.teacher.views.pickerview.builder.TimePickerBuilder;
import com.melrora.teacher.views.pickerview.listener.OnOptionsSelectListener;
import com.melrora.teacher.views.pickerview.listener.OnTimeSelectListener;
import com.melrora.teacher.views.pickerview.view.OptionsPickerView;
import com.melrora.teacher.views.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UserInforActivity extends BaseActivity<ActivityUserinforBinding> implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether the picker was opened straight into the
     * camera (12) or as a gallery (13); both results are handled the same way.
     */
    private static final int REQUEST_CODE_SELECT =12;
    private static final int IMAGE_PICKER =13;
    private TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfor);
        showContentView();
        initView();
        initEvent();
    }

    private void initEvent() {
        // Every profile row goes to the shared onClick switch below; the back arrow in initView
        // has its own listener.
        bindingView.rlModifyAvator.setOnClickListener(this);
        bindingView.rlName.setOnClickListener(this);
        bindingView.rlBirthday.setOnClickListener(this);
        bindingView.rlGradle.setOnClickListener(this);
        bindingView.rlBbyx.setOnClickListener(this);
        bindingView.rlZwms.setOnClickListener(this);
        bindingView.rlJxfg.setOnClickListener(this);
        bindingView.rlZsxg.setOnClickListener(this);
    }

    private void initView() {
        title = (TextView) getView(R.id.tv_title);
        title.setText("个人资料");
        getView(R.id.iv_search).setVisibility(View.GONE);
        getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshed on every resume rather than once in onCreate, so values saved to the
        // preferences by the Modify* screens show up on return; a missing key displays as an empty
        // string.
        super.onResume();
        bindingView.tvName.setText(SPUtils.getInstance("userinfor").getString("name",""));
        GlideImageLoader.getInstance().displayImgWithRound(this, SPUtils.getInstance("userinfor").getString("avator",""),bindingView.rivAvator,0);
        bindingView.tvBirthday.setText(SPUtils.getInstance("userinfor").getString("birthday",""));
        bindingView.tvGradle.setText(SPUtils.getInstance("userinfor").getString("gradle",""));
        bindingView.tvByyx.setText(SPUtils.getInstance("userinfor").getString("byyx",""));
        // Joins up to three style tags and adds a comma only after a non-empty first or second
        // tag; for example, first "A", an empty second and third "B" give "A,B".
        String fg = SPUtils.getInstance("userinfor").getString("tag_first", "") + (TextUtils.isEmpty(SPUtils.getInstance("userinfor").getString("tag_first", ""))?"":",") + SPUtils.getInstance("userinfor").getString("tag_second", "") + (TextUtils.isEmpty(SPUtils.getInstance("userinfor").getString("tag_second", ""))?"":",") + SPUtils.getInstance("userinfor").getString("tag_third", "");
        bindingView.tvFg.setText(fg);
    }

    @Override
    public void onClick(View v) {
        // Name, graduate school, self-introduction and teaching style open their own editing
        // screens, while avatar, birthday and grade are edited here through dialogs.
        switch (v.getId())
        {
            case R.id.rl_modify_avator:
                updateAvator();
                break;
            case R.id.rl_name:
                startActivity(new Intent(this, ModifyNameActivity.class));
                break;
            case R.id.rl_birthday:
                getbirthday();
                break;
            case R.id.rl_gradle:
                getClasss();
                break;
            case R.id.rl_bbyx:
                startActivity(new Intent(UserInforActivity.this, ModifyGraduateActivity.class));
                break;
            case R.id.rl_zwms:
                startActivity(new Intent(this, ModifyZiWoJieShaoActivity.class));
                break;
            case R.id.rl_jxfg:
                startActivity(new Intent(this, ModifyJxfgActivity.class));
                break;
            default:
                break;
        }
    }


    private void getbirthday() {
        // The picker opens on today's date but limits choices to the range set below.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 23 February 1993 and the end date is 28 March
        // 2020; the time of day is taken from the current moment.
        startDate.set(1993, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 2, 28);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Map<String,String> map = new HashMap<>();

                // Only the birthday field is sent, formatted as yyyy-MM-dd (for example
                // 2001-07-09), the same string that is later shown and stored.
                map.put("birthday",getTime(date));
                OkGoUtils.getinstance(UserInforActivity.this).postWithDialog(HttpUtil.UserUrl.modify_userinfor, UserInforActivity.this, map, new StringRequestCallBack(){
                    @Override
                    public void onSuccessRaw(String result, Call call, Response response) {
                        super.onSuccessRaw(result, call, response);
                        // The view and the "birthday" preference change only after the server
                        // accepts the update; on error nothing local changes.
                        bindingView.tvBirthday.setText(getTime(date));
                        ToastUtils.showShort("修改生日成功");
                        SPUtils.getInstance("userinfor").put("birthday",getTime(date));
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        super.onError(response, errorMsg);
                    }
                });
            }


        }).setDate(selectedDate)

                .setRangDate(startDate, endDate)
                .setTitleText("")
                .setContentTextSize(20)
                .isCenterLabel(true)
                .setDividerColor(Color.LTGRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(0xFFCCCCCC)
                .isCenterLabel(false)
                .setBackgroundId(0)
                .build();
        pvTime.show();
    }
    private void updateAvator()
    {
        // These settings are applied to the shared ImagePicker singleton and stay in effect for
        // later launches until changed: one image, single-select, cropped to 200×200.
        ImagePicker.getInstance().setSelectLimit(1);
        ImagePicker.getInstance().setCrop(true);
        ImagePicker.getInstance().setOutPutX(200);
        ImagePicker.getInstance().setOutPutY(200);
        ImagePicker.getInstance().setMultiMode(false);
        // The dialog offers two actions, and each one dismisses it after launching the picker.
        final ModifyAvatorDialog modifyAvatorDialog = ModifyAvatorDialog.getInstance().tag(this).show();
        modifyAvatorDialog.getPaiZhao().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(UserInforActivity.this, ImageGridActivity.class);
                // Opens the picker directly in camera mode; its result comes back under
                // REQUEST_CODE_SELECT.
                intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                modifyAvatorDialog.dismiss();
            }
        });
        modifyAvatorDialog.getSelectPic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the camera tile in the gallery view; the setting stays on the singleton,
                // and the camera path does not reset it.
                ImagePicker.getInstance().setShowCamera(false);//不显示拍照按钮
                Intent intent = new Intent(UserInforActivity.this, ImageGridActivity.class);


                intent.putExtra("crop",true);

                startActivityForResult(intent, IMAGE_PICKER);
                modifyAvatorDialog.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a finished pick with its own RESULT_CODE_ITEMS; any other result
        // code, such as a cancel, only shows the "cannot get photo" toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Takes the first item's trimmed path; an empty list yields "", which updatepic
                // rejects with a failure toast.
                String path = images.size() > 0 ? images.get(0).path.toString().trim() : "";
                updatepic(path);
            } else if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                String path = images.size() > 0 ? images.get(0).path.toString().trim() : "";

                updatepic(path);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "无法获取照片", Toast.LENGTH_SHORT).show();
        }

    }
    private void updatepic(String path) {
        if (TextUtils.isEmpty(path)){
            ToastUtils.showShort("上传失败");
            return;
        }
        // The progress dialog is dismissed on every outcome: server success, server error or
        // upload failure.
        final CommonDialog commonDialog = CommonDialog.getInstance().tag(this);
        commonDialog.setText("头像上传中");
        commonDialog.show();
        // Two stages: upload the file to OSS, then post the returned URL as headimg. The local
        // avatar changes only when both stages succeed.
        OSSUtil.getInstance().uploadAvator(path,new UploadListener() {
            @Override
            public void uploadSucc(String url) {
                Map<String,String> params = new HashMap<>();
                params.put("headimg",url);
                OkGoUtils.getinstance(UserInforActivity.this).postNoDialog(HttpUtil.UserUrl.modify_userinfor, UserInforActivity.this, params, new StringRequestCallBack(){
                    @Override
                    public void onSuccessRaw(String result, Call call, Response response) {
                        super.onSuccessRaw(result, call, response);
                        commonDialog.dismiss();
                        // The server receives the url value as returned by the upload, while the
                        // view and the "avator" preference get it prefixed with
                        // MyApplication.osshost and "/". That prefixed value is what onResume
                        // loads.
                        GlideImageLoader.getInstance().displayImgWithRound(UserInforActivity.this, MyApplication.osshost+"/"+url,bindingView.rivAvator,0);
                        ToastUtils.showShort("修改头像成功");
                        SPUtils.getInstance("userinfor").put("avator",MyApplication.osshost+"/"+url);
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        commonDialog.dismiss();
                        ToastUtils.showShort("修改头像失败");
                    }
                });
            }

            @Override
            public void uploadFail(String msg) {
                // Posts to the UI thread, so the toast and dialog are handled on the main thread
                // whichever thread delivers the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("修改头像失败了哦");
                        commonDialog.dismiss();
                    }
                });
            }

            @Override
            public void upLoading(long currentSize, long totalSize) {

            }
        });
    }

    public void getClasss() {
        // Filled after the picker is built but before setPicker. The listener reads it by index at
        // selection time, when the list is already complete.
        final List<String> items = new ArrayList<>();

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInforActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置


                Map<String,String> map = new HashMap<>();

                // options1 indexes the twelve grades, so 7 gives "初二". The request sends the key
                // grade, while the local preference key is gradle, which is the key onResume
                // reads.
                map.put("grade",items.get(options1));
                OkGoUtils.getinstance(UserInforActivity.this).postWithDialog(HttpUtil.UserUrl.modify_userinfor, UserInforActivity.this, map, new StringRequestCallBack(){
                    @Override
                    public void onSuccessRaw(String result, Call call, Response response) {
                        super.onSuccessRaw(result, call, response);
                        bindingView.tvGradle.setText(items.get(options1));
                        SPUtils.getInstance("userinfor").put("gradle",items.get(options1));
                        ToastUtils.showShort("修改年级成功");
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        super.onError(response, errorMsg);
                    }
                });


            }
        })

        .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(5)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(0xFFCCCCCC)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setBackgroundId(0) //设置外部遮罩颜色
                .build();


        items.add("一年级");
        items.add("二年级");
        items.add("三年级");
        items.add("四年级");
        items.add("五年级");
        items.add("六年级");
        items.add("初一");
        items.add("初二");
        items.add("初三");
        items.add("高一");
        items.add("高二");
        items.add("高三");
        // Loads the twelve grades into the wheel; with setSelectOptions(5) the wheel starts on
        // index 5, "六年级".
        pvOptions.setPicker(items);

        pvOptions.show();
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; it uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
