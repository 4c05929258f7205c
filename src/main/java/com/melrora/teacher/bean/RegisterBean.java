package com.melrora.teacher.bean;

/**
 * Data of member/account/register: the new account. The screen then logs in with phone and password.
 */
public class RegisterBean {
    private String uid;
}
