// Stand-in for the image picker library's com.lzy.imagepicker.loader.ImageLoader: the app hands in the loader that draws
// the thumbnails and previews of the picker screens.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
