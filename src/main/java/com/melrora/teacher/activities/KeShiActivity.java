/*
 * Lists the teacher's students with their lesson hours. On create it shows a loading overlay,
 * fetches a MyStudentBean without a dialog, and then shows either the list or an empty state. An
 * error produces the same empty state as an empty list. The adapter reads the activity's students
 * field directly, so replacing that list and notifying the adapter is how new data reaches the
 * screen.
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

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.MyStudentBean;
import com.melrora.teacher.databinding.ActivityKeshiBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class KeShiActivity extends BaseActivity<ActivityKeshiBinding> {

    private MyStudentAdapter studentAdapter;
    /**
     * Starts empty so the adapter reports zero rows before the response arrives.
     */
    private List<MyStudentBean.StudentsBean> students = new ArrayList<>();
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keshi);
        showContentView();
        name = SPUtils.getInstance("userinfor").getString("name", "");
        initView();
        initEvent();
        getdataFromNet();
    }

    private void initView() {
        // The overlay acts as the loading indicator because the request runs without a dialog;
        // both callbacks hide it.
        bindingView.rlLoad.setVisibility(View.VISIBLE);
        studentAdapter = new MyStudentAdapter();
        bindingView.rvKeshi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bindingView.rvKeshi.setAdapter(studentAdapter);
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getdataFromNet() {
        OkGoUtils.getinstance(this).getNoDialog(HttpUtil.Teacher.keshiguanli, this, MyStudentBean.class, new StringRequestCallBack<MyStudentBean>() {
            @Override
            public void onSuccess(MyStudentBean data, Response<String> response) {
                super.onSuccess(data, response);
                // The field is replaced rather than filled; the adapter reads the field on each
                // bind, so notifyDataSetChanged draws from the new list.
                students = data.getStudents();
                bindingView.rlLoad.setVisibility(View.GONE);
                // An empty result shows the empty-state view instead of the list.
                if (students.size() > 0) {
                    bindingView.llEmpty.setVisibility(View.GONE);
                    bindingView.rvKeshi.setVisibility(View.VISIBLE);
                    studentAdapter.notifyDataSetChanged();
                } else {
                    bindingView.llEmpty.setVisibility(View.VISIBLE);
                    bindingView.rvKeshi.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, String NetError) {
                // A failed request ends in the same state as an empty result.
                bindingView.rlLoad.setVisibility(View.GONE);
                bindingView.llEmpty.setVisibility(View.VISIBLE);
                bindingView.rvKeshi.setVisibility(View.GONE);
            }
        });
    }

    class MyStudentAdapter extends RecyclerView.Adapter<MyStudentAdapter.ViewHold> {
        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ViewHold viewHold = new ViewHold(LayoutInflater.from(KeShiActivity.this).inflate(R.layout.item_keshi, null));
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int position) {
            // Each row shows the avatar through the shared Glide loader, the name, the grade and
            // three hour counts with an "h" suffix.
            MyStudentBean.StudentsBean bean = students.get(position);
            GlideImageLoader.getInstance().displayImgWiththumbnail(KeShiActivity.this, bean.getHeadimg(), viewHold.iv_avator, 0);
            // tv_allks shows surplus_lesson, tv_ysks shows done_lesson and tv_sykes shows
            // give_lesson.
            viewHold.allkes.setText(bean.getSurplus_lesson() + "h");
            viewHold.yskes.setText(bean.getDone_lesson() + "h");
            viewHold.sykes.setText(bean.getGive_lesson() + "h");
            viewHold.name.setText(bean.getName());
            viewHold.sub.setText(bean.getGrade());

        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        /**
         * Looks up the row's views once per inflated row so binding does not search the layout
         * again.
         */
        public class ViewHold extends RecyclerView.ViewHolder {
            ImageView iv_avator;
            TextView name;
            TextView sex;
            TextView allkes;
            TextView yskes;
            TextView sykes;
            TextView sub;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                sex = itemView.findViewById(R.id.tv_sex);
                allkes = itemView.findViewById(R.id.tv_allks);
                yskes = itemView.findViewById(R.id.tv_ysks);
                sykes = itemView.findViewById(R.id.tv_sykes);
                sub = itemView.findViewById(R.id.tv_sub);
                iv_avator = itemView.findViewById(R.id.riv_avator);
            }
        }
    }
}
