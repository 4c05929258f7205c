/*
 * Shows finished lessons for a keyword as a paged list, and each row has playback and evaluation
 * actions. loadData requests page 1. After that, each load-more gesture checks isMore and the
 * total count stored from page 1 before it requests the next page. A page-1 reply replaces lessons
 * and datas, while later pages are appended to lessons. A page-1 reply or a non-empty later page
 * advances the shared page counter. A row opens a playback room through RoomClient when it has a
 * url. It can also open an evaluation dialog, whose change callback resets paging and reloads page
 * 1.
 */
package com.melrora.teacher.fragment.kecheng;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eduhdsdk.message.RoomClient;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.HistoryClassBean;
import com.melrora.teacher.databinding.FragmentKechengDetailBinding;
import com.melrora.teacher.dialog.EvaluateDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class KeChengHistoryFragment extends BaseFragment<FragmentKechengDetailBinding>{
    /**
     * Holds the page-1 reply, kept for its total count. Later pages never overwrite it, because
     * the callback parameter of the same name shadows this field.
     */
    HistoryClassBean datas;
    String keyword;
    private List<HistoryClassBean.LessonsBean> lessons=new ArrayList<>();
    private KeChengAdapter keChengAdapter;
    /**
     * The number of the next page to request. It starts at 1 and rises only after a reply is
     * applied. Only the evaluation callback sets it back to 1.
     */
    private int page=1;
    /**
     * Cleared once page passes the last page. While it is false, the next gesture switches load
     * more off.
     */
    private boolean isMore=true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword=getArguments().getString("Keyword");

    }

    @Override
    public int setContent() {
        return R.layout.fragment_kecheng_detail;
    }

    @Override
    protected void init() {
        final SmoothRefreshLayout srlPc = bindingView.srlPc;
        bindingView.rvPublicclasses.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        keChengAdapter=new KeChengAdapter();
        bindingView.rvPublicclasses.setAdapter(keChengAdapter);
        srlPc.setDisableRefresh(true);            //一般情况下禁用下拉刷新
        srlPc.setDisableLoadMore(false);          //一般情况下启用加载更多
        srlPc.setEnableSmoothRollbackWhenCompleted(true);
        srlPc.setOnRefreshListener(new RefreshingListenerAdapter(){
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // Pull-to-refresh is disabled at setup, so in practice only load-more gestures get
                // past this line.
                if (isRefresh) return;
                // Once isMore is false, load more is switched off until an evaluation reloads page 1.
                if (!isMore){
                    bindingView.srlPc.refreshComplete();
                    bindingView.srlPc.setDisableLoadMore(true);
                    return;
                }
                // datas is only set by a successful page-1 load. Without it, page 1 is asked for
                // again.
                if (!(datas==null)){
                    // last page number, assuming 10 lessons per page
                    int i=(datas.getPages().getTotalCount()+9)/10;
                    // With totalCount 25 the last page is 3. With 20 it is 2, so no empty page 3
                    // is asked for.
                    if (page>i){
                        ToastUtils.showShort("没有更多课程了哦");
                        bindingView.srlPc.refreshComplete();
                        isMore=false;
                        return;
                    }else {
                        isMore=true;
                        // The animation is ended in the request callback, on both success and
                        // error, not here.
                        getDataFromNet();
                    }

                }else {
                    ToastUtils.showShort("网络加载失败");
                    bindingView.srlPc.refreshComplete();
                    // page is still 1 at this point. Only a successful reply advances page, and
                    // the first such reply, for page 1, also sets datas. The retry therefore asks
                    // for page 1 again.
                    getDataFromNet();
                    return;
                }

            }

        });
        showContentView();
    }

    @Override
    protected void loadData() {
        // Page 1 is requested once here. There is no request in onResume, so returning to the
        // fragment does not reload the list.
        getDataFromNet();
    }

    private void getDataFromNet() {
        // page is read when the URL is built. A second gesture made before a reply arrives would
        // ask for the same page again.
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.KeCheng.kecheng_myhistory + "?keyword=" + keyword + "&page=" + page, KeChengHistoryFragment.this, HistoryClassBean.class, new StringRequestCallBack<HistoryClassBean>() {
            @Override
            public void onSuccess(HistoryClassBean datas, Response response) {

                super.onSuccess(datas, response);
                bindingView.pbLoad.setVisibility(View.GONE);
                    LogUtils.e(page+"========================");
                    // For page 1 the list object is replaced, not appended to, so any rows from
                    // earlier pages are dropped.
                    if (page==1){
                        lessons=datas.getLessons();
                        // The qualified name is needed because the parameter datas hides the
                        // field.
                        KeChengHistoryFragment.this.datas = datas;
                        if (lessons.size()>0){
                            keChengAdapter.notifyDataSetChanged();
                            bindingView.srlPc.setVisibility(View.VISIBLE);
                            bindingView.tvEmpty.setVisibility(View.GONE);

                        }else{
                            bindingView.srlPc.setVisibility(View.GONE);
                            bindingView.tvEmpty.setVisibility(View.VISIBLE);

                        }
                    }else{
                        // An empty later page ends the animation and returns before page++. The
                        // next gesture therefore asks for the same page again.
                        int sizes= datas.getLessons().size();
                        if (sizes==0){
                            bindingView.srlPc.refreshComplete();
                            return;
                        }
                        // The inserted range starts at the current row count. For example, 10 rows
                        // shown and 5 arriving gives positions 10 to 14.
                        keChengAdapter.notifyItemRangeInserted(lessons.size(),sizes);
                        lessons.addAll(datas.getLessons());
                        bindingView.srlPc.refreshComplete();
                    }
                // Reached after any page-1 reply, even an empty one, and after any non-empty later
                // page.
                page++;
            }

            @Override
            public void onError(Response response, String msg) {
                super.onError(response, msg);
                bindingView.pbLoad.setVisibility(View.GONE);
                // page is left unchanged, so the next gesture repeats the page that failed.
                bindingView.srlPc.refreshComplete();
            }
        });
    }



    class KeChengAdapter extends RecyclerView.Adapter<KeChengAdapter.MyViewHold>{

        @Override
        public KeChengAdapter.MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historykecheng,parent,false);
            MyViewHold myViewHold=new MyViewHold(view);
            return myViewHold;
        }

        @Override
        public void onBindViewHolder(MyViewHold holder, final int position) {
                holder.tv_pingjia.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG );
                // Is_eva "0" means not yet evaluated. The same test at 345 decides whether the
                // evaluation dialog may open.
                if (lessons.get(position).getIs_eva().equals("0")){
                    holder.tv_pingjia.setText("待评价");
                }else{
                    holder.tv_pingjia.setText("已评价");
                }
                if (lessons.get(position).equals("0")){
                    holder.iv_ppt.setImageResource(R.mipmap.pptdis);
                }else {
                    holder.iv_ppt.setImageResource(R.mipmap.ppt);
            }
                holder.tv_kc_name.setText("课程名:"+lessons.get(position).getRoomname());
                // Only the text before the first space of the end time is shown, followed by the
                // hour count.
                holder.tv_time.setText("结束时间:"+lessons.get(position).getEndtime().split(" ")[0]+"  "+lessons.get(position).getHour()+"课时");
                // The listeners capture the position at bind time and look the lesson up again
                // when clicked, so they read whatever list lessons holds at that moment.
                holder.huifang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty url shows the notice and does not join a room.
                        if (TextUtils.isEmpty(lessons.get(position).getUrl())){
                            ToastUtils.showShort("暂未生成回放文件，将在24小时内生成");
                            return;
                        }
                        // playback parameters for the classroom SDK
                        String url = "host=cna.talk-cloud.net&domain=your_domain&serial=" + lessons.get(position).getRoomid() + "&type=0&path=global.talk-cloud.net:8081" + lessons.get(position).getUrl() + "&tplId=default&skinId=black&skinResource=";
                        // The parameter string is built from the lesson's roomid and its url path.
                        RoomClient.getInstance().joinPlayBackRoom(getActivity(), url);
                    }
                });
                holder.tv_pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the label of a lesson that is already evaluated does nothing.
                        if (lessons.get(position).getIs_eva().equals("0")){
                            EvaluateDialog dialog=EvaluateDialog.getInstance().tag(getActivity());
                            // The roomid is what the dialog receives as the lesson id.
                            dialog.setLessionId(lessons.get(position).getRoomid());
                            dialog.setText("这节课上的怎么样呢");
                            dialog.setOnEvaluateChangeListener(new EvaluateDialog.OnEvaluateChangeListener() {
                                @Override
                                public void onChange() {
                                    // Resetting page to 1 makes the reload replace the list and
                                    // datas, so the row shows its new evaluation state. Paging
                                    // then continues from 2, with load more on again.
                                    page=1;
                                    isMore=true;
                                    bindingView.srlPc.setDisableLoadMore(false);
                                    getDataFromNet();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }

        @Override
        public int getItemCount() {
            return lessons.size();
        }

                public class MyViewHold extends RecyclerView.ViewHolder{

                    TextView tv_pingjia;
                    TextView tv_kc_name;
                    TextView tv_time;
                    ImageView iv_ppt;
                    ImageView huifang;

                    /**
                     * The views are looked up once per holder. huifang is the playback button that
                     * the click listener at 330 is attached to.
                     */
                    public MyViewHold(View view) {
                        super(view);
                        tv_pingjia= (TextView) view.findViewById(R.id.tv_pingjia);
                        tv_kc_name= (TextView) view.findViewById(R.id.tv_kcname);
                        tv_time= (TextView) view.findViewById(R.id.tv_time);
                        iv_ppt= (ImageView) view.findViewById(R.id.iv_ppt);
                        huifang= (ImageView) view.findViewById(R.id.iv_huifang);

                    }

                }
            }

        }
