// Stand-in for the image picker library's com.lzy.imagepicker.ImagePicker: the shared picker settings, the image loader the
// app hands in, and the extras and result codes of the picker screens (ui.ImageGridActivity, ui.ImagePreviewDelActivity).
// Cropping is a plain automatic one (crop below): there is no screen to move the crop frame on.
package com.lzy.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** Tells the preview that it shows picked items; the stand-in's preview always does, so it doesn't read it. */
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean multiMode = true;
    private int selectLimit = 9;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        // Only matters for a round crop frame; RECTANGLE is the only style here, so every crop is saved as a rectangle.
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        // RECTANGLE is the only style: crop below always cuts a rectangle in the focus frame's proportions.
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    /**
     * In single mode with crop on, cuts the largest centred part of the image that has the focus frame's proportions, scales
     * it to outPutX x outPutY and saves it as a JPEG in the cache folder. Otherwise, or when the file can't be read or
     * written, the item is returned as it is.
     */
    public ImageItem crop(Context context, ImageItem item) {
        if (multiMode || !crop) {
            return item;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Decodes at the smallest power-of-two reduction that still covers the output size.
        while (options.outWidth / (options.inSampleSize * 2) >= outPutX && options.outHeight / (options.inSampleSize * 2) >= outPutY) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(item.path, options);
        if (source == null) {
            return item;
        }
        int width = Math.min(source.getWidth(), source.getHeight() * focusWidth / focusHeight);
        int height = width * focusHeight / focusWidth;
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;
        Bitmap output = Bitmap.createBitmap(outPutX, outPutY, Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(source, new Rect(left, top, left + width, top + height),
                new Rect(0, 0, outPutX, outPutY), new Paint(Paint.FILTER_BITMAP_FLAG));
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return item;
        }
        ImageItem cropped = new ImageItem();
        cropped.path = file.getAbsolutePath();
        return cropped;
    }
}
