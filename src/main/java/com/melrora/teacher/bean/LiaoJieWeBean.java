package com.melrora.teacher.bean;

/**
 * Data of student/student/knowus: the intro video and its thumbnail.
 */
public class LiaoJieWeBean {
    private YouiluBean youilu;

    public YouiluBean getYouilu() {
        return youilu;
    }

    public static class YouiluBean {
        private String video;
        private String img;

        public String getVideo() {
            return video;
        }

        public String getImg() {
            return img;
        }
    }
}
