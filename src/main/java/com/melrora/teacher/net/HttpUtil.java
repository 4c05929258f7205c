/*
 * Builds the server URLs the app calls as static string constants, grouped into nested classes by
 * area, such as teachers, students, courses and user accounts. Each value is host followed by a
 * relative path, and most account URLs also end with the from query. Using any nested class first
 * loads this class, so host is read before any path is joined to it.
 */
package com.melrora.teacher.net;

public class HttpUtil {
    /**
     * Appended to most UserUrl paths. Because it starts with '?', a URL ending with it already has
     * a query string, and further parameters must join with '&'.
     */
    private static final String from = "?from=android";

    /**
     * Every endpoint below is host plus a relative path, so host must keep its trailing slash or
     * the two parts join with no separator. The system property api.host replaces the default
     * (runs and tests point it at the stand-in server on this machine); it is read once, when this
     * class loads.
     */
    public static final String host = System.getProperty("api.host", "https://www.tutorapp.example/");


    //老师相关api
    public static final class Teacher {
        public static final String teacher_list = host + "teacher/teacher/list";//老师列表

        public static final String teacher_find = host + "teacher/teacher/find";//老师详情

        public static final String keshiguanli = host + "api/classroom/teacher-class-room";//浏览器课表管理(实时课)

        public static final String kaikeguanli = host + "api/classroom/create-teacher-room";

        /**
         * Resolves to the same path as Student.publish_need, student/demand/create, so both
         * constants name one endpoint.
         */
        public static final String kecheng_yuyue = host + "student/demand/create";//课程预约

        public static final String kecheng_mystudent = host + "teacher/teacher/students";//我的学员列表

        public static final String wodenjingpinke = host + "teacher/teacher/get-video-list";//我的视频列表
    }

    public static final class GuDingUrl {
        /**
         * Points at a page under mob/ rather than at an API path.
         */
        public static  final  String testclass=host+"mob/index.html";//测试课

    }

    //公开课相关API
    public static final class PublicClasses {
        public static final String publicclass_list = host + "course/course/list";//首页推荐列表
        public static final String publicclass_detail = host + "course/course/detail";
    }

    //首页相关API
    public static final class ShouYe {
        public static final String shouye_infor = host + "tutorapp/tutorapp/index";
    }


    public static final class KeCheng {
        /**
         * The classroom listings here share the api/classroom/ prefix; only kecheng_pingjia sits
         * under course/course/.
         */
        public static final String kecheng_will_get = host + "api/classroom/mywill";//老师-》我的课程-》我的预约

        public static final String kecheng_catagory_get = host + "api/classroom/type";//截取目录

        public static final String kecheng_myall = host + "api/classroom/myall";//学生-》我的课程-》全部 老师-》老师的课程列表-》全部

        public static final String kecheng_myhistory = host + "api/classroom/historytype";//学生-》我的课程-》历史课

        public static final String kecheng_pingjia = host + "course/course/comment";//公开课评论
    }


    //学生端
    public static final class Student {
        public static final String my_teacher = host + "student/student/teachers";//我的老师列表

        public static final String my_message = host + "student/student/notice";//我的消息

        public static final String my_need = host + "student/demand/list";//我的需求

        public static final String my_need_delete = host + "student/demand/delete";//删除需求

        public static final String publish_need = host + "student/demand/create";//发布需求

        public static final String my_need_edit = host + "student/demand/edit";//编辑需求

        public static final String my_need_recommend = host + "student/demand/recommend";//推荐老师

        public static final String my_homeworks = host + "student/student/homeworks";//课后练习

        public static final String homeworks_save = host + "student/student/save-homework";//课后练习上传
    }

    public static final class MelroRa {
        public static final String liaojie_we = host + "student/student/knowus";
    }

    public static final class UserUrl {
        /**
         * Unlike the other groups, these fields are static but not final, so they are plain
         * variables that any code can reassign; they are set when UserUrl first loads. Example:
         * register_url is host followed by member/account/register?from=android.
         */
        public static String register_url = host + "member/account/register" + from;
        /**
         * login_url and login_out_url are the only UserUrl paths built without the from query.
         */
        public static String login_url = host + "member/account/login" ;
        public static String login_out_url = host + "member/account/logout";
        public static String forget_pwd_code = host + "student/student/forgetsms" + from;
        public static String forgetmodify_pwd = host + "student/student/forgetpassword" + from;
        public static String modify_pwd = host + "student/student/password" + from;
        public static String getcode = host + "memberapp/account/getcodemsg" + from;
        public static String modify_pwd_code = host + "student/student/sms" + from;
        public static String mine = host + "student/student/mine" + from;
        public static String kefu = host + "student/student/advisor" + from;

        public static String modify_userinfor = host + "student/student/save" + from;

        public static String advice = host + "student/student/advice" + from;//意见反馈
    }


}
