/*
 * Holds the profile answer as Gson parses it: a nested teacher object, three counters and a banner
 * list, each returned unchanged by its getter. LoginUtils reads getTeacher() and copies its fields
 * and the three counters into the "userinfor" preferences.
 */
package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of student/student/mine: the session's profile (absent without a session), its counters and the
 * banners.
 */
public class MineBean {
    /**
     * LoginUtils treats a null uid inside this object as having no session and clears the stored
     * profile.
     */
    private TeacherBean teacher;
    /**
     * The three counters are Strings. LoginUtils stores each one with + "", so a missing counter
     * is saved as the text "null".
     */
    private String studentsum;
    private String beatsum;
    private String monthsum;
    private List<BannersBean> banners;

    public TeacherBean getTeacher() {
        return teacher;
    }

    public String getStudentsum() {
        return studentsum;
    }

    public String getBeatsum() {
        return beatsum;
    }

    public String getMonthsum() {
        return monthsum;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public static class TeacherBean {
        /**
         * uid is the one value LoginUtils tests to choose between storing the profile and wiping
         * it.
         */
        private String uid;
        private String headimg;
        private String name;
        private String mobile;
        private String grade;
        private String birthday;
        private String description;
        private String university;
        private String tag_first;
        private String tag_second;
        private String tag_third;

        public String getUid() {
            return uid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGrade() {
            return grade;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDescription() {
            return description;
        }

        public String getUniversity() {
            return university;
        }

        public String getTag_first() {
            return tag_first;
        }

        public String getTag_second() {
            return tag_second;
        }

        public String getTag_third() {
            return tag_third;
        }
    }

    /**
     * A banner holds an image address, a target url, a title and an id, all as text read
     * unchanged.
     */
    public static class BannersBean {
        private String id;
        private String img;
        private String url;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
