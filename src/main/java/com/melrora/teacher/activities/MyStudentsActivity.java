/*
 * Loads the teacher's student list from HttpUtil.Teacher.kecheng_mystudent and shows it in a
 * vertical RecyclerView, with a loading panel and an empty panel around it. initView shows the
 * loading panel and attaches the adapter before getdataFromNet starts the request, so the callback
 * refreshes an adapter that already exists. The adapter reads the activity's students field on
 * every call, so the callback only has to replace that field and notify. Tapping a row opens
 * KaiKeActivity for that student.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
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
import com.melrora.teacher.bean.MyStudentBean;
import com.melrora.teacher.databinding.ActivityStudentsBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyStudentsActivity extends BaseActivity<ActivityStudentsBinding> {

    private MyStudentAdapter studentAdapter;
    private MyTeacherActivity.MyTeacherAdapter myteacherAdapter;

    /**
     * Starts empty, so getItemCount returns 0 until the request succeeds. The success callback
     * replaces the whole list object rather than filling this one.
     */
    private List<MyStudentBean.StudentsBean> students = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);
        initView();
        showContentView();
        getdataFromNet();
    }

    private void initView() {
        // The loading panel stays visible until one of the two callbacks hides it.
        bindingView.rlLoad.setVisibility(View.VISIBLE);
        studentAdapter = new MyStudentAdapter();
        bindingView.rvZuoye.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bindingView.rvZuoye.setAdapter(studentAdapter);
    }

    private void getdataFromNet() {
        String url = HttpUtil.Teacher.kecheng_mystudent;
        OkGoUtils.getinstance(this).getNoDialog(url, this, MyStudentBean.class, new StringRequestCallBack<MyStudentBean>() {
            @Override
            public void onSuccess(MyStudentBean bean, Response<String> response) {
                super.onSuccess(bean, response);
                // Assigning the field is enough because getItemCount and onBindViewHolder read
                // students directly each time.
                students = bean.getStudents();
                bindingView.rlLoad.setVisibility(View.GONE);
                // For example, 0 students leaves rvZuoye GONE and skips the notify, while 3
                // students makes rvZuoye visible and rebinds three rows.
                if (students.size() > 0) {
                    bindingView.llEmpty.setVisibility(View.GONE);
                    bindingView.rvZuoye.setVisibility(View.VISIBLE);
                    studentAdapter.notifyDataSetChanged();
                } else {
                    bindingView.llEmpty.setVisibility(View.VISIBLE);
                    bindingView.rvZuoye.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, String msg) {
                super.onError(response, msg);
                // A failed request ends in the same state as an empty result: loader hidden, empty
                // panel shown, list hidden.
                bindingView.rlLoad.setVisibility(View.GONE);
                bindingView.llEmpty.setVisibility(View.VISIBLE);
                bindingView.rvZuoye.setVisibility(View.GONE);
            }
        });
    }

    class MyStudentAdapter extends RecyclerView.Adapter<MyStudentAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Uses item_myteacher, the same row layout as the teacher list. This screen does not
            // use that layout's time view.
            View view = LayoutInflater.from(MyStudentsActivity.this).inflate(R.layout.item_myteacher, null);
            return new ViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int i) {
            // Hidden on every bind. Nothing in this adapter ever makes it visible, so recycled
            // holders stay consistent.
            viewHold.tv_time.setVisibility(View.GONE);
            // Captured as final so that the click listener set below opens the student bound to
            // this row. Rebinding the holder replaces the listener with one for the new row.
            final MyStudentBean.StudentsBean studentsBean = students.get(i);
            //设置图片的链接
            GlideImageLoader.getInstance().displayImgWiththumbnail(MyStudentsActivity.this, studentsBean.getHeadimg(), viewHold.iv_avator, 0);
            viewHold.tv_title.setText("姓名：" + studentsBean.getName());
            viewHold.tv_mess.setText("年级：" + studentsBean.getGrade());

            viewHold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyStudentsActivity.this, KaiKeActivity.class);
                    // The extras use the keys student_uid and student_name, the same keys
                    // MyStudentDetailActivity.initView reads.
                    intent.putExtra("student_uid", studentsBean.getUid());
                    intent.putExtra("student_name", studentsBean.getName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {

            TextView tv_title, tv_mess, tv_time;
            ImageView iv_avator;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                // The message view is looked up under R.id.mess, not a tv_ prefixed id.
                tv_mess = itemView.findViewById(R.id.mess);
                tv_time = itemView.findViewById(R.id.tv_time);
                iv_avator = itemView.findViewById(R.id.riv_avator);

            }
        }

    }

}
