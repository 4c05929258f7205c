package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of api/classroom/type: the course tabs (name is the title, keyword the page's "keyword") and
 * the lessons not yet ended (of that keyword, when one is sent).
 */
public class MyCategoryClassBean {
    private List<TypesBean> types;
    private List<LessonsBean> lessons;

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public static class TypesBean {
        private String name;
        private String keyword;

        public String getName() {
            return name;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    public static class LessonsBean {
        private String roomname;
        private String starttime;
        private String hour;
        private String username;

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
    }
}
