/*
 * Fetches a course list from the HttpUtil.Teacher.wodenjingpinke endpoint and shows each course as
 * a row with its subtitle, royalty mode, hit count and total income in yuan. onCreate builds the
 * RecyclerView and its adapter in initEvent before requesting data, so the adapter exists by the
 * time the callback notifies it. The inner adapter reads the activity's courses field on every
 * call rather than holding its own copy, so replacing that field in the success callback is enough
 * to change what it shows. An empty result hides the list and shows the empty-state text instead.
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
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.JingPinKeBean;
import com.melrora.teacher.databinding.ActivityMyjingpinkeBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyJingPinKeActivity extends BaseActivity<ActivityMyjingpinkeBinding> {


    /**
     * Starts as an empty list so getItemCount returns 0 before the response arrives; the server's
     * list replaces it whole on success.
     */
    private List<JingPinKeBean.CoursesBean> courses = new ArrayList<>();
    private MyJingpinkeAdapter myJingpinkeAdapter;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjingpinke);
        showContentView();
        // Reads the stored name from the "userinfor" preferences, defaulting to an empty string
        // when absent.
        SPUtils userinfor = SPUtils.getInstance("userinfor");
        name = userinfor.getString("name", "");
        // Order matters: initEvent must create myJingpinkeAdapter before getDataFromNet runs,
        // because its success callback dereferences the adapter.
        initView();
        initEvent();
        getDataFromNet();
    }

    private void getDataFromNet() {

        // Requests the course list and delivers the parsed JingPinKeBean to onSuccess.
        OkGoUtils.getinstance(MyJingPinKeActivity.this).getWithDialog(HttpUtil.Teacher.wodenjingpinke, this, JingPinKeBean.class, new StringRequestCallBack<JingPinKeBean>() {
            @Override
            public void onSuccess(JingPinKeBean data, Response<String> response) {
                super.onSuccess(data, response);
                // Reassigning the field is enough for the adapter to see the new data, since it
                // reads courses on each bind and count.
                courses = data.getCourses();
                // With, say, 3 courses the list becomes visible and is redrawn with 3 rows; with 0
                // only the empty text shows and the adapter is not notified.
                if (courses.size() > 0) {
                    bindingView.tvEmpty.setVisibility(View.GONE);
                    bindingView.rvMyjingpinke.setVisibility(View.VISIBLE);

                    myJingpinkeAdapter.notifyDataSetChanged();

                } else {

                    bindingView.tvEmpty.setVisibility(View.VISIBLE);
                    bindingView.rvMyjingpinke.setVisibility(View.GONE);
                }
            }

            // On failure only the base callback runs; the visibility of the list and the empty
            // text is left as it was.
            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });
    }

    private void initEvent() {

        myJingpinkeAdapter = new MyJingpinkeAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(MyJingPinKeActivity.this, LinearLayoutManager.VERTICAL, false);
        bindingView.rvMyjingpinke.setLayoutManager(manager);
        bindingView.rvMyjingpinke.setAdapter(myJingpinkeAdapter);

        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    private void initView() {


    }

    class MyJingpinkeAdapter extends RecyclerView.Adapter<MyJingpinkeAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflating with a null parent means the row root's layout params are not resolved
            // against the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jingpinke, null);
            ViewHold viewHold = new ViewHold(view);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {

            // position stays within 0..courses.size()-1 because getItemCount reports the size of
            // this same list. Each value gets its label prefix, so a total price of 12.5 displays
            // as "总收益：12.5元".
            JingPinKeBean.CoursesBean coursesBean = courses.get(position);
            holder.tv_zhauntiname.setText("专题：" + coursesBean.getSubtitle());
            holder.tv_fenchengstyle.setText("分成方式：" + coursesBean.getRoyalty());
            holder.tv_dianjiliang.setText("点击数：" + coursesBean.getHitNum());
            holder.tv_totalcount.setText("总收益：" + coursesBean.getTotal_price() + "元");

        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {

            TextView tv_zhauntiname;
            TextView tv_fenchengstyle;
            TextView tv_dianjiliang;
            TextView tv_totalcount;

            /**
             * Looks up the four text views once per holder so binding only has to set text.
             */
            public ViewHold(@NonNull View itemView) {
                super(itemView);
                tv_zhauntiname = itemView.findViewById(R.id.tv_zhauntiname);
                tv_fenchengstyle = itemView.findViewById(R.id.tv_fenchengstyle);
                tv_dianjiliang = itemView.findViewById(R.id.tv_dianjiliang);
                tv_totalcount = itemView.findViewById(R.id.tv_totalcount);


            }
        }
    }
}
