/*
 * Shows, as a vertical list, the lessons of one category that match a keyword taken from the
 * fragment arguments. Each onResume fetches every lesson in one unpaged request. The reply
 * replaces the shared lessons list, which the inner adapter reads on every bind and item count,
 * and it switches between the list and an empty-state text. Load more in the refresh layout only
 * plays its animation and then ends it.
 */
package com.melrora.teacher.fragment.kecheng;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.MyCategoryClassBean;
import com.melrora.teacher.databinding.FragmentKechengDetailBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class KeChengDetailFragment extends BaseFragment<FragmentKechengDetailBinding>{
    /**
     * Read once in onCreate and appended to the request's query string.
     */
    String keyword;
    /**
     * Starts empty, so the adapter reports zero rows before the first reply. A successful reply
     * swaps in a new list object. The adapter reads this field on every call, so one notify after
     * the swap is enough.
     */
    private List<MyCategoryClassBean.LessonsBean> lessons=new ArrayList<>();
    private KeChengAdapter keChengAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been created with arguments. The value is taken only here,
        // so later changes to the arguments are not seen.
        keyword=getArguments().getString("keyword");

    }

    @Override
    public int setContent() {
        return R.layout.fragment_kecheng_detail;
    }

    @Override
    protected void init() {
        // Declared final so the anonymous listener below can end the animation on it.
        final SmoothRefreshLayout srlPc = bindingView.srlPc;
        bindingView.rvPublicclasses.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        keChengAdapter=new KeChengAdapter();
        bindingView.rvPublicclasses.setAdapter(keChengAdapter);
        srlPc.setDisableRefresh(true);            //一般情况下禁用下拉刷新
        srlPc.setDisableLoadMore(false);          //一般情况下启用加载更多
        srlPc.setEnableAutoLoadMore(true);        //一般情况下启用自动加载更多
        srlPc.setEnableSmoothRollbackWhenCompleted(true);
        srlPc.setOnRefreshListener(new RefreshingListenerAdapter(){
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                if(isRefresh) {
                }else {
                        // all lessons come in one request, so loading more only ends the animation
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 1000 ms after the gesture and only closes the animation. No
                                // request is made and no rows are added.
                                srlPc.refreshComplete();
                            }
                        },1000);

                }
            }

        });
        showContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in loadData, which is empty, repeats the request each time the
        // fragment returns to the foreground, so the list follows the server's current data.
        getDataFromNet();
    }

    @Override
    protected void loadData() {

    }

    private void getDataFromNet() {
        // The reply is parsed into MyCategoryClassBean. Both callbacks hide pbLoad, so the spinner
        // goes away whether the request succeeds or fails.
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.KeCheng.kecheng_catagory_get + "?keyword=" + keyword, KeChengDetailFragment.this, MyCategoryClassBean.class, new StringRequestCallBack<MyCategoryClassBean>() {
            @Override
            public void onSuccess(MyCategoryClassBean bean, Response response) {
                super.onSuccess(bean, response);
                bindingView.pbLoad.setVisibility(View.GONE);
                lessons = bean.getLessons();
                // With zero lessons the refresh layout, and the list inside it, is hidden and only
                // tvEmpty shows. With any lessons it is the other way round.
                if (lessons.size()==0) {
                    bindingView.srlPc.setVisibility(View.GONE);
                    bindingView.tvEmpty.setVisibility(View.VISIBLE);
                }else{
                    bindingView.srlPc.setVisibility(View.VISIBLE);
                    bindingView.tvEmpty.setVisibility(View.GONE);
                    lessons = bean.getLessons();
                    // A full data-set change is needed because the whole list object was replaced,
                    // not appended to.
                    keChengAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, String msg) {
                super.onError(response, msg);
                // On failure only the spinner is hidden. The rows and the visibility set by the
                // last successful reply stay as they were.
                bindingView.pbLoad.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Has no list of its own and always reads the fragment's lessons field.
     */
    class KeChengAdapter extends RecyclerView.Adapter<KeChengAdapter.MyViewHold>{
        @Override
        public KeChengAdapter.MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kecheng2,parent,false);
            MyViewHold myViewHold=new MyViewHold(view);
            return myViewHold;
        }

        @Override
        public void onBindViewHolder(MyViewHold holder, int position) {
                // The position is a valid index because getItemCount returns lessons.size(). Each
                // row shows the room name, the start time with the hour count, and the student
                // name.
                holder.tv_kc_name.setText("课程名:"+lessons.get(position).getRoomname());
                holder.tv_kc_time.setText("上课时间:"+lessons.get(position).getStarttime()+" "+lessons.get(position).getHour()+"课时");
                holder.tv_username.setText("学生:"+lessons.get(position).getUsername());
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }

        public class MyViewHold extends RecyclerView.ViewHolder{

            TextView tv_kc_name;
            TextView tv_kc_time;
            TextView tv_username;


            public MyViewHold(View view) {
                super(view);
                // The views are looked up once per holder and reused each time the holder is bound
                // to another row.
                tv_kc_name= (TextView) view.findViewById(R.id.tv_kcname);
                tv_kc_time= (TextView) view.findViewById(R.id.tv_time);
                tv_username= (TextView) view.findViewById(R.id.tv_username);


            }

        }
    }

}
