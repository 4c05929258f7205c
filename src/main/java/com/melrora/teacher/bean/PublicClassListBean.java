/*
 * Holds one page of public courses and a pages object whose totalCount gives the overall number.
 * At 10 per page, a totalCount of 23 spans three pages of 10, 10 and 3.
 */
package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of course/course/list: one page (10 per page) of a category's public courses and their total count.
 */
public class PublicClassListBean {
    private List<CoursesBean> courses;
    /**
     * This is null if the answer has no pages object.
     */
    private PagesBean pages;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public PagesBean getPages() {
        return pages;
    }

    public static class CoursesBean {
        private String img;
        private String title;
        private String create_at;
        private String teacherName;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }

    public static class PagesBean {
        /**
         * This is an int, so a count missing from the answer reads as 0 rather than null.
         */
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
