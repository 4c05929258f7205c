package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of api/classroom/myall: every lesson of the session's teacher. hour is a JSON string, which
 * ClassCalendarActivity casts to String.
 */
public class CalendarClassBean {
    private List<LessonsBean> lessons;

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public static class LessonsBean {
        private String roomname;
        private String subject;
        private String starttime;
        private Object hour;
        private String username;

        public String getRoomname() {
            return roomname;
        }

        public String getSubject() {
            return subject;
        }

        public String getStarttime() {
            return starttime;
        }

        public Object getHour() {
            return hour;
        }

        public String getUsername() {
            return username;
        }
    }
}
