/*
 * Data holder for the advisor response, whose channel carries mobile, WeChat and email strings.
 * There are no setters or constructors, so the values come only from whatever fills the private
 * fields, and a field missing from the response stays null.
 */
package com.melrora.teacher.bean;

/**
 * Data of student/student/advisor: the customer service contact.
 */
public class AdvisorBean {
    private ChannelBean channel;

    public ChannelBean getChannel() {
        return channel;
    }

    public static class ChannelBean {
        private String mobile;
        private String wechat;
        private String email;

        public String getMobile() {
            return mobile;
        }

        public String getWechat() {
            return wechat;
        }

        public String getEmail() {
            return email;
        }
    }
}
