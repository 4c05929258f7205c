/*
 * Fetches the user's teachers from HttpUtil.Student.my_teacher and shows them in a vertical
 * RecyclerView. Tapping a teacher opens MyTeacherDetailActivity. onCreate calls initEvent before
 * getData because initEvent creates myteacherAdapter, which the success callback notifies. The
 * adapter reads the teachers field on each call, so the callback swaps that field and then
 * notifies.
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
import com.melrora.teacher.bean.MyTeacherBean;
import com.melrora.teacher.databinding.ActivityMyteacherBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherActivity extends BaseActivity<ActivityMyteacherBinding> {

    private MyTeacherAdapter myteacherAdapter;

    /**
     * Empty until the request succeeds. The success callback replaces this list rather than
     * filling it.
     */
    private List<MyTeacherBean.TeachersBean> teachers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteacher);
        showContentView();
        initEvent();
        getData();
    }

    private void getData() {
        String url = HttpUtil.Student.my_teacher;
        // Unlike the students screen, this uses getWithDialog and toggles only llEmpty, with no
        // loading panel.
        OkGoUtils.getinstance(this).getWithDialog(url, this, MyTeacherBean.class, new StringRequestCallBack<MyTeacherBean>() {
            @Override
            public void onSuccess(MyTeacherBean bean, Response response) {
                super.onSuccess(bean, response);
                teachers = bean.getTeachers();
                // getData runs once from onCreate, so in the empty branch the adapter still
                // reports 0 rows and needs no notify. The RecyclerView is left visible in both
                // branches.
                if (teachers.size() > 0) {
                    bindingView.llEmpty.setVisibility(View.GONE);
                    myteacherAdapter.notifyDataSetChanged();
                } else {
                    bindingView.llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response response, String msg) {
                super.onError(response, msg);
                // On failure the empty panel is shown and the list keeps whatever rows it had,
                // which is none on the first load.
                bindingView.llEmpty.setVisibility(View.VISIBLE);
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
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Created here rather than in getData, so it exists before any network callback can call
        // notifyDataSetChanged.
        myteacherAdapter = new MyTeacherAdapter();
        bindingView.rvMyteacher.setLayoutManager(manager);
        bindingView.rvMyteacher.setAdapter(myteacherAdapter);
    }

    class MyTeacherAdapter extends RecyclerView.Adapter<MyTeacherAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(MyTeacherActivity.this).inflate(R.layout.item_myteacher, null);
            return new ViewHold(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int i) {
            final MyTeacherBean.TeachersBean teachersBean = teachers.get(i);
            //设置图片的链接
            GlideImageLoader.getInstance().displayImgWiththumbnail(MyTeacherActivity.this, teachersBean.getHeadimg(), viewHold.iv_avator, 0);
            viewHold.tv_title.setText(teachersBean.getName() + "老师");
            // Only the exact string "1" gives the voice label. Any other value, including null,
            // gets the picture label, because "1".equals(null) is false.
            viewHold.tv_mess.setText("1".equals(teachersBean.getType()) ? "[语音]" : "[图片]");

            viewHold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyTeacherActivity.this, MyTeacherDetailActivity.class);
                    intent.putExtra("teacher_uid", teachersBean.getUid());
                    // The name is sent with the 老师 suffix already appended, and
                    // MyTeacherDetailActivity shows it as the title unchanged.
                    intent.putExtra("teacher_name", teachersBean.getName() + "老师");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return teachers.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {

            TextView tv_title, tv_mess, tv_time;
            ImageView iv_avator;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_mess = itemView.findViewById(R.id.mess);
                tv_time = itemView.findViewById(R.id.tv_time);
                iv_avator = itemView.findViewById(R.id.riv_avator);

            }
        }

    }
}
