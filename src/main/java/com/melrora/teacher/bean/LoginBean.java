package com.melrora.teacher.bean;

/**
 * Data of member/account/login. Nothing reads it: the session travels in the cookie it sets.
 */
public class LoginBean {
    private String uid;
}
