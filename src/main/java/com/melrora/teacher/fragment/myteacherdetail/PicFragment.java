/*
 * Shows a student's picture homework, fetched with type=2, as a three-column grid of thumbnails
 * and opens a zoom view when an image is tapped. As in the audio list, onCreate reads student_uid
 * from the arguments, init attaches PicAdapter to rvPic, and every onResume fetches again. A
 * successful response replaces the homeworks field that PicAdapter reads. It also rebuilds
 * selImageList, a list of ImageItem objects that carry only each homework's URL.
 */
package com.melrora.teacher.fragment.myteacherdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.activities.MyZoomImageViewActivity;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.HomeWorkBean;
import com.melrora.teacher.databinding.FragmentPicBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PicFragment extends BaseFragment<FragmentPicBinding>{
    /**
     * Request code passed to startActivityForResult when a picture is opened in
     * MyZoomImageViewActivity.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private String student_uid = "";
    private PicAdapter picAdapter;
    /**
     * Holds one ImageItem per homework, in response order, with only path set to the homework URL.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        student_uid = getArguments().getString("student_uid");
    }

    @Override
    protected void init() {
        showContentView();
        picAdapter = new PicAdapter();
        // A three-column grid, with one homework image per cell.
        bindingView.rvPic.setLayoutManager(new GridLayoutManager(getActivity(),3));
        bindingView.rvPic.setAdapter(picAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public int setContent() {
        return R.layout.fragment_pic;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs on every resume, the grid reloads after the user returns from the
        // zoom view.
        getdata();
    }


    private void getdata() {
        // Same endpoint and parameters as the audio list, except type=2.
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.Student.my_homeworks + "?" + "student_uid=" + student_uid + "&type=" + 2, this, HomeWorkBean.class, new StringRequestCallBack<HomeWorkBean>() {
            @Override
            public void onSuccess(HomeWorkBean datas, Response response) {
                super.onSuccess(datas, response);
                homeworks = datas.getHomeworks();
                if (homeworks.size() > 0) {
                    bindingView.tvEmpty.setVisibility(View.GONE);
                    picAdapter.notifyDataSetChanged();
                    // Cleared before the loop so that repeated resumes do not pile up entries; for
                    // example, two responses of 4 items leave 4 entries, not 8.
                    selImageList.clear();
                    for (HomeWorkBean.HomeworksBean home : homeworks) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = home.getUrl();
                        selImageList.add(imageItem);
                    }
                } else {
                    bindingView.tvEmpty.setVisibility(View.VISIBLE);
                    picAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                super.onError(response, errorMsg);
            }
        });
    }


    /**
     * Read directly by PicAdapter. Each successful fetch replaces it rather than merging into it,
     * and it is empty until the first one.
     */
    private List<HomeWorkBean.HomeworksBean> homeworks = new ArrayList<>();
    class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHold> {
        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pic,null);
            ViewHold viewHold = new ViewHold(view);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int position) {
            // Loads each homework's URL into its grid cell through GlideImageLoader.
            GlideImageLoader.getInstance().displayImg(getActivity(), homeworks.get(position).getUrl(),viewHold.pic,1);
            viewHold.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), MyZoomImageViewActivity.class);
                    // The zoom view receives only the URL, under the "url" key.
                    intent.putExtra("url", homeworks.get(position).getUrl());
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
            });


        }

        @Override
        public int getItemCount() {
            // 0 until the first response arrives, so the grid starts empty.
            return homeworks.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {
            ImageView pic;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                pic = itemView.findViewById(R.id.riv_image);
            }
        }
    }
}
