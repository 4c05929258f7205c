/*
 * Holds the demand-list answer: the student's avatar and the list of demands. Each DemandsBean is
 * Serializable, so a demand can be handed whole to another screen. StudentBean is not Serializable
 * and carries only headimg.
 */
package com.melrora.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of student/demand/list: the session's demands. status "1" means teachers are recommended.
 */
public class NeedBean {
    /**
     * This is null when the answer omits the student object, because Gson leaves the field unset.
     */
    private StudentBean student;
    private List<DemandsBean> demands;

    public StudentBean getStudent() {
        return student;
    }

    public List<DemandsBean> getDemands() {
        return demands;
    }

    public static class StudentBean {
        private String headimg;

        public String getHeadimg() {
            return headimg;
        }
    }

    /**
     * Every field is a String, so the whole demand can go into an Intent or Bundle extra with no
     * extra handling.
     */
    public static class DemandsBean implements Serializable {
        /**
         * id is the demand's key, held as the text sent by the server.
         */
        private String id;
        private String subject;
        private String teacherSex;
        private String teacherExperience;
        private String lessonNum;
        /**
         * days, startTime and endTime are kept as sent and are not parsed here.
         */
        private String days;
        private String startTime;
        private String endTime;
        /**
         * lowPrice and highPrice form a price range but stay Strings. They are neither parsed nor
         * compared here.
         */
        private String lowPrice;
        private String highPrice;
        private String status;
        private String content;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getTeacherSex() {
            return teacherSex;
        }

        public String getTeacherExperience() {
            return teacherExperience;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public String getDays() {
            return days;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public String getHighPrice() {
            return highPrice;
        }

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }
    }
}
