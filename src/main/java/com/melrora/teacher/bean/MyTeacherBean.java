package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of student/student/teachers, and of student/demand/recommend (whose rows carry no type).
 */
public class MyTeacherBean {
    private List<TeachersBean> teachers;

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    /**
     * A teacher's card plus type, the kind of the latest homework: "1" audio, "2" picture.
     */
    public static class TeachersBean extends com.melrora.teacher.bean.TeachersBean {
        private String type;

        public String getType() {
            return type;
        }
    }
}
