/*
 * A Gson-filled holder for the notice list. Each notice carries a title, content and creation time
 * as plain Strings.
 */
package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of student/student/notice.
 */
public class MyMessageBean {
    private List<NoticesBean> notices;

    public List<NoticesBean> getNotices() {
        return notices;
    }

    public static class NoticesBean {
        private String title;
        private String content;
        /**
         * create_at is the server's text and is not parsed as a date here.
         */
        private String create_at;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
