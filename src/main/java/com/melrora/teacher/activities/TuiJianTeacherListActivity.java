/*
 * Shows the teachers recommended for one demand. onCreate wires the back arrow and the list
 * through initEvent, then getData requests the list with the "id" extra as a query parameter. On
 * success the teachers field is replaced and the adapter refreshed. The adapter reads the outer
 * teachers field on every call, so replacing the field is enough to change the rows.
 */
package com.melrora.teacher.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.MyTeacherBean;
import com.melrora.teacher.databinding.ActivityTuijianTeacherBinding;
import com.melrora.teacher.dialog.TeacherDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the teachers recommended for the demand whose id comes in the "id" extra. A row opens the
 * teacher's card (TeacherDialog), from which a trial lesson is booked.
 */
public class TuiJianTeacherListActivity extends BaseActivity<ActivityTuijianTeacherBinding> {

    private TeacherAdapter teacherAdapter;
    /**
     * Starts empty, so the list shows no rows until the response arrives; the response replaces
     * this list rather than appending to it.
     */
    private List<MyTeacherBean.TeachersBean> teachers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_teacher);
        showContentView();
        // initEvent must run before getData, so teacherAdapter exists by the time the success
        // callback calls notifyDataSetChanged.
        initEvent();
        getData();
    }

    private void getData() {
        // For example, id "12" gives my_need_recommend + "?id=12". A missing extra makes
        // getStringExtra return null, which concatenates as "?id=null".
        String url = HttpUtil.Student.my_need_recommend + "?id=" + getIntent().getStringExtra("id");
        OkGoUtils.getinstance(this).getWithDialog(url, this, MyTeacherBean.class, new StringRequestCallBack<MyTeacherBean>() {
            @Override
            public void onSuccess(MyTeacherBean bean, Response response) {
                super.onSuccess(bean, response);
                // The adapter keeps no copy of the list, so assigning the field and notifying
                // shows the new rows.
                teachers = bean.getTeachers();
                teacherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, String msg) {
                super.onError(response, msg);
            }
        });
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        teacherAdapter = new TeacherAdapter();
        bindingView.rvTeacher.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bindingView.rvTeacher.setAdapter(teacherAdapter);
    }

    class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(TuiJianTeacherListActivity.this).inflate(R.layout.item_tuijian_teacher, null);
            return new ViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int i) {
            // final so the click listener captures this row's bean. The listener is set again on
            // every bind because holders are reused for other rows.
            final MyTeacherBean.TeachersBean teachersBean = teachers.get(i);
            GlideImageLoader.getInstance().displayImgWiththumbnail(TuiJianTeacherListActivity.this, teachersBean.getHeadimg(), viewHold.iv_avator, 0);
            // The name is shown with the "老师" suffix appended.
            viewHold.tv_name.setText(teachersBean.getName() + "老师");
            viewHold.tv_lesson.setText("主讲课程：" + teachersBean.getLesson());
            viewHold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card's views exist only after show(), so the data goes in afterwards.
                    TeacherDialog teacherDialog = TeacherDialog.getInstance().tag(TuiJianTeacherListActivity.this);
                    teacherDialog.show();
                    teacherDialog.setTeacherData(teachersBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the current teachers field, so the count follows the replacement made in
            // getData.
            return teachers.size();
        }

        /**
         * Looks up the row's three views once per inflated row. The avatar ImageView has the
         * layout id riv_avator.
         */
        public class ViewHold extends RecyclerView.ViewHolder {

            TextView tv_name, tv_lesson;
            ImageView iv_avator;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_lesson = itemView.findViewById(R.id.tv_lesson);
                iv_avator = itemView.findViewById(R.id.riv_avator);
            }
        }
    }
}
