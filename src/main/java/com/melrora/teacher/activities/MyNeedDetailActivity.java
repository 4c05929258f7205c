/*
 * Shows one tutoring demand next to the student's own profile and lets the student delete it.
 * initView combines profile fields from the "userinfor" preferences with the demand that
 * MyNeedActivity passes as the "demand" Serializable extra. Delete sends the demand id to
 * HttpUtil.Student.my_need_delete; on success it posts EventBusUpdateSelectTeacherListMessage so
 * the list screen reloads, then closes this screen.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.EventBusUpdateSelectTeacherListMessage;
import com.melrora.teacher.bean.NeedBean;
import com.melrora.teacher.databinding.ActivityNeedetailBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import org.greenrobot.eventbus.EventBus;

public class MyNeedDetailActivity extends BaseActivity<ActivityNeedetailBinding> {

    /**
     * Null when the activity was started without the "demand" extra; deleteNeed checks for this
     * before sending anything.
     */
    private NeedBean.DemandsBean demand;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needetail);
        initView();
        initEvent();
        showContentView();


    }

    private void initEvent() {

        bindingView.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteNeed();
            }
        });
        bindingView.tvResetEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NeedBean.DemandsBean needBean = demand;


            }
        });


    }

    private void deleteNeed() {

        // Guards against a missing extra, so no request is sent without an id.
        if (demand == null) {

            ToastUtils.showShort("删除错误");
            return;

        } else {
            String id = demand.getId();
            // The id is appended as a query parameter, and the body is parsed as a plain Object
            // because only success matters here.
            OkGoUtils.getinstance(this).getWithDialog(HttpUtil.Student.my_need_delete + "?id=" + id, this, Object.class, new StringRequestCallBack<Object>() {
                @Override
                public void onSuccess(Object data, Response response) {
                    super.onSuccess(data, response);

                    // Lets the demand list reload without the deleted entry
                    EventBus.getDefault().post(new EventBusUpdateSelectTeacherListMessage());

                    // Closing only after success keeps the screen open, with its data, when the
                    // delete request fails.
                    finish();

                }

                @Override
                public void onError(Response response, String message) {
                    super.onError(response, message);
                }
            });

        }


    }

    private void initView() {

        SPUtils userinfor = SPUtils.getInstance("userinfor");
        String uid = userinfor.getString("uid", "");
        String avator = userinfor.getString("avator", "");
        String name1 = userinfor.getString("name", "");
        String phonenum = userinfor.getString("phonenum", "");
        String gradle = userinfor.getString("gradle", "");
        // Sex defaults to "1", so a profile with no stored value shows 男.
        String sex = userinfor.getString("sex", "1");


        Intent intent = getIntent();
        if (intent != null) {

            demand = (NeedBean.DemandsBean) intent.getSerializableExtra("demand");
            GlideImageLoader.getInstance().displayImgWiththumbnail(MyNeedDetailActivity.this, avator, bindingView.rivAvator, 0);
            bindingView.tvName.setText("姓名：" + name1);
            // For the student's own profile "1" means 男 and "0" means 女; any other value shows 不限.
            if ("1".equals(sex)) {


                bindingView.tvSex.setText("性别：" + "男");
            } else if ("0".equals(sex)) {
                bindingView.tvSex.setText("性别：" + "女");

            } else {
                bindingView.tvSex.setText("性别：" + "不限");
            }

            bindingView.tvGrade.setText("年级：" + gradle);
            // Without the demand extra only the profile is shown; delete then shows its toast.
            if (demand == null) {
                return;
            }
            bindingView.tvTedian.setText("性格特点：" + demand.getContent());
            // Teacher-sex codes match the list screen: "1" for male, "2" for female, and anything
            // else, including null, for no preference.
            String teacherSex = demand.getTeacherSex();
            if ("1".equals(teacherSex)) {
                bindingView.tvTeacherneed.setText("教师需求：男性教师" + "   " + demand.getTeacherExperience() + "    " + demand.getLessonNum() + "课时");


            } else if ("2".equals(teacherSex)) {

                bindingView.tvTeacherneed.setText("教师需求：女性教师" + "   " + demand.getTeacherExperience() + "    " + demand.getLessonNum() + "课时");
            } else {
                bindingView.tvTeacherneed.setText("教师需求：不限性别" + "   " + demand.getTeacherExperience() + "    " + demand.getLessonNum() + "课时");

            }
            // Only the start time follows the days, separated by three spaces; the end time is not
            // shown here.
            bindingView.tvClasstime.setText("上课时间：" + demand.getDays() + "   " + demand.getStartTime());
            // Unlike the list row, the price range has no unit suffix, so 100 and 200 display as
            // "费用区间：100-200".
            bindingView.tvPrice.setText("费用区间：" + demand.getLowPrice() + "-" + demand.getHighPrice());
        }


    }
}
