package com.melrora.teacher.bean;

/**
 * The envelope of every API answer: status 1 (done) or 0 (refused, alert says why) and the data object.
 */
public class ResultDataBean<T> {
    private int status;
    private String alert;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getAlert() {
        return alert;
    }

    public T getData() {
        return data;
    }
}
