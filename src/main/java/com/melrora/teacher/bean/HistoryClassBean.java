/*
 * A plain holder that Gson fills from the history answer: two lists and a pages object, each
 * returned unchanged by its getter, with no logic of its own. Gson matches JSON keys to these
 * exact field names, so renaming a field leaves its value null.
 */
package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of api/classroom/historytype: the history tabs (name is the title, keyword the page's
 * "Keyword"), one page of past lessons (10 per page) and their total count.
 */
public class HistoryClassBean {
    private List<TypesBean> types;
    private List<LessonsBean> lessons;
    /**
     * A missing pages object makes getPages() return null. A present object with no count reads as
     * 0, because totalCount is an int.
     */
    private PagesBean pages;

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public PagesBean getPages() {
        return pages;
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
        private String roomid;
        private String roomname;
        private String endtime;
        private String hour;
        private String url;
        /**
         * is_eva is kept as the raw text sent by the server and is not parsed here.
         */
        private String is_eva;

        public String getRoomid() {
            return roomid;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getHour() {
            return hour;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_eva() {
            return is_eva;
        }
    }

    public static class PagesBean {
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
