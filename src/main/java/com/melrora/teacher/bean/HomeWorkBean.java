/*
 * A Gson-filled holder for the homework list. getHomeworks returns the list as parsed, or null
 * when the key is absent.
 */
package com.melrora.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of student/student/homeworks. A HomeworksBean is passed whole to AudioPlayerActivity.
 */
public class HomeWorkBean {
    private List<HomeworksBean> homeworks;

    public List<HomeworksBean> getHomeworks() {
        return homeworks;
    }

    /**
     * This class is Serializable so that a single item can travel as an Intent extra. All its
     * fields are Strings, which are serializable themselves.
     */
    public static class HomeworksBean implements Serializable {
        private String title;
        private String create_at;
        private String sound_time;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getSound_time() {
            return sound_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
