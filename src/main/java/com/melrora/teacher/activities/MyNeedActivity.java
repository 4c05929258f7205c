/*
 * Lists the current user's tutoring demands fetched from HttpUtil.Student.my_need, one row per
 * demand with subject, teacher requirements, schedule, price range and recommendation status.
 * initView sets up the RecyclerView and issues the first request, then onCreate registers with
 * EventBus so an EventBusUpdateSelectTeacherListMessage, such as the one MyNeedDetailActivity
 * posts after a delete, triggers a reload on the main thread. Tapping a row opens
 * MyNeedDetailActivity with the demand as a Serializable extra; tapping the status label opens
 * TuiJianTeacherListActivity with the demand id once teachers are recommended. The adapter reads
 * needBean and needBeanDemands from the activity, so each successful response replaces both before
 * notifying it.
 */
package com.melrora.teacher.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.EventBusUpdateSelectTeacherListMessage;
import com.melrora.teacher.bean.NeedBean;
import com.melrora.teacher.databinding.ActivityMyneedBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNeedActivity extends BaseActivity<ActivityMyneedBinding> {

    private MyNeedAdapter myNeedAdapter;
    /**
     * Starts empty so nothing binds before the first response; each success replaces it with the
     * server's demand list.
     */
    private List<NeedBean.DemandsBean> needBeanDemands = new ArrayList<>();
    /**
     * Holds the whole response so every row can read the student's avatar from it.
     */
    private NeedBean needBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myneed);
        showContentView();
        initView();
        // Registered after the first request has been sent; the subscription lasts until
        // onDestroy, so this list also reloads while the detail screen is on top of it.
        EventBus.getDefault().register(this);
        initEvent();
    }

    private void initEvent() {
        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Reloads the list when a demand was changed elsewhere, e.g. deleted in the detail screen
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventBusUpdateSelectTeacherListMessage message) {
        getDataFromNet();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // this destroyed activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        myNeedAdapter = new MyNeedAdapter();
        bindingView.rvMyneed.setLayoutManager(new LinearLayoutManager(MyNeedActivity.this, LinearLayoutManager.VERTICAL, false));
        bindingView.rvMyneed.setAdapter(myNeedAdapter);
        // The adapter must already be attached at this point, since the callback notifies it.
        getDataFromNet();

    }

    private void getDataFromNet() {

        OkGoUtils.getinstance(this).getWithDialog(HttpUtil.Student.my_need, this, NeedBean.class, new StringRequestCallBack<NeedBean>() {
            @Override
            public void onSuccess(NeedBean data, Response response) {
                super.onSuccess(data, response);
                // needBean is set only here, and rows can exist only after this point, so
                // onBindViewHolder can rely on it being non-null.
                needBean = data;
                needBeanDemands = needBean.getDemands();
                if (needBeanDemands.size() > 0) {
                    bindingView.tvNoneed.setVisibility(View.GONE);
                    myNeedAdapter.notifyDataSetChanged();
                } else {
                    bindingView.tvNoneed.setVisibility(View.VISIBLE);
                    // Notifying in the empty case too clears rows left from an earlier load, for
                    // example after the last demand is deleted and the list reloads.
                    myNeedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });
    }

    class MyNeedAdapter extends RecyclerView.Adapter<MyNeedAdapter.ViewHold> {
        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(MyNeedActivity.this).inflate(R.layout.item_myneed, null);
            ViewHold viewHold = new ViewHold(view);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {

            // Every row shows the same avatar, taken from the response's student rather than from
            // the demand.
            GlideImageLoader.getInstance().displayImgWiththumbnail(MyNeedActivity.this, needBean.getStudent().getHeadimg(), holder.riv_avator, 0);
            // teacherSex "1" maps to 男 and "2" to 女; "0" or any other value, including null,
            // leaves 不限.
            String needSex = "不限";
            if ("1".equals(needBeanDemands.get(position).getTeacherSex())) {
                needSex = "男";

            }
            if ("2".equals(needBeanDemands.get(position).getTeacherSex())) {
                needSex = "女";
            }
            if ("0".equals(needBeanDemands.get(position).getTeacherSex())) {
                needSex = "不限";

            }

            holder.tv_subject.setText("辅导科目：" + needBeanDemands.get(position).getSubject());
            // A demand for a female teacher with 3 years of experience and 10 lessons reads
            // "教师要求：女   3年经验   10节".
            holder.tv_jiaoshi_need.setText("教师要求：" + needSex + "   " + needBeanDemands.get(position).getTeacherExperience() + "年经验   " + needBeanDemands.get(position).getLessonNum() + "节");
            // Days and start time are joined with no separator, then a dash and the end time
            // follow.
            holder.tv_date.setText("上课时间：" + needBeanDemands.get(position).getDays() + needBeanDemands.get(position).getStartTime() + "-" + needBeanDemands.get(position).getEndTime());
            holder.tv_price.setText("费用区间：" + needBeanDemands.get(position).getLowPrice() + "-" + needBeanDemands.get(position).getHighPrice() + "元/课时");
            // Status "0" shows the grey not-yet-recommended label; any other value shows the green
            // recommended label.
            if (needBeanDemands.get(position).getStatus().equals("0")) {
                holder.tv_tuijian.setTextColor(Color.parseColor("#FF999999"));
                holder.tv_tuijian.setText("暂未推荐老师");
            } else {
                holder.tv_tuijian.setTextColor(Color.parseColor("#FF27E18F"));
                holder.tv_tuijian.setText("已推荐老师");

            }
            // The listeners capture position at bind time; each later notify rebinds the row and
            // replaces them.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MyNeedActivity.this, MyNeedDetailActivity.class);
                    intent.putExtra("demand", needBeanDemands.get(position));
                    startActivity(intent);
                }
            });
            holder.tv_tuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status "1" opens the recommended-teacher list, passing just the demand
                    // id; any other status shows a toast saying no teacher is recommended yet.
                    if (needBeanDemands.get(position).getStatus().equals("1")) {

                        Intent intent = new Intent(MyNeedActivity.this, TuiJianTeacherListActivity.class);
                        String id = needBeanDemands.get(position).getId();
                        intent.putExtra("id", id);
                        startActivity(intent);


                    } else {
                        ToastUtils.showShort("暂未推荐老师哦");
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            return needBeanDemands.size();
        }

        /**
         * Clearing the Glide target when a row is recycled cancels its pending avatar load, so
         * that image cannot land in a reused row.
         */
        @Override
        public void onViewRecycled(@NonNull ViewHold holder) {
            super.onViewRecycled(holder);
            final ViewHold vh = holder;
            if (holder != null) {
                Glide.clear(vh.riv_avator);
            }
        }

        public class ViewHold extends RecyclerView.ViewHolder {
            TextView tv_tuijian;
            ImageView riv_avator;
            TextView tv_subject;
            TextView tv_jiaoshi_need;
            TextView tv_date;
            TextView tv_price;
            LinearLayout ll_content;

            public ViewHold(@NonNull View itemView) {
                super(itemView);

                tv_tuijian = itemView.findViewById(R.id.tv_tuijian);
                riv_avator = itemView.findViewById(R.id.riv_avator);
                tv_subject = itemView.findViewById(R.id.tv_subject);
                tv_jiaoshi_need = itemView.findViewById(R.id.tv_jiaoshi_need);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_price = itemView.findViewById(R.id.tv_price);
                ll_content = itemView.findViewById(R.id.ll_content);

            }
        }
    }


}
