/*
 * Gson maps the top-level "android" object to AndroidBean, and its three values are returned
 * unchanged.
 */
package com.melrora.teacher.bean;

/**
 * The whole body of mob/appversion.html (no envelope).
 */
public class UpdateBean {
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public static class AndroidBean {
        /**
         * When absent, version_code reads as 0 and force reads as false, while download reads as
         * null.
         */
        private int version_code;
        private boolean force;
        private String download;

        public int getVersion_code() {
            return version_code;
        }

        public boolean isForce() {
            return force;
        }

        public String getDownload() {
            return download;
        }
    }
}
