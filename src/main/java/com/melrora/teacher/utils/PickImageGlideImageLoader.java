/*
 * Loads a local image file, given by path, into an ImageView with Glide, as the image picker
 * library asks of its loader.
 */
package com.melrora.teacher.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.melrora.teacher.R;

import java.io.File;

/**
 * The image picker's loader: local files through Glide.
 */
public class PickImageGlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The same mipmap image shows while loading and when loading fails; no size is given to
        // Glide, so it sizes to the view.
        Glide.with(activity).load(new File(path)).placeholder(R.mipmap.jiazaishibai).error(R.mipmap.jiazaishibai).into(imageView);
    }
}
