/*
 * Lists the teacher's students in a vertical RecyclerView while a loading overlay is shown.
 * loadData requests the student list. On success, the request replaces the shared students list,
 * hides the overlay, and shows either the list or an empty view. On error, it shows the empty
 * view. The inner adapter reads that same students field for counts and rows, and each row opens
 * the student's detail screen.
 */
package com.melrora.teacher.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.activities.MyStudentDetailActivity;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.MyStudentBean;
import com.melrora.teacher.databinding.FragmentZuoyeBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZuoYeFragment extends BaseFragment<FragmentZuoyeBinding> {
    /**
     * Replaced by reference on success; the adapter reads this field directly, so it must be
     * reassigned before notifyDataSetChanged.
     */
    private List<MyStudentBean.StudentsBean> students = new ArrayList<>();
    private MyStudentAdapter studentAdapter;

    @Override
    public int setContent() {
        return R.layout.fragment_zuoye;
    }

    @Override
    protected void init() {
        // The loading overlay stays visible until either callback hides it.
        bindingView.rlLoad.setVisibility(View.VISIBLE);
        studentAdapter = new MyStudentAdapter();
        bindingView.rvZuoye.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        bindingView.rvZuoye.setAdapter(studentAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showContentView();
        // Runs after the content view is shown, so the overlay and list container are already on
        // screen when the request starts.
        getdataFromNet();
    }

    private void getdataFromNet() {
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.Teacher.kecheng_mystudent, this, MyStudentBean.class, new StringRequestCallBack<MyStudentBean>() {


            @Override
            public void onSuccess(MyStudentBean o, Response<String> response) {
                super.onSuccess(o, response);
                // If the response holds no students list, the size check below throws instead of
                // showing the empty view.
                students = o.getStudents();
                bindingView.rlLoad.setVisibility(View.GONE);
                // An empty result skips notifyDataSetChanged and hides the list, so old rows are
                // not refreshed, only hidden.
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
                // Failure shows the same empty view as an empty result.
                bindingView.rlLoad.setVisibility(View.GONE);
                bindingView.llEmpty.setVisibility(View.VISIBLE);
                bindingView.rvZuoye.setVisibility(View.GONE);
            }
        });
    }

    class MyStudentAdapter extends RecyclerView.Adapter<MyStudentAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root's layout parameters from item_myteacher are not
            // applied by a parent.
            return new ViewHold(LayoutInflater.from(getActivity()).inflate(R.layout.item_myteacher, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {
            // final so the click listener below can capture this row's student.
            final MyStudentBean.StudentsBean studentsBean = students.get(position);
            GlideImageLoader.getInstance().displayImgWiththumbnail(getActivity(), studentsBean.getHeadimg(), holder.iv_avator, 0);
            holder.tv_title.setText("姓名：" + studentsBean.getName());
            holder.tv_mess.setText("年级：" + studentsBean.getGrade());
            String update_at = studentsBean.getUpdate_at();
            holder.tv_time.setText(update_at);
            // Compares the text before the first space with today's and yesterday's "yyyy-MM-dd"
            // strings. A match shows "今天" or "昨天"; otherwise the raw update_at text stays. The
            // check matters because a string of only spaces splits to an empty array.
            if (update_at.split(" ").length > 0) {
                String s = update_at.split(" ")[0];
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf.format(calendar.getTime());
                if (format.equals(s)) {
                    holder.tv_time.setText("今天");
                }
                // Calendar.add rolls across month and year ends, so yesterday is correct on the
                // first day of a month.
                calendar.add(Calendar.DATE, -1);
                String yestoday = sdf.format(calendar.getTime());
                if (yestoday.equals(s)) {
                    holder.tv_time.setText("昨天");
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MyStudentDetailActivity.class);
                    // The detail screen receives the student's uid and name under these extra
                    // keys.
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
                tv_mess = itemView.findViewById(R.id.mess);
                tv_time = itemView.findViewById(R.id.tv_time);
                iv_avator = itemView.findViewById(R.id.riv_avator);
            }
        }
    }
}
