package com.melrora.teacher.bean;

/**
 * Posted when the demand list changed (a demand deleted or a teacher booked), so MyNeedActivity
 * reloads it.
 */
public class EventBusUpdateSelectTeacherListMessage {
    private int updateSelectTeacherListMessage;

    public void setUpdateSelectTeacherListMessage(int updateSelectTeacherListMessage) {
        this.updateSelectTeacherListMessage = updateSelectTeacherListMessage;
    }
}
