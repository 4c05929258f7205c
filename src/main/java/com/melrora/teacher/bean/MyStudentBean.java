/*
 * Holds one list of students filled by Gson from either endpoint. Both answers need the key
 * "students" for this list to be non-null.
 */
package com.melrora.teacher.bean;

import java.util.List;

/**
 * Data of teacher/teacher/students and api/classroom/teacher-class-room: the session teacher's students.
 */
public class MyStudentBean {
    private List<StudentsBean> students;

    public List<StudentsBean> getStudents() {
        return students;
    }

    public static class StudentsBean {
        private String uid;
        private String name;
        private String grade;
        private String headimg;
        /**
         * update_at is kept as raw server text.
         */
        private String update_at;
        /**
         * surplus_lesson, done_lesson and give_lesson stay Strings as sent, so callers must parse
         * them before doing any arithmetic.
         */
        private String surplus_lesson;
        private String done_lesson;
        private String give_lesson;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getGrade() {
            return grade;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getUpdate_at() {
            return update_at;
        }

        public String getSurplus_lesson() {
            return surplus_lesson;
        }

        public String getDone_lesson() {
            return done_lesson;
        }

        public String getGive_lesson() {
            return give_lesson;
        }
    }
}
