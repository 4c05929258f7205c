/*
 * Lists the .amr files in the app's internal files directory as a vertical list that shows each
 * file's name and size. Tapping a row opens AudioPlayerActivity with code 1 and the file's
 * absolute path. The list is rebuilt in onResume, so a file deleted in the player is gone when the
 * user returns.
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
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.melrora.teacher.R;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivityAudiolistBinding;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class AudioListActivity extends BaseActivity<ActivityAudiolistBinding> {

    /**
     * Replaced as a whole in each onResume; the adapter reads this field directly, so
     * notifyDataSetChanged alone picks up the new list.
     */
    private List<File> files = new ArrayList<>();
    private AudioAdapter audioAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiolist);
        showContentView();
        init();
    }

    private void init() {
        audioAdapter = new AudioAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bindingView.rvAudio.setLayoutManager(manager);
        bindingView.rvAudio.setAdapter(audioAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extension match is case-sensitive, so a file ending in .AMR is left out.
        files = FileUtils.listFilesInDirWithFilter(getFilesDir(), new FileFilter() {
            public boolean accept(File file) {
                // only .amr recordings are listed
                return FileUtils.getFileExtension(file).equals("amr");
            }
        });
        audioAdapter.notifyDataSetChanged();
    }

    class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHold> {
        @NonNull
        @Override
        public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHold holder = new ViewHold(LayoutInflater.from(AudioListActivity.this).inflate(R.layout.item_audio, null));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHold holder, final int position) {
            holder.title.setText(files.get(position).getName());
            // The size string from FileUtils is shown in the date view.
            String size = FileUtils.getFileSize(files.get(position));
            holder.date.setText(size);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AudioListActivity.this, AudioPlayerActivity.class);
                    // Code 1 tells the player to treat the filename extra as a local path, which
                    // also leaves its delete button visible.
                    intent.putExtra("code", 1);
                    intent.putExtra("filename", files.get(position).getAbsolutePath());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class ViewHold extends RecyclerView.ViewHolder {

            TextView title, time, date;

            public ViewHold(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                date = itemView.findViewById(R.id.tv_date);
                time = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
