/*
 * Lists the public courses for one category page by page, loading the next page when the user
 * scrolls to the end. The category comes from the "titles" argument read in onCreate and is turned
 * into a categoryId on each request. loadData sets up the list and the refresh layout, then
 * fetches page 1; after that, only the load-more callback calls getDataFromNet. The fields page,
 * courses, datas and isMore are shared between that callback and the request callback. page moves
 * forward only after a non-empty successful response.
 */
package com.melrora.teacher.fragment.publicclasses;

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

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.PublicClassListBean;
import com.melrora.teacher.databinding.FragmentPuclicclassDetailBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class PublicClassesDetailFragment extends BaseFragment<FragmentPuclicclassDetailBinding>{
    /**
     * Category name from the "titles" argument; getDataFromNet maps it to id.
     */
    String title;
    private String id = "";
    /**
     * The next page to request, starting at 1. It is incremented only in onSuccess, so a failed or
     * empty request leaves it on the same page.
     */
    private int page = 1;
    /**
     * After page 1 this is the same list object the adapter holds, so calling addAll on it grows
     * the adapter's data.
     */
    private List<PublicClassListBean.CoursesBean> courses;
    private PublicClassAdapter publicClassAdapter;
    /**
     * Set to false once the page count has been passed; the next load-more attempt after that
     * turns load-more off completely.
     */
    private boolean isMore = true;
    /**
     * The page-1 response, kept for its total count. It stays null until page 1 succeeds, which is
     * how the callback tells whether the first load worked.
     */
    PublicClassListBean datas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        title = arguments.getString("titles");
    }

    @Override
    protected void init() {
        initView();
    }

    @Override
    protected void loadData() {
        MaterialSmoothRefreshLayout srlPc = bindingView.srlPc;

        bindingView.rvPublicclasses.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        publicClassAdapter = new PublicClassAdapter();
        bindingView.rvPublicclasses.setAdapter(publicClassAdapter);

        // Pull-to-refresh is off and only load-more at the bottom is on; auto load-more fires the
        // callback when the end of the list is reached.
        srlPc.setDisableRefresh(true);
        srlPc.setDisableLoadMore(false);
        srlPc.materialStyle();
        srlPc.setEnableAutoLoadMore(true);
        srlPc.setEnableSmoothRollbackWhenCompleted(true);
        srlPc.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                //只处理加载更多,忽略下拉刷新
                if (isRefresh) {
                    return;
                }
                // The second stage of running out of pages: the first pass past the end sets
                // isMore to false, and the next attempt ends here and disables load-more.
                if (!isMore) {
                    bindingView.srlPc.refreshComplete();
                    bindingView.srlPc.setDisableLoadMore(true);
                    return;
                }
                if (datas != null) {
                    //每页10条
                    int totalPage = (datas.getPages().getTotalCount() + 9) / 10;
                    if (page > totalPage) {
                        ToastUtils.showShort("没有更多课程了哦");
                        bindingView.srlPc.refreshComplete();
                        isMore = false;
                    }else {
                        isMore = true;
                        // refreshComplete is not called here but left to the request callbacks, so
                        // the loading indicator stays until the response or the error arrives.
                        getDataFromNet();
                    }
                } else {
                    // The first page failed: it is asked for again.
                    ToastUtils.showShort("网络加载失败");
                    bindingView.srlPc.refreshComplete();
                    // page is still 1 here, because it only moves forward on success.
                    getDataFromNet();
                }
            }
        });
        // The first request, for page 1. The adapter must already be set, since onSuccess calls
        // setData on it.
        getDataFromNet();
        showContentView();
    }

    private void getDataFromNet() {
        // Only the three known titles set id, to "1", "2" or "3"; any other title leaves id as it
        // was, and the request is sent with that value.
        if ("小学".equals(title)) {
            id = "1";
        } else if ("初中".equals(title)) {
            id = "2";
        } else if ("高中".equals(title)) {
            id = "3";
        }
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.PublicClasses.publicclass_list + "?" + "categoryId=" + id + "&page=" + page, this, PublicClassListBean.class, new StringRequestCallBack<PublicClassListBean>() {

            @Override
            public void onSuccess(PublicClassListBean data, Response response) {
                // Page 1 replaces all the data and also stores datas; later pages are appended.
                if (page == 1) {
                    courses = data.getCourses();
                    datas = data;
                    publicClassAdapter.setData(courses);
                } else {
                    int listSize = data.getCourses().size();
                    // An empty later page returns here without incrementing page, so the next
                    // load-more asks for the same page again.
                    if (listSize == 0) {
                        ToastUtils.showShort("没有更多课程了哦");
                        bindingView.srlPc.refreshComplete();
                        return;
                    }
                    // The reported range starts at the old size; for example, with 10 rows shown
                    // and 10 received, positions 10 to 19 are reported.
                    publicClassAdapter.notifyItemRangeInserted(courses.size(), listSize);
                    courses.addAll(data.getCourses());
                    bindingView.srlPc.refreshComplete();
                }
                // Reached only for page 1 or for a non-empty later page.
                page++;
            }

            @Override
            public void onError(Response response, String errorMsg) {
                super.onError(response, errorMsg);
                // Stops the loading indicator. page is unchanged, so the next load-more retries
                // the same page.
                bindingView.srlPc.refreshComplete();
            }
        });
    }

    private void initView() {

    }

    @Override
    public int setContent() {
        return R.layout.fragment_puclicclass_detail;
    }

    class PublicClassAdapter extends RecyclerView.Adapter<PublicClassAdapter.MyViewHold> {
        /**
         * Starts empty so that getItemCount is 0 before page 1 arrives; setData then swaps in the
         * fragment's list.
         */
        private List<PublicClassListBean.CoursesBean> courses = new ArrayList<>();

        @Override
        public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publicclasses, parent, false);
            MyViewHold viewHold = new MyViewHold(view);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(MyViewHold myViewHold, int position) {
            // Shows a thumbnail at a tenth of full size first, caps the decoded size at 200x200,
            // and shows the jiazaishibai image if loading fails.
            Glide.with(getActivity()).load(courses.get(position).getImg())
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.mipmap.jiazaishibai)
                    .dontAnimate()
                    .override(200, 200)
                    .into(myViewHold.pic);
            myViewHold.title.setText(courses.get(position).getTitle());
            myViewHold.time.setText(courses.get(position).getCreate_at());
            // The teacher name is shown after a fixed label prefix.
            myViewHold.teacher.setText("主讲老师:" + courses.get(position).getTeacherName());

            myViewHold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }

        public class MyViewHold extends RecyclerView.ViewHolder {
            ImageView pic;
            TextView title;
            TextView time;
            TextView teacher;

            public MyViewHold(View itemView) {
                super(itemView);
                pic = itemView.findViewById(R.id.riv_avator);
                title = itemView.findViewById(R.id.tv_title);
                time = itemView.findViewById(R.id.tv_time);
                teacher = itemView.findViewById(R.id.tv_teacher);
            }
        }

        public void setData(List<PublicClassListBean.CoursesBean> courses) {
            this.courses = courses;
            notifyDataSetChanged();
        }

        @Override
        public void onViewRecycled(@NonNull MyViewHold holder) {
            if (holder != null) {
                // Cancels the Glide request on the recycled image view, so a slow load for an
                // earlier course cannot appear in a row that now shows a different one.
                Glide.clear(holder.pic);
            }
            super.onViewRecycled(holder);
        }
    }
}
