package com.melrora.teacher.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.utils.PickImageGlideImageLoader;

/**
 * Sets up the libraries before any screen runs.
 */
public class MyApplication extends Application {
    /**
     * The file store: a stored file is at osshost + "/" + key.
     */
    public static String osshost = HttpUtil.host + "oss";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        OkGo.getInstance().init(this);
        ImagePicker.getInstance().setImageLoader(new PickImageGlideImageLoader());
    }
}
