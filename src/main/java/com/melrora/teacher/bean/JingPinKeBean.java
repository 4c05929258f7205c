/*
 * A Gson-filled holder with one list of courses, each carrying four text fields that its getters
 * return unchanged.
 */
package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of teacher/teacher/get-video-list: the session teacher's video courses.
 */
public class JingPinKeBean {
    private List<CoursesBean> courses;

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public static class CoursesBean {
        private String subtitle;
        /**
         * royalty, hitNum and total_price stay Strings as sent, so any numeric use must parse them
         * first.
         */
        private String royalty;
        private String hitNum;
        private String total_price;

        public String getSubtitle() {
            return subtitle;
        }

        public String getRoyalty() {
            return royalty;
        }

        public String getHitNum() {
            return hitNum;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
