/*
 * Shows a student's audio homework, fetched with type=1, as a vertical list and opens a player
 * when an entry is tapped. onCreate reads student_uid from the arguments, and init attaches
 * AudioAdapter to rvAudio. Every onResume fetches the list again, so it is current whenever the
 * fragment comes back to the foreground. The fetch callback replaces the homeworks field, which
 * the adapter reads directly, and then notifies the adapter. Each row hands its bean to
 * AudioPlayerActivity.
 */
package com.melrora.teacher.fragment.myteacherdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.activities.AudioPlayerActivity;
import com.melrora.teacher.base.BaseFragment;
import com.melrora.teacher.bean.HomeWorkBean;
import com.melrora.teacher.databinding.FragmentAudioBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends BaseFragment<FragmentAudioBinding>{
    /**
     * Set once in onCreate from the "student_uid" argument and sent as the student_uid query
     * parameter of every fetch.
     */
    private String student_uid = "";
    private AudioAdapter audioAdapter;
    /**
     * Shared with AudioAdapter, which reads it for both the count and the rows. It starts empty,
     * so nothing shows before the first response, and each success replaces it whole rather than
     * appending to it.
     */
    private List<HomeWorkBean.HomeworksBean> homeworks = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        student_uid = getArguments().getString("student_uid");
    }

    @Override
    protected void init() {
        showContentView();
        audioAdapter = new AudioAdapter();
        bindingView.rvAudio.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        bindingView.rvAudio.setAdapter(audioAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public int setContent() {
        return R.layout.fragment_audio;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the fetch runs here rather than once, coming back from AudioPlayerActivity or
        // any other screen reloads the list.
        getdata();
    }

    private void getdata() {
        // The URL is my_homeworks with student_uid and type=1; the picture grid uses the same
        // endpoint with type=2. No loading dialog is shown.
        OkGoUtils.getinstance(getActivity()).getNoDialog(HttpUtil.Student.my_homeworks + "?" + "student_uid=" + student_uid + "&type=" + 1, this, HomeWorkBean.class, new StringRequestCallBack<HomeWorkBean>() {
            @Override
            public void onSuccess(HomeWorkBean datas, Response response) {
                super.onSuccess(datas, response);
                // Assigning the field is enough for the adapter to see the new data, because
                // AudioAdapter keeps no list of its own; the notify calls below make it re-read
                // the size and rebind every row.
                homeworks = datas.getHomeworks();
                // An empty result empties the list and shows the tvEmpty placeholder.
                if (homeworks.size() > 0) {
                    bindingView.tvEmpty.setVisibility(View.GONE);
                    audioAdapter.notifyDataSetChanged();
                } else {
                    bindingView.tvEmpty.setVisibility(View.VISIBLE);
                    audioAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                super.onError(response, errorMsg);
            }
        });
    }

    class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHold> {
        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_audio, null);
            ViewHold viewHold = new ViewHold(itemView);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold viewHold, int position) {
            // The title, create_at and sound_time strings are shown exactly as the server sent
            // them, with no formatting.
            viewHold.title.setText(homeworks.get(position).getTitle());
            viewHold.date.setText(homeworks.get(position).getCreate_at());
            viewHold.time.setText(homeworks.get(position).getSound_time());

            viewHold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player receives code 2 and the whole bean under "homebean". The cast
                    // means HomeworksBean must implement Serializable, or the click throws
                    // ClassCastException.
                    Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
                    intent.putExtra("code",2);
                    intent.putExtra("homebean", (Serializable) homeworks.get(position));
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Follows the current homeworks field, so the count is 0 until the first successful
            // response and again after an empty one.
            return homeworks.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {
            TextView title;
            TextView date;
            TextView time;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                date = itemView.findViewById(R.id.tv_date);
                time = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
