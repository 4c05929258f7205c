/*
 * Grid adapter that builds every cell in code: a FrameLayout stacking the image, an "add" tile and
 * a delete mark. onBindViewHolder decides which of the three is visible from the position. While
 * fewer than maxImgCount images are held, the count has one extra cell at the end, and that cell
 * is the add tile. Both the cell and its delete mark forward clicks to the holder's onClick, which
 * translates the position before calling the listener.
 */
package com.melrora.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.melrora.teacher.R;

import java.io.File;
import java.util.List;

/**
 * Grid of the picked images, followed by an "add" tile while fewer than maxImgCount are picked.
 * A click reports the image's position, -1 for the add tile; a click on an image's delete mark
 * (tagged "123") reports that mark with the image's position.
 */
public class SendHomeWorkImagePickerAdapter extends RecyclerView.Adapter<SendHomeWorkImagePickerAdapter.ViewHolder> {
    private final Context mContext;
    private final int maxImgCount;
    private final boolean showDelete;
    /**
     * Held by reference: setImages assigns it and getImages returns the same list.
     */
    private List<ImageItem> mData;
    /**
     * May be null; clicks are ignored until setOnItemClickListener is called.
     */
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public SendHomeWorkImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount, boolean showDelete) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.showDelete = showDelete;
        this.mData = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // For example, with max 9, three images give 4 cells with the add tile last, and nine
        // images give 9 cells with no add tile. A list longer than max shows all its images.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 110dp converted to pixels for the cell height, e.g. 220px at density 2. The width fills
        // the column.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, mContext.getResources().getDisplayMetrics());
        FrameLayout cell = new FrameLayout(mContext);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // Padding is in raw pixels, not dp.
        cell.setPadding(4, 4, 4, 4);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the cell at index mData.size() is the add tile, and that cell exists only when
        // getItemCount added one.
        boolean isAdd = position == mData.size();
        holder.image.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        holder.add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // The delete mark appears only on image cells, and only when showDelete is set.
        holder.delete.setVisibility(!isAdd && showDelete ? View.VISIBLE : View.GONE);
        if (!isAdd) {
            // The path is loaded as a local file, with the same drawable shown while loading and
            // on failure.
            Glide.with(mContext).load(new File(mData.get(position).path)).placeholder(R.mipmap.jiazaishibai).error(R.mipmap.jiazaishibai).into(holder.image);
        }
    }

    /**
     * One listener serves both the cell and its delete mark, and onClick tells them apart by the
     * view it receives.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView add;
        final TextView delete;

        ViewHolder(FrameLayout cell) {
            super(cell);
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            add = new TextView(mContext);
            add.setText("+");
            add.setTextSize(40);
            add.setTextColor(Color.DKGRAY);
            add.setBackgroundColor(Color.LTGRAY);
            add.setGravity(Gravity.CENTER);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            delete = new TextView(mContext);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(Color.RED);
            delete.setPadding(8, 4, 8, 4);
            // Lets the listener recognise a delete click through v.getTag().
            delete.setTag("123");
            cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while an update is pending; such clicks are
            // dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                // For example, with three images and max 9, a tap on cell 3 gives -1 and a tap on
                // cell 1 gives 1. A tap on the delete mark of image 1 passes the mark view with 1.
                listener.onItemClick(v, v != delete && position == mData.size() ? -1 : position);
            }
        }
    }
}
