// Stand-in for utilcode's com.blankj.utilcode.util.Utils, which no registry serves: holds the Application whose
// context the other util classes use.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
