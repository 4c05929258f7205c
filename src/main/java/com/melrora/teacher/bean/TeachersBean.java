/*
 * A Gson-filled teacher card with seven String fields and an int rating, each returned unchanged.
 * MyTeacherBean.TeachersBean extends it and adds a type field.
 */
package com.melrora.teacher.bean;

/**
 * A teacher's card, as listed by student/demand/recommend.
 */
public class TeachersBean {
    private String uid;
    private String name;
    private String headimg;
    private String lesson;
    private String university;
    private String experience;
    private String description;
    /**
     * rating is the only int field, so a missing value reads as 0 while the String fields read as
     * null.
     */
    private int rating;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getLesson() {
        return lesson;
    }

    public String getUniversity() {
        return university;
    }

    public String getExperience() {
        return experience;
    }

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }
}
