/*
 * Wraps Glide so that every screen gets the same placeholder and error image, chosen by type. The
 * display methods differ only in the options chained before into(). thumbnail(0.1f) first shows a
 * tenth-size version, dontAnimate drops the fade, and the round variants load a Bitmap and wrap it
 * in a RoundedBitmapDrawable. getInstance lazily creates one shared instance, and the class keeps
 * no other state.
 */
package com.melrora.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melrora.teacher.R;

/**
 * Network images through Glide. type 0 is an avatar (default avatar while loading or on failure),
 * any other type a picture (the "load failed" image).
 */
public class GlideImageLoader {
    private static GlideImageLoader instance;

    public static synchronized GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    /**
     * The same image serves as both placeholder and error, so a failed load keeps showing what
     * appeared while loading.
     */
    private static int placeholder(int type) {
        return type == 0 ? R.mipmap.default_touxiang : R.mipmap.jiazaishibai;
    }

    public void displayImg(Context context, String url, ImageView imageView, int type) {
        Glide.with(context).load(url).placeholder(placeholder(type)).error(placeholder(type)).into(imageView);
    }

    public void displayImgWiththumbnail(Context context, String url, ImageView imageView, int type) {
        Glide.with(context).load(url).thumbnail(0.1f).placeholder(placeholder(type)).error(placeholder(type)).into(imageView);
    }

    /** Without the cross-fade. */
    public void displayImgWithNoCross(Context context, String url, ImageView imageView, int type) {
        Glide.with(context).load(url).dontAnimate().placeholder(placeholder(type)).error(placeholder(type)).into(imageView);
    }

    /** Cut to a circle. */
    public void displayImgWithRound(Context context, String url, ImageView imageView, int type) {
        displayImgWithRoundradiusAndthumbnail(context, url, imageView, type, 0);
    }

    /** Corners rounded by radius px; radius 0 cuts a circle. */
    public void displayImgWithRoundradiusAndthumbnail(Context context, String url, ImageView imageView, int type, final int radius) {
        // asBitmap is required because RoundedBitmapDrawableFactory takes a Bitmap. The custom
        // target overrides setResource so that the rounded drawable is set instead of the raw
        // bitmap.
        Glide.with(context).load(url).asBitmap().thumbnail(0.1f).placeholder(placeholder(type)).error(placeholder(type))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                        // With radius 0, setCircular rounds by half the shorter side, which gives
                        // a circle. With radius 8, only the corners are rounded, by 8 px.
                        if (radius == 0) {
                            drawable.setCircular(true);
                        } else {
                            drawable.setCornerRadius(radius);
                        }
                        view.setImageDrawable(drawable);
                    }
                });
    }
}
