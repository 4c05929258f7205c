/*
 * Holds the next-lessons answer. The outer bean and each LessonsBean are both Serializable, so
 * GetMyWillHavaClassService can put the whole object in a broadcast extra. Every lesson field is a
 * String.
 */
package com.melrora.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of api/classroom/mywill: the session's next lessons, soonest first (starttime
 * "yyyy-MM-dd HH:mm:ss"). Sent whole in the "willclass" broadcast extra.
 */
public class WillGetClassBean implements Serializable {
    /**
     * The list is null or empty when no lesson is due. In both cases the service sends "iswill" as
     * false.
     */
    private List<LessonsBean> lessons;

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public static class LessonsBean implements Serializable {
        private String roomid;
        private String roomname;
        private String starttime;
        private String hour;
        private String username;
        private String teacher_id;
        /**
         * chairmanpwd and confuserpwd are held as sent and travel with the rest of the lesson
         * inside the broadcast extra.
         */
        private String chairmanpwd;
        private String confuserpwd;

        public String getRoomid() {
            return roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getHour() {
            return hour;
        }

        public String getUsername() {
            return username;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getChairmanpwd() {
            return chairmanpwd;
        }

        public String getConfuserpwd() {
            return confuserpwd;
        }
    }
}
