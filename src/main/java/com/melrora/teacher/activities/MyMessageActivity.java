/*
 * Loads the current user's notices from HttpUtil.Student.my_message and lists each one with its
 * title, content and creation time. initEvent wires the back button and attaches the adapter
 * before getData runs, so the success callback can notify it. The adapter reads the activity's
 * notices field directly, so replacing that field in onSuccess changes what is displayed. When no
 * notices come back, the rvEmpty view is made visible.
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

import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.bean.MyMessageBean;
import com.melrora.teacher.databinding.ActivityMymessageBinding;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity<ActivityMymessageBinding> {

    /**
     * Empty until the response arrives, so the adapter reports zero rows at first.
     */
    private List<MyMessageBean.NoticesBean> notices = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        showContentView();

        // initEvent has to run first: it creates messageAdapter, which the getData callback
        // notifies.
        initEvent();
        getData();
    }

    private void getData() {

        OkGoUtils.getinstance(MyMessageActivity.this).getWithDialog(HttpUtil.Student.my_message, this, MyMessageBean.class, new StringRequestCallBack<MyMessageBean>() {
            @Override
            public void onSuccess(MyMessageBean data, Response response) {
                super.onSuccess(data, response);
                // Replaced by the server list; the adapter picks it up because it reads this field
                // on every call.
                notices = data.getNotices();
                // A non-empty list hides the empty view and redraws the rows; an empty one only
                // makes rvEmpty visible.
                if (notices.size() > 0) {
                    bindingView.rvEmpty.setVisibility(View.GONE);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    bindingView.rvEmpty.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onError(Response response, String message) {
                super.onError(response, message);
            }
        });

    }

    private void initEvent() {

        bindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Vertical, non-reversed layout, so notices appear top to bottom in the order the server
        // returns them.
        LinearLayoutManager manager = new LinearLayoutManager(MyMessageActivity.this, LinearLayoutManager.VERTICAL, false);
        messageAdapter = new MessageAdapter();

        bindingView.rvMessage.setLayoutManager(manager);
        bindingView.rvMessage.setAdapter(messageAdapter);


    }

    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHold> {

        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the activity context with no parent, so the row's root layout
            // params are not taken from the RecyclerView.
            View view = LayoutInflater.from(MyMessageActivity.this).inflate(R.layout.item_message, null);

            MessageAdapter.ViewHold viewHold = new MessageAdapter.ViewHold(view);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHold holder, int position) {

            // Text is set straight from the notice; create_at is shown exactly as the server
            // returns it, with no date formatting.
            MyMessageBean.NoticesBean noticesBean = notices.get(position);
            holder.tv_title.setText(noticesBean.getTitle());
            holder.tv_mess.setText(noticesBean.getContent());
            holder.tv_time.setText(noticesBean.getCreate_at());
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {

            TextView tv_title;
            TextView tv_mess;
            TextView tv_time;
            ImageView iv_avator;

            ImageView iv_new;


            /**
             * Resolves the row views once per holder; tv_mess is bound to the view with id mess,
             * and iv_avator to riv_avator.
             */
            public ViewHold(@NonNull View itemView) {
                super(itemView);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_mess = itemView.findViewById(R.id.mess);
                tv_time = itemView.findViewById(R.id.tv_time);
                iv_avator = itemView.findViewById(R.id.riv_avator);
                iv_new = itemView.findViewById(R.id.tv_new);


            }


        }
    }
}
