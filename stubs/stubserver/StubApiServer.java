/*
 * Stand-in for the app's API server (HttpUtil.host) and its file store (MyApplication.osshost, under
 * /oss/), which can't be had. It runs on the JDK's HTTP server on a free port of 127.0.0.1 and keeps
 * its state in memory, seeded from seed.json beside it (teacher account: phone 13812345678, password
 * 123456); the requests change it. The login session is a cookie. SMS codes are printed on the
 * console, as the stand-in for the SMS gateway, and smsCode(phone) gives them back.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubApiServer implements HttpHandler {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final int PAGE_SIZE = 10;
    private static final Pattern SESSION = Pattern.compile("(?:^|;\\s*)session=([^;]+)");
    /** Endpoints that act on the session's account; without a session they answer status 0. */
    private static final List<String> NEED_SESSION = Arrays.asList("student/student/save", "student/student/password",
            "api/classroom/myall", "api/classroom/mywill", "api/classroom/historytype", "api/classroom/create-teacher-room",
            "api/classroom/teacher-class-room", "course/course/comment", "teacher/teacher/students",
            "teacher/teacher/get-video-list", "student/student/teachers", "student/student/homeworks",
            "student/student/save-homework", "student/demand/list", "student/demand/create", "student/demand/delete",
            "student/demand/recommend");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final String base;
    private final JsonObject db;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUid = 10100;
    private int nextId = 100001;

    /**
     * Starts the server once per JVM, points the system property api.host (HttpUtil.host) at it and
     * returns its URL. A second call, also from another class loader, finds the running one through
     * the system property stubserver.url.
     */
    public static synchronized String start() {
        String url = System.getProperty("stubserver.url");
        if (url == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
                server.createContext("/", new StubApiServer(url));
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stubserver.url", url);
        }
        System.setProperty("api.host", url);
        return url;
    }

    /**
     * The latest SMS code sent to phone (null if none is pending). The outbox lives in system
     * properties so that every class loader sees the one server's codes.
     */
    public static String smsCode(String phone) {
        return System.getProperty("stubserver.sms." + phone);
    }

    public static void main(String[] args) {
        System.out.println("StubApiServer running at " + start());
    }

    private StubApiServer(String base) throws IOException {
        this.base = base;
        String seed = new String(read(StubApiServer.class.getResourceAsStream("/stubserver/seed.json")), "UTF-8");
        db = JsonParser.parseString(seed.replace("{host}", base)).getAsJsonObject();
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        for (Map.Entry<String, JsonElement> list : db.entrySet()) {
            if (!list.getValue().isJsonArray()) continue;
            for (JsonElement e : list.getValue().getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                for (String key : new ArrayList<>(o.keySet())) {
                    if (!key.endsWith("_in_minutes")) continue;
                    Calendar at = (Calendar) now.clone();
                    at.add(Calendar.MINUTE, o.remove(key).getAsInt());
                    o.addProperty(key.substring(0, key.length() - "_in_minutes".length()), format(at.getTime()));
                }
            }
        }
        for (JsonObject lesson : list("lessons")) {
            completeLesson(lesson);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("oss/")) {
                String key = path.substring(4);
                if ("PUT".equals(ex.getRequestMethod())) {
                    files.put(key, read(ex.getRequestBody()));
                    out = new byte[0];
                } else {
                    out = files.containsKey(key) ? files.get(key) : resource("oss/" + key);
                    type = URLConnection.guessContentTypeFromName(key);
                    if (type == null) type = "application/octet-stream";
                }
            } else if (path.equals("mob/index.html")) {
                out = resource("index.html");
                type = "text/html;charset=utf-8";
            } else if (path.equals("mob/appversion.html")) {
                out = gson.toJson(db.get("appversion")).getBytes("UTF-8");
            } else {
                JsonObject answer = api(path, params(ex), ex);
                out = answer == null ? null : gson.toJson(answer).getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        if (out == null) {
            code = 404;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        OutputStream body = ex.getResponseBody();
        body.write(out);
        body.close();
    }

    /** One API call: the envelope to answer, or null for an unknown path. */
    private JsonObject api(String path, Map<String, String> p, HttpExchange ex) {
        String token = session(ex);
        JsonObject me = token == null ? null : find("accounts", "uid", sessions.get(token));
        switch (path) {
            case "memberapp/account/getcodemsg":
            case "student/student/sms":
                return sendCode(p.get("phone"));
            case "student/student/forgetsms":
                return find("accounts", "mobile", p.get("phone")) == null ? fail("该手机号未注册") : sendCode(p.get("phone"));
            case "member/account/register": {
                if (find("accounts", "mobile", p.get("phone")) != null) return fail("该手机号已注册");
                if (!useCode(p.get("phone"), p.get("code"))) return fail("验证码错误");
                JsonObject account = new JsonObject();
                account.addProperty("uid", String.valueOf(nextUid++));
                account.addProperty("mobile", p.get("phone"));
                account.addProperty("password", p.get("password"));
                account.addProperty("role", p.get("role"));
                account.addProperty("name", p.get("username"));
                account.addProperty("grade", p.get("grade"));
                for (String key : new String[]{"headimg", "birthday", "description", "university", "tag_first", "tag_second", "tag_third"}) {
                    account.addProperty(key, "");
                }
                account.addProperty("beatsum", "0");
                account.add("teachers", new JsonArray());
                db.getAsJsonArray("accounts").add(account);
                return ok("注册成功", object("uid", account.get("uid")));
            }
            case "member/account/login": {
                JsonObject account = find("accounts", "mobile", p.get("username"));
                if (account == null || !str(account, "password").equals(p.get("password"))) return fail("账号或密码错误");
                String newToken = UUID.randomUUID().toString();
                sessions.put(newToken, str(account, "uid"));
                ex.getResponseHeaders().add("Set-Cookie", "session=" + newToken + "; Path=/");
                return ok("登录成功", object("uid", account.get("uid")));
            }
            case "member/account/logout":
                if (token != null) sessions.remove(token);
                return ok("退出成功", new JsonObject());
            case "student/student/forgetpassword": {
                JsonObject account = find("accounts", "mobile", p.get("phone"));
                if (account == null) return fail("该手机号未注册");
                if (!useCode(p.get("phone"), p.get("code"))) return fail("验证码错误");
                account.addProperty("password", p.get("password"));
                return ok("密码已重置", new JsonObject());
            }
            case "student/student/mine":
                return mine(me);
            case "student/student/advisor":
                return ok("", object("channel", db.get("advisor")));
            case "student/student/knowus":
                return ok("", object("youilu", db.get("knowus")));
            case "student/student/notice":
                return ok("", object("notices", array(list("notices"))));
            case "student/student/advice":
                if (isEmpty(p.get("content"))) return fail("请输入反馈内容");
                System.out.println("[stubserver] advice: " + p.get("content"));
                return ok("感谢您的反馈", new JsonObject());
            case "course/course/list": {
                List<JsonObject> courses = new ArrayList<>();
                for (JsonObject course : list("courses")) {
                    if (str(course, "categoryId").equals(p.get("categoryId"))) courses.add(course);
                }
                return ok("", paged("courses", courses, p.get("page")));
            }
            case "api/classroom/type": {
                JsonObject data = object("types", db.get("types"));
                data.add("lessons", array(me == null ? new ArrayList<JsonObject>() : lessons(me, p.get("keyword"), true)));
                return ok("", data);
            }
        }
        if (!NEED_SESSION.contains(path)) return null;
        if (me == null) return fail("请先登录");
        String uid = str(me, "uid");
        switch (path) {
            case "student/student/save":
                for (String key : new String[]{"name", "headimg", "birthday", "grade", "university", "description", "tag_first", "tag_second", "tag_third"}) {
                    String value = p.get(key);
                    if (value == null) continue;
                    // The avatar comes as a file store key; the profile keeps the URL it is shown from.
                    if (key.equals("headimg") && !value.contains("://")) value = base + "oss/" + value;
                    me.addProperty(key, value);
                }
                return ok("保存成功", new JsonObject());
            case "student/student/password":
                if (!useCode(str(me, "mobile"), p.get("code"))) return fail("验证码错误");
                me.addProperty("password", p.get("password"));
                return ok("修改密码成功", new JsonObject());
            case "api/classroom/myall":
                return ok("", object("lessons", array(lessons(me, null, null))));
            case "api/classroom/mywill":
                return ok("", object("lessons", array(lessons(me, null, true))));
            case "api/classroom/historytype": {
                List<JsonObject> past = lessons(me, p.get("keyword"), false);
                Collections.reverse(past);
                JsonObject data = paged("lessons", past, p.get("page"));
                data.add("types", db.get("types"));
                return ok("", data);
            }
            case "api/classroom/create-teacher-room": {
                if (isEmpty(p.get("roomname"))) return fail("课程名不能为空");
                if (parse(p.get("starttime")) == null) return fail("请选择上课时间");
                JsonObject student = find("students", "uid", p.get("uid"));
                if (student == null || !str(student, "teacher_id").equals(uid)) return fail("学员不存在");
                JsonObject lesson = new JsonObject();
                lesson.addProperty("teacher_id", uid);
                lesson.addProperty("student_uid", p.get("uid"));
                for (String key : new String[]{"roomname", "subject", "hour", "starttime"}) {
                    lesson.addProperty(key, p.get(key));
                }
                db.getAsJsonArray("lessons").add(completeLesson(lesson));
                return ok("开课成功", new JsonObject());
            }
            case "api/classroom/teacher-class-room":
            case "teacher/teacher/students": {
                List<JsonObject> students = new ArrayList<>();
                for (JsonObject student : list("students")) {
                    if (str(student, "teacher_id").equals(uid)) students.add(student);
                }
                return ok("", object("students", array(students)));
            }
            case "course/course/comment": {
                JsonObject lesson = find("lessons", "roomid", p.get("roomid"));
                if (lesson == null || !uid.equals(str(lesson, "teacher_id")) && !uid.equals(str(lesson, "student_uid"))) {
                    return fail("课程不存在");
                }
                for (String key : new String[]{"accept", "mentality", "effect", "content"}) {
                    lesson.addProperty(key, p.get(key));
                }
                lesson.addProperty("is_eva", "1");
                return ok("评价成功", new JsonObject());
            }
            case "teacher/teacher/get-video-list": {
                List<JsonObject> videos = new ArrayList<>();
                for (JsonObject video : list("videos")) {
                    if (str(video, "teacher_id").equals(uid)) videos.add(video);
                }
                return ok("", object("courses", array(videos)));
            }
            case "student/student/teachers": {
                JsonArray teachers = new JsonArray();
                for (JsonElement teacherUid : me.getAsJsonArray("teachers")) {
                    JsonObject teacher = find("teachers", "uid", teacherUid.getAsString());
                    List<JsonObject> works = homeworks(uid, teacherUid.getAsString(), null);
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"uid", "name", "headimg"}) {
                        row.add(key, teacher.get(key));
                    }
                    row.addProperty("type", works.isEmpty() ? "1" : str(works.get(0), "type"));
                    teachers.add(row);
                }
                return ok("", object("teachers", teachers));
            }
            case "student/student/homeworks":
                return ok("", object("homeworks", array(homeworks(uid, p.get("student_uid"), p.get("type")))));
            case "student/student/save-homework": {
                JsonObject work = new JsonObject();
                work.addProperty("student_uid", uid);
                for (String key : new String[]{"teacher_uid", "type", "title", "url", "sound_time"}) {
                    work.addProperty(key, p.get(key));
                }
                work.addProperty("create_at", format(new Date()));
                db.getAsJsonArray("homeworks").add(work);
                JsonObject student = find("students", "uid", uid);
                if (student != null) student.addProperty("update_at", str(work, "create_at"));
                return ok("上传成功", new JsonObject());
            }
            case "student/demand/list": {
                List<JsonObject> demands = new ArrayList<>();
                for (JsonObject demand : list("demands")) {
                    if (str(demand, "owner").equals(uid)) demands.add(demand);
                }
                JsonObject data = object("student", object("headimg", me.get("headimg")));
                data.add("demands", array(demands));
                return ok("", data);
            }
            case "student/demand/delete": {
                JsonObject demand = find("demands", "id", p.get("id"));
                if (demand == null || !str(demand, "owner").equals(uid)) return fail("需求不存在");
                db.getAsJsonArray("demands").remove(demand);
                return ok("删除成功", new JsonObject());
            }
            case "student/demand/create": {
                // A booking with one teacher: the demand then has that teacher recommended.
                JsonObject teacher = find("teachers", "uid", p.get("teacher_uid"));
                if (teacher == null) return fail("老师不存在");
                JsonObject demand = new JsonObject();
                demand.addProperty("id", String.valueOf(nextId++));
                demand.addProperty("owner", uid);
                demand.add("subject", teacher.get("lesson"));
                demand.addProperty("teacherSex", "0");
                demand.addProperty("teacherExperience", str(teacher, "experience").replaceAll("\\D", ""));
                demand.addProperty("lessonNum", "1");
                demand.addProperty("days", p.get("preset_day"));
                demand.addProperty("startTime", p.get("preset_time"));
                demand.addProperty("endTime", "");
                demand.addProperty("lowPrice", "");
                demand.addProperty("highPrice", "");
                demand.addProperty("status", "1");
                demand.addProperty("content", p.get("content"));
                JsonArray recommend = new JsonArray();
                recommend.add(teacher.get("uid"));
                demand.add("recommend", recommend);
                db.getAsJsonArray("demands").add(demand);
                return ok("预约成功", new JsonObject());
            }
            case "student/demand/recommend": {
                JsonObject demand = find("demands", "id", p.get("id"));
                if (demand == null || !str(demand, "owner").equals(uid)) return fail("需求不存在");
                JsonArray teachers = new JsonArray();
                for (JsonElement teacherUid : demand.getAsJsonArray("recommend")) {
                    teachers.add(find("teachers", "uid", teacherUid.getAsString()));
                }
                return ok("", object("teachers", teachers));
            }
        }
        return null;
    }

    /** The profile, its counters and the banners; without a session status 0 with the banners alone. */
    private JsonObject mine(JsonObject me) {
        JsonObject data = object("banners", db.get("banners"));
        if (me == null) {
            JsonObject answer = fail("请先登录");
            answer.add("data", data);
            return answer;
        }
        JsonObject teacher = new JsonObject();
        for (String key : new String[]{"uid", "headimg", "name", "mobile", "grade", "birthday", "description", "university", "tag_first", "tag_second", "tag_third"}) {
            teacher.add(key, me.get(key));
        }
        data.add("teacher", teacher);
        int students = 0;
        for (JsonObject student : list("students")) {
            if (str(student, "teacher_id").equals(str(me, "uid"))) students++;
        }
        data.addProperty("studentsum", String.valueOf(students));
        data.add("beatsum", me.get("beatsum"));
        // Hours taught this month: the lessons of this month that have ended.
        String month = format(new Date()).substring(0, 7);
        float hours = 0;
        for (JsonObject lesson : lessons(me, null, false)) {
            if (str(lesson, "starttime").startsWith(month)) hours += Float.parseFloat(str(lesson, "hour"));
        }
        data.addProperty("monthsum", hours == (int) hours ? String.valueOf((int) hours) : String.valueOf(hours));
        return ok("", data);
    }

    /**
     * The account's lessons (as teacher) by start time; keyword "" or null is every subject;
     * upcoming true: not yet ended, false: ended, null: all.
     */
    private List<JsonObject> lessons(JsonObject me, String keyword, Boolean upcoming) {
        String subject = isEmpty(keyword) ? null : str(find("types", "keyword", keyword), "name");
        String now = format(new Date());
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject lesson : list("lessons")) {
            if (!str(lesson, "teacher_id").equals(str(me, "uid"))) continue;
            if (subject != null && !subject.equals(str(lesson, "subject"))) continue;
            if (upcoming != null && upcoming != str(lesson, "endtime").compareTo(now) > 0) continue;
            lessons.add(lesson);
        }
        Collections.sort(lessons, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "starttime").compareTo(str(b, "starttime"));
            }
        });
        return lessons;
    }

    /** The homework between the two accounts (either may be the author), newest first; type null is every type. */
    private List<JsonObject> homeworks(String uid, String other, String type) {
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject work : list("homeworks")) {
            String from = str(work, "student_uid");
            String to = str(work, "teacher_uid");
            boolean between = uid.equals(from) && String.valueOf(other).equals(to) || uid.equals(to) && String.valueOf(other).equals(from);
            if (between && (type == null || type.equals(str(work, "type")))) works.add(work);
        }
        Collections.sort(works, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "create_at").compareTo(str(a, "create_at"));
            }
        });
        return works;
    }

    /** Fills what a new lesson gets: room id and passwords, end time, the student's name, no evaluation, no playback. */
    private JsonObject completeLesson(JsonObject lesson) {
        lesson.addProperty("roomid", String.valueOf(nextId++));
        lesson.addProperty("chairmanpwd", String.format("%04d", random.nextInt(10000)));
        lesson.addProperty("confuserpwd", String.format("%04d", random.nextInt(10000)));
        Date start = parse(str(lesson, "starttime"));
        lesson.addProperty("endtime", format(new Date(start.getTime() + (long) (Float.parseFloat(str(lesson, "hour")) * 3600000))));
        lesson.addProperty("username", str(find("students", "uid", str(lesson, "student_uid")), "name"));
        if (!lesson.has("is_eva")) lesson.addProperty("is_eva", "0");
        if (!lesson.has("url")) lesson.addProperty("url", "");
        return lesson;
    }

    private JsonObject sendCode(String phone) {
        if (isEmpty(phone)) return fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        System.setProperty("stubserver.sms." + phone, code);
        System.out.println("[stubserver] SMS to " + phone + ": " + code);
        return ok("验证码已发送", new JsonObject());
    }

    /** Checks the code last sent to phone; a matching code is used up. */
    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(smsCode(phone))) return false;
        System.clearProperty("stubserver.sms." + phone);
        return true;
    }

    /** One page (from 1, PAGE_SIZE a page) of rows under name, with pages.totalCount. */
    private JsonObject paged(String name, List<JsonObject> rows, String page) {
        int from = (isEmpty(page) ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        JsonObject data = object(name, array(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()))));
        JsonObject pages = new JsonObject();
        pages.addProperty("totalCount", rows.size());
        data.add("pages", pages);
        return data;
    }

    private JsonObject ok(String alert, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("alert", alert);
        answer.add("data", data);
        return answer;
    }

    /** A refusal; data is there (empty) as in every answer, since the app reads data before status. */
    private JsonObject fail(String alert) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("alert", alert);
        answer.add("data", new JsonObject());
        return answer;
    }

    private JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject row : list(name)) {
            if (str(row, key).equals(value)) return row;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String format(Date date) {
        return new SimpleDateFormat(FORMAT).format(date);
    }

    private static Date parse(String time) {
        try {
            return time == null ? null : new SimpleDateFormat(FORMAT).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private String session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies) {
            Matcher m = SESSION.matcher(cookie);
            if (m.find() && sessions.containsKey(m.group(1))) return m.group(1);
        }
        return null;
    }

    /** The query string's and the form body's parameters. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(read(ex.getRequestBody()), "UTF-8");
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private byte[] resource(String name) throws IOException {
        InputStream in = StubApiServer.class.getResourceAsStream("/stubserver/" + name);
        return in == null ? null : read(in);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
