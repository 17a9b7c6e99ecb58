/*
 * Stand-in for the app's backend (api.app.example/1.0, www.app.example/XAschool and the H5 pages
 * under www.app.example/h5), which can't be had. It is not that server: it answers every call the
 * app makes, over HTTP on loopback, under the same paths, and does the work in memory from
 * seed.json. Check codes are printed to stdout in place of an SMS. The app is pointed at it with
 * the system property xaonline.server (see common/Config.java and the README).
 */
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's HTTP calls on the loopback address, working on a JSON tree that is read once
 * from the seed file, with every "{base}" in it replaced by this server's own address. Each
 * request goes through handle, which merges query and form parameters into one map. handle sends
 * paths under /h5/ to page, paths under /XAschool/file/ to the uploaded bytes, and everything else
 * to api, which picks a case by the exact path. api and its helpers report failure by throwing
 * Refused, which handle turns into a {code, msg} body. handle and code share the server's lock, so
 * one request at a time reads and changes db and the in-memory maps.
 */
public class Server {
    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000); takeCode rejects a check code older
     * than this.
     */
    private static final long CODE_LIFE = 10 * 60 * 1000L;

    private final HttpServer http;
    private final String base;
    /**
     * api changes this tree in place (new students, passwords, read flags, error counts), so
     * changes last only while the process runs.
     */
    private final JsonObject db;
    /**
     * Source of check codes, login tokens and upload file names.
     */
    private final SecureRandom random = new SecureRandom();
    /** phone → {code, time sent} of the last check code sent to it. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** token → studentId; a new login ends the student's older tokens. */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Uploaded bytes by generated name (random id plus the sent extension), served back under
     * /XAschool/file/.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /** "examId/studentId" → {start, status, scoreNum, scoreDuration}. */
    private final Map<String, JsonObject> attempts = new LinkedHashMap<>();
    /**
     * Kept only in memory: mock scores feed scoreRank and verify, and reports are counted per
     * question; appeals and feedbacks are only ever added to.
     */
    private final JsonArray mockScores = new JsonArray(), reports = new JsonArray(),
            appeals = new JsonArray(), feedbacks = new JsonArray();

    public Server(int port, String seedFile) throws IOException {
        // Bound to the loopback address only; with port 0 the system picks a free port, and base
        // then carries the real one.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        // The seed is read as UTF-8 and "{base}" is replaced before parsing, so URLs in it point
        // at this server; a missing file or bad JSON fails the constructor.
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), UTF_8)
                .replace("{base}", base)).getAsJsonObject();
        // A single context on "/" receives every path; handle does all the routing.
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        // args[0] is the port and is required; args[1], when given, replaces the default seed
        // path.
        Server server = new Server(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
        // The printed line gives the value to pass to the app as a system property.
        System.out.println("Backend stand-in at " + server.base + " (app setting: -Dxaonline.server=" + server.base + ")");
    }

    /** The address to give the app as xaonline.server. */
    public String base() {
        return base;
    }

    /** The check code last sent to phone, as its SMS would carry it. */
    public synchronized String code(String phone) {
        // Null when no code was sent to the phone or the last one was used; an expired code is
        // still returned here, since only takeCode checks its age.
        return codes.containsKey(phone) ? codes.get(phone)[0] : null;
    }

    public void stop() {
        // Stops at once, with no wait for exchanges in progress.
        http.stop(0);
    }

    /** A refusal: answered with HTTP 200, its code and its message (404 for an unknown path). */
    private static class Refused extends RuntimeException {
        /**
         * The code put in the response body; 404 also becomes the HTTP status, and any other code
         * goes out with HTTP 200.
         */
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // The whole body is read before routing, because both the form fields and the multipart
        // upload come from it.
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        try {
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            // Form fields are merged after the query, so a form field replaces a query value of
            // the same name.
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(body, UTF_8)));
            if (path.startsWith("/h5/")) {
                // substring(4) strips "/h5/", so "/h5/about.html" becomes "about.html"; the method
                // lets feedback.html tell a post from a first view.
                out = page(path.substring(4), q, exchange.getRequestMethod()).getBytes(UTF_8);
                contentType = "text/html; charset=utf-8";
            } else if (path.startsWith("/XAschool/file/")) {
                // substring(15) strips "/XAschool/file/" (15 characters), leaving the generated
                // name.
                out = files.get(path.substring(15));
                if (out == null) throw new Refused(404, "没有这个文件");
                // Guessed from the extension that upload kept in the name.
                contentType = String.valueOf(URLConnection.guessContentTypeFromName(path));
            } else {
                JsonElement data = api(path, q, type, body);
                // A successful call is wrapped as {code 0, msg, data}; a call that returns nothing
                // gets a JSON null for data.
                out = obj("code", 0, "msg", "成功", "data", data == null ? JsonNull.INSTANCE : data).toString().getBytes(UTF_8);
            }
        } catch (Refused refused) {
            // A refusal's body carries no data key.
            out = obj("code", refused.code, "msg", refused.getMessage()).toString().getBytes(UTF_8);
            status = refused.code == 404 ? 404 : 200;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of -1 tells HttpServer there is no body; 0 would instead mean a chunked body.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * Cases that need a signed-in student call me before making any change, so a missing or ended
     * token is refused with code 2 and nothing is altered.
     */
    private JsonElement api(String path, Map<String, String> q, String type, byte[] body) {
        JsonObject st;
        JsonObject exam;
        JsonObject attempt;
        switch (path) {
            case "/1.0/common/checkcode": {
                String phone = need(q, "phone");
                // Six digits, zero-padded: nextInt(1000000) gives 0 to 999999, so 4217 is sent as
                // "004217".
                String code = String.format("%06d", random.nextInt(1000000));
                // A new code replaces the phone's earlier one, so only the latest can be used.
                codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
                System.out.println("SMS to " + phone + ": check code " + code);
                return new JsonPrimitive("验证码已发送至" + phone);
            }
            case "/1.0/common/verifyCheckcode":
                // Answers true or false rather than refusing; a true answer uses the code up, so a
                // later register or reset that needs the same code then fails.
                return new JsonPrimitive(takeCode(q.get("phone"), q.get("checkcode")));
            case "/1.0/district/province":
                return db.get("provinces");
            case "/1.0/district/city":
                // proId is read first, and pid is used only when proId is absent.
                return filter(list("cities"), "proId", q.containsKey("proId") ? q.get("proId") : q.get("pid"));
            case "/1.0/district/county":
                return filter(list("counties"), "cityId", q.containsKey("cityId") ? q.get("cityId") : q.get("cid"));
            case "/1.0/student/firstActivation":
                // All four fields are compared as strings against the roster, and the first match
                // wins; the phone is empty text for a student not yet activated.
                for (JsonElement e : list("students")) {
                    st = e.getAsJsonObject();
                    if (same(st, "schoolId", q.get("schoolId")) && same(st, "collegeId", q.get("collegeId"))
                            && same(st, "studentNo", q.get("studentNo")) && same(st, "studentName", q.get("studentName"))) {
                        return obj("studentId", str(st, "studentId"), "studentPhone", st.has("studentPhone") ? str(st, "studentPhone") : "");
                    }
                }
                throw new Refused(20, "未找到该学生，请核对学校、学院、学号和姓名");
            case "/1.0/student/register":
                // With userName this activates a roster student; without it, a new student is
                // created from studentPhone.
                if (q.containsKey("userName")) {
                    // Activation of a roster student: binds a phone and a password to it.
                    st = find("students", "studentId", q.get("studentId"));
                    if (st == null) throw new Refused(21, "学生不存在");
                    if (st.has("studentPhone")) throw new Refused(22, "该学生已激活");
                    // The phone must belong to no student; this is checked before the code is
                    // taken, so a refused phone leaves the code usable.
                    unused(need(q, "userName"));
                    // The code is checked and used up before any field changes.
                    useCode(q.get("userName"), q.get("checkCode"));
                    set(st, q, "password", "jpushKey", "os");
                    st.addProperty("studentPhone", q.get("userName"));
                    return null;
                }
                unused(need(q, "studentPhone"));
                // School and college must both exist, and the college must belong to that school.
                JsonObject school = find("schools", "schoolId", need(q, "schoolId"));
                if (school == null || find(school.getAsJsonArray("colleges"), "collegeId", q.get("collegeId")) == null) {
                    throw new Refused(23, "学校或学院不存在");
                }
                useCode(q.get("studentPhone"), q.get("checkcode"));
                // Ids follow the list size, so with 3 students the new one gets "1004"; year,
                // school and college are stored as JSON numbers, and number refuses text that is
                // not a number.
                st = obj("studentId", String.valueOf(1001 + list("students").size()), "password", need(q, "studentPassword"),
                        "studentEntranceYear", number(q, "studentEntranceYear"), "schoolId", number(q, "schoolId"),
                        "collegeId", number(q, "collegeId"), "studentAuthStatus", 0);
                set(st, q, "studentPhone", "studentNo");
                list("students").add(st);
                return null;
            case "/1.0/student/register2":
                // Completes a registered student's profile; once studentName is set, any later
                // call is refused.
                st = find("students", "studentPhone", need(q, "studentPhone"));
                if (st == null) throw new Refused(24, "该手机号尚未注册");
                if (st.has("studentName")) throw new Refused(25, "资料已完善");
                set(st, q, "studentHeadPic", "studentName", "studentCardNo", "studentHometown");
                st.addProperty("studentSex", number(q, "studentSex"));
                return null;
            case "/1.0/student/login": {
                st = find("students", "studentPhone", q.get("userName"));
                // Roster students not yet activated have no password, so they count as
                // unregistered here.
                if (st == null || !st.has("password")) throw new Refused(24, "该手机号尚未注册");
                if (!same(st, "password", q.get("password"))) throw new Refused(26, "密码错误");
                String id = str(st, "studentId");
                // Drops every token this student holds, so a device with an older token is signed
                // out.
                tokens.values().removeIf(id::equals);
                byte[] bytes = new byte[24];
                random.nextBytes(bytes);
                // 24 random bytes encode to a 32-character URL-safe token (24 × 4 / 3, no
                // padding).
                String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
                tokens.put(token, id);
                set(st, q, "jpushKey", "os");
                // The student goes out through view, which copies only listed keys, so the
                // password is not among them.
                return obj("userInfo", obj("id", id, "token", token), "student", view(st), "live", db.get("live"));
            }
            case "/1.0/student/logout":
                // A missing or unknown token is ignored.
                tokens.remove(q.get("token"));
                return null;
            case "/1.0/student/modifyPassword":
                st = me(q);
                if (!same(st, "password", q.get("oldPassword"))) throw new Refused(27, "原密码错误");
                st.addProperty("password", need(q, "newPassword"));
                return null;
            case "/1.0/student/edit":
                st = me(q);
                set(st, q, "studentName", "studentHometown", "studentNo");
                // Numeric fields change only when sent and non-empty, and are stored as numbers.
                for (String key : new String[]{"studentSex", "schoolId", "collegeId", "studentEntranceYear"}) {
                    if (q.get(key) != null && !q.get(key).isEmpty()) st.addProperty(key, number(q, key));
                }
                // A studentAuthStatus of 2 goes back to 0 on any edit; 1, set by auth/submit, is
                // kept.
                if (same(st, "studentAuthStatus", "2")) st.addProperty("studentAuthStatus", 0);
                return null;
            case "/1.0/student/resetPassword":
            case "/1.0/student/getBackPasswd":
                st = find("students", "studentPhone", need(q, "phone"));
                if (st == null || !st.has("password")) throw new Refused(24, "该手机号尚未注册");
                // The code is taken only after the phone is found, so an unknown phone leaves its
                // code usable.
                useCode(q.get("phone"), q.get("checkcode"));
                st.addProperty("password", need(q, "newPassword"));
                return null;
            case "/1.0/student/rebindPhone":
                st = me(q);
                unused(need(q, "phone"));
                useCode(q.get("phone"), q.get("checkcode"));
                // The new phone is bound only after the same phone's code checks out and no
                // student already has it.
                st.addProperty("studentPhone", q.get("phone"));
                return null;
            case "/1.0/student/modify":
            case "/1.0/student/modifyHeadPic":
                me(q).addProperty("studentHeadPic", need(q, "studentHeadPic"));
                return null;
            case "/1.0/student/getRegisterCount": {
                int count = 0;
                // Counts students that have a password, which leaves out roster entries never
                // activated.
                for (JsonElement e : list("students")) count += e.getAsJsonObject().has("password") ? 1 : 0;
                // Sent as a string, not a number.
                return new JsonPrimitive(String.valueOf(count));
            }
            case "/1.0/appeal/uploadAppeal":
                need(q, "appealPhone");
                // record copies from the parameters, so an absent studentId or appealFile is kept
                // as JSON null.
                appeals.add(record(q, "studentId", "appealPhone", "appealFile"));
                return null;
            case "/1.0/notice/getCouncilNotice":
                return db.get("councilNotices");
            case "/1.0/notice/getSysNotice":
                return db.get("sysNotices");
            case "/1.0/notice/getSchoolNotice":
                // Only notices for the school of the student behind the token.
                return filter(list("schoolNotices"), "schoolId", str(me(q), "schoolId"));
            case "/1.0/school/getSchoolList":
                // schools strips colleges, contacts and info from copies, so the list stays small
                // and db is left unchanged.
                return schools(list("schools"));
            case "/1.0/school/listOfPro":
                return schools(filter(list("schools"), "schoolProId", q.get("proId")));
            case "/1.0/school/getCollegeList":
            case "/1.0/school/college/listOfSchool":
                school = find("schools", "schoolId", q.get("schoolId"));
                // An unknown school gives an empty list rather than a refusal.
                return school == null ? new JsonArray() : school.get("colleges");
            case "/1.0/school/findContactOfSchool":
                return page(find("schools", "schoolId", str(me(q), "schoolId")).getAsJsonArray("contacts"), q);
            case "/1.0/ads/list":
                return page(list("ads"), q);
            case "/1.0/ads/banner/list":
                return db.get("banners");
            case "/1.0/ads/expand/list":
                return page(list("expands"), q);
            case "/1.0/switch/getAll":
                return db.get("switches");
            case "/1.0/app/getLatestVersion":
                return db.get("update");
            case "/1.0/studentTeam/list":
                return page(filter(list("teams"), "schoolId", q.get("schoolId")), q);
            case "/1.0/studentTeam/detail":
                // An unknown team gives null, sent as JSON null data.
                return find("teams", "teamId", q.get("teamId"));
            case "/1.0/auth/submit":
                st = me(q);
                need(q, "authPicUrl");
                set(st, q, "authPicUrl", "authOtherPicUrls");
                // Submitting sets status 1 and drops any earlier authReason.
                st.addProperty("studentAuthStatus", 1);
                st.remove("authReason");
                return null;
            case "/1.0/auth/get":
                // Only authReason, or an empty object when there is none.
                return record(me(q), "authReason");
            case "/1.0/msg/get":
                return page(filter(list("messages"), "studentId", str(me(q), "studentId")), q);
            case "/1.0/msg/markRead": {
                // The message is looked up among the caller's own messages, so another student's
                // message id is refused with code 28.
                JsonObject message = find(filter(list("messages"), "studentId", str(me(q), "studentId")), "id", q.get("id"));
                if (message == null) throw new Refused(28, "消息不存在");
                message.addProperty("read", true);
                return null;
            }
            case "/XAschool/common/upload": {
                byte[] file = part(type, body);
                // Runs over the same ISO-8859-1 text as part and keeps only the extension of the
                // sent file name: "photo.jpg" gives ".jpg", and a name with no dot gives nothing.
                Matcher named = Pattern.compile("name=\"file\"; filename=\"[^\"]*?(\\.\\w+)?\"").matcher(new String(body, ISO_8859_1));
                byte[] id = new byte[12];
                random.nextBytes(id);
                // 12 random bytes encode to 16 URL-safe characters; the extension is appended
                // after them.
                String name = Base64.getUrlEncoder().withoutPadding().encodeToString(id) + (named.find() && named.group(1) != null ? named.group(1) : "");
                files.put(name, file);
                // The answer is the full URL that handle serves these bytes back on.
                return new JsonPrimitive(base + "/XAschool/file/" + name);
            }
            case "/XAschool/question/pull":
                return pull(q);
            case "/XAschool/question/report": {
                // Called only to require a valid token.
                me(q);
                need(q, "reportType");
                reports.add(record(q, "question.questionId", "reportType", "reportDetail", "reportContactWay", "token"));
                // Answers how many reports that question now has, this one included.
                return new JsonPrimitive(filter(reports, "question.questionId", need(q, "question.questionId")).size());
            }
            case "/XAschool/question/reportError": {
                JsonObject question = find("questions", "questionId", q.get("questionId"));
                if (question == null) throw new Refused(29, "题目不存在");
                // questionErrorTimes starts from 0 when absent and is stored in db, so the count
                // grows across calls.
                question.addProperty("questionErrorTimes", (question.has("questionErrorTimes") ? num(question, "questionErrorTimes") : 0) + 1);
                return question.get("questionErrorTimes");
            }
            case "/XAschool/test/uploadTestScore":
                // Every upload is kept; scoreRank picks each student's best and verify counts the
                // passing ones.
                mockScores.add(obj("studentId", str(me(q), "studentId"), "testScore", number(q, "testScore"),
                        "testDuration", number(q, "testDuration")));
                return null;
            case "/XAschool/test/getScoreRank":
                return scoreRank(me(q), q);
            case "/XAschool/exam/mine":
            case "/XAschool/exam/history": {
                st = me(q);
                // mine and history give the same list: only exams open to the caller's school,
                // each a copy, so adding status and score leaves db unchanged. Status is 0 with no
                // attempt, else the attempt's 1 (started) or 2 (submitted).
                JsonArray exams = new JsonArray();
                for (JsonElement e : list("exams")) {
                    if (!qualify(e.getAsJsonObject(), st)) continue;
                    exam = e.getAsJsonObject().deepCopy();
                    attempt = attempts.get(str(exam, "examId") + "/" + str(st, "studentId"));
                    exam.addProperty("status", attempt == null ? 0 : num(attempt, "status"));
                    exam.addProperty("score", attempt == null || !attempt.has("scoreNum") ? 0 : num(attempt, "scoreNum"));
                    if (attempt != null) exam.addProperty("scoreStartTime", time(num(attempt, "start")));
                    exams.add(exam);
                }
                return exams;
            }
            case "/XAschool/exam/verify":
                return verify(me(q), exam(q));
            case "/XAschool/exam/start": {
                st = me(q);
                exam = exam(q);
                if (!qualify(exam, st)) throw new Refused(31, "抱歉，您没有考试资格");
                // computeIfAbsent keeps the first start, so a second call after an interruption
                // returns the same start time and the clock keeps running.
                attempt = attempts.computeIfAbsent(str(exam, "examId") + "/" + str(st, "studentId"),
                        key -> obj("start", System.currentTimeMillis(), "status", 1));
                // A submitted attempt can't be restarted.
                if (num(attempt, "status") == 2) throw new Refused(32, "成绩已提交");
                return attempt.get("start");
            }
            case "/XAschool/exam/submitScore":
                st = me(q);
                attempt = attempts.get(str(exam(q), "examId") + "/" + str(st, "studentId"));
                if (attempt == null) throw new Refused(33, "考试尚未开始");
                if (num(attempt, "status") == 2) throw new Refused(32, "成绩已提交");
                attempt.addProperty("scoreNum", number(q, "score"));
                // The duration is measured by the server from the first start; the app does not
                // send it.
                attempt.addProperty("scoreDuration", System.currentTimeMillis() - num(attempt, "start"));
                attempt.addProperty("status", 2);
                return null;
            case "/XAschool/exam/rank":
                return examRank(me(q), exam(q), q);
            default:
                throw new Refused(404, "没有这个接口: " + path);
        }
    }

    /** Questions changed after maxTime, oldest change first, pageSize of them unless all. */
    private JsonObject pull(Map<String, String> q) {
        long maxTime;
        try {
            // A missing maxTime is refused too, since parseLong throws NumberFormatException on
            // null.
            maxTime = Long.parseLong(q.get("maxTime"));
        } catch (NumberFormatException e) {
            throw new Refused(1, "参数错误: maxTime");
        }
        List<JsonObject> changed = new ArrayList<>();
        for (JsonElement e : list("questions")) {
            if (num(e.getAsJsonObject(), "questionLastModifyTime") > maxTime) changed.add(e.getAsJsonObject());
        }
        changed.sort(Comparator.comparingLong(o -> num(o, "questionLastModifyTime")));
        JsonArray page = new JsonArray();
        // all=true takes every change; otherwise pageSize is required, and a negative size counts
        // as 0. With changes at 90, 120 and 150, maxTime 100 and pageSize 1 give only the 120 one,
        // and a next call with maxTime 120 gets the 150 one.
        changed.stream().limit("true".equals(q.get("all")) ? changed.size() : Math.max(0, number(q, "pageSize"))).forEach(page::add);
        return obj("list", page);
    }

    /** Each student's best mock score, highest score then shortest time first, and the caller's place. */
    private JsonObject scoreRank(JsonObject me, Map<String, String> q) {
        // Negating the score makes higher scores sort first, and ties go to the shorter duration.
        Comparator<JsonObject> order = Comparator.<JsonObject>comparingLong(o -> -num(o, "testScore"))
                .thenComparingLong(o -> num(o, "testDuration"));
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : mockScores) {
            // b replaces a only when order puts b strictly ahead, so a tie keeps the earlier
            // upload: 80 with duration 300, then 80 with 250, keeps the second; 90 then 80 keeps
            // 90.
            best.merge(str(e.getAsJsonObject(), "studentId"), e.getAsJsonObject(), (a, b) -> order.compare(b, a) < 0 ? b : a);
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject s : best.values()) {
            JsonObject item = record(s, "studentId", "testScore", "testDuration");
            // A student missing from db gives an empty student object.
            item.add("student", record(find("students", "studentId", str(s, "studentId")), "studentName"));
            ranked.add(item);
        }
        ranked.sort(order);
        // With own null, the caller's testScore and testDuration sit at the top level of the
        // answer.
        return ranking(ranked, me, q, null, "testScore", "testDuration");
    }

    private JsonObject verify(JsonObject st, JsonObject exam) {
        long now = System.currentTimeMillis();
        // Flags are worked out one by one and sent with the server time; ok needs all of them at
        // once. A qualified student in a started, open exam, with two passing mock scores and no
        // submitted attempt, gets ok true, even with an interrupted attempt (status 1).
        JsonObject attempt = attempts.get(str(exam, "examId") + "/" + str(st, "studentId"));
        int passed = 0;
        for (JsonElement e : filter(mockScores, "studentId", str(st, "studentId"))) {
            // Every passing upload counts, so two passing uploads from one student are enough.
            passed += num(e.getAsJsonObject(), "testScore") >= num(exam, "examPassScore") ? 1 : 0;
        }
        // Seed times are parsed in the JVM's default time zone; a malformed one throws
        // IllegalStateException, which handle does not catch as a Refused.
        boolean qualify = qualify(exam, st), started = now >= millis(str(exam, "examStartTime")),
                expired = now > millis(str(exam, "examEndTime")), closed = num(exam, "examIsClose") != 0;
        long status = attempt == null ? 0 : num(attempt, "status");
        return obj("qualify", qualify, "examIsStart", started, "examIsExpired", expired, "examIsClose", closed,
                "hasPassTestTwice", passed >= 2, "interrupt", status == 1, "serverTime", now,
                "ok", qualify && started && passed >= 2 && !expired && !closed && status != 2,
                "startTime", attempt == null ? null : time(num(attempt, "start")));
    }

    /** Submitted scores of one exam among the students sharing the caller's school, year, college, or all. */
    private JsonObject examRank(JsonObject me, JsonObject exam, Map<String, String> q) {
        String type = String.valueOf(q.get("type"));
        // school, grade, major or college picks the field that must equal the caller's; any other
        // value, or none (String.valueOf gives "null"), ranks all submitters.
        String key = type.equals("school") ? "schoolId" : type.equals("grade") ? "studentEntranceYear"
                : type.equals("major") || type.equals("college") ? "collegeId" : null;
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : attempts.entrySet()) {
            // Attempt keys are "examId/studentId", split back into the two ids.
            String[] ids = e.getKey().split("/");
            JsonObject st = find("students", "studentId", ids[1]);
            // Only submitted attempts (status 2) of this exam are ranked.
            if (ids[0].equals(str(exam, "examId")) && num(e.getValue(), "status") == 2 && (key == null || same(st, key, str(me, key)))) {
                JsonObject item = record(e.getValue(), "scoreNum", "scoreDuration");
                item.addProperty("studentId", ids[1]);
                item.add("student", record(st, "studentName"));
                ranked.add(item);
            }
        }
        ranked.sort(Comparator.<JsonObject>comparingLong(o -> -num(o, "scoreNum")).thenComparingLong(o -> num(o, "scoreDuration")));
        // Own "score" nests the caller's scoreNum and scoreDuration under score, while rank stays
        // at the top level.
        return ranking(ranked, me, q, "score", "scoreNum", "scoreDuration");
    }

    /** A page of ranked entries, with the caller's place (rank, 0 for none) and the keys of its entry, under own if given. */
    private static JsonObject ranking(List<JsonObject> ranked, JsonObject me, Map<String, String> q, String own, String... keys) {
        // Rank 0 with no fields is what a caller without an entry gets.
        JsonObject data = obj("rank", 0);
        JsonArray all = new JsonArray();
        for (JsonObject item : ranked) {
            all.add(item);
            if (same(item, "studentId", str(me, "studentId"))) {
                data = own == null ? record(item, keys) : obj(own, record(item, keys));
                // The rank is 1-based and counts the position in the full list, not in the page.
                data.addProperty("rank", all.size());
            }
        }
        // Only list and pagination are taken from the page, so the caller's place comes from the
        // whole ranking.
        JsonObject page = page(all, q);
        data.add("list", page.get("list"));
        data.add("pagination", page.get("pagination"));
        return data;
    }

    /** The H5 pages: about (the version), feedback (a form that is kept), school info and team intro. */
    private String page(String name, Map<String, String> q, String method) {
        String title;
        String text;
        JsonObject found;
        switch (name) {
            case "about.html":
                title = "关于";
                text = "版本 " + escape(q.get("version"));
                break;
            case "feedback.html":
                title = "意见反馈";
                // A POST with non-blank content is stored and answered with its running count;
                // anything else shows the form, which posts back to this page with userId and
                // studentPhone as hidden fields.
                if ("POST".equals(method) && q.get("content") != null && !q.get("content").trim().isEmpty()) {
                    feedbacks.add(record(q, "userId", "studentPhone", "content"));
                    text = "感谢你的反馈，我们已收到第 " + feedbacks.size() + " 条意见。";
                } else {
                    text = "<form method=\"post\"><input type=\"hidden\" name=\"userId\" value=\"" + escape(q.get("userId"))
                            + "\"><input type=\"hidden\" name=\"studentPhone\" value=\"" + escape(q.get("studentPhone"))
                            + "\"><textarea name=\"content\" rows=\"6\" style=\"width:100%\"></textarea><button>提交</button></form>";
                }
                break;
            case "schoolInfo.html":
                found = find("schools", "schoolId", q.get("schoolId"));
                if (found == null) throw new Refused(404, "没有这所学校");
                JsonArray info = found.getAsJsonArray("info");
                // index picks an entry of the school's info list; out of range, negative included,
                // shows schoolDesc instead, so with 2 entries index 2 shows schoolDesc.
                int index = q.get("index") == null ? 0 : number(q, "index");
                title = str(found, "schoolName");
                text = escape(index >= 0 && index < info.size() ? info.get(index).getAsString() : str(found, "schoolDesc"));
                break;
            case "clubIntro.html":
                found = find("teams", "teamId", q.get("teamId"));
                if (found == null) throw new Refused(404, "没有这个团队");
                title = str(found, "teamName");
                text = escape(str(found, "teamIntro"));
                break;
            default:
                throw new Refused(404, "没有这个页面");
        }
        // The title is escaped here, while text is escaped where each case builds it; the feedback
        // form's own markup is left as is.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body><h3>" + escape(title) + "</h3><p>" + text + "</p></body></html>";
    }

    private JsonObject me(Map<String, String> q) {
        // A token never given, logged out, or replaced by a newer login maps to null and is
        // refused with code 2; the student returned is db's own object, so changes made to it
        // persist.
        String id = tokens.get(q.get("token"));
        if (id == null) throw new Refused(2, "登录已失效，请重新登录");
        return find("students", "studentId", id);
    }

    private JsonObject exam(Map<String, String> q) {
        JsonObject exam = find("exams", "examId", q.get("examId"));
        if (exam == null) throw new Refused(30, "考试不存在");
        return exam;
    }

    private boolean qualify(JsonObject exam, JsonObject st) {
        // examSchoolIds is a comma-separated list compared as whole strings, so "1,12" admits
        // school 12 but not school 2, and spaces around ids are not trimmed.
        return Arrays.asList(str(exam, "examSchoolIds").split(",")).contains(str(st, "schoolId"));
    }

    private void unused(String phone) {
        // Refuses with code 7 when any student already has this phone.
        if (find("students", "studentPhone", phone) != null) throw new Refused(7, "该手机号已注册");
    }

    /** Whether code is the live code last sent to phone; a matching code is used up. */
    private boolean takeCode(String phone, String code) {
        String[] sent = codes.get(phone);
        // Only the last code sent counts, and only while under ten minutes old; a wrong or old
        // code leaves the entry in place, and a good one is removed so it works once.
        boolean ok = sent != null && sent[0].equals(code) && System.currentTimeMillis() - Long.parseLong(sent[1]) < CODE_LIFE;
        if (ok) codes.remove(phone);
        return ok;
    }

    private void useCode(String phone, String code) {
        // Turns a failed check into a refusal with code 11.
        if (!takeCode(phone, code)) throw new Refused(11, "验证码错误或已过期");
    }

    /** The student as the app reads it: no password, with its school and college. */
    private JsonObject view(JsonObject st) {
        // Copies only the listed keys that the student actually has.
        JsonObject v = record(st, "studentId", "studentName", "studentPhone", "studentHometown", "studentNo", "studentHeadPic",
                "studentSex", "studentEntranceYear", "studentAuthStatus");
        JsonObject school = find("schools", "schoolId", str(st, "schoolId"));
        v.add("school", record(school, "schoolId", "schoolName", "schoolLogo", "schoolPoster"));
        // The college is looked up among that school's own colleges, then given the school's id.
        JsonObject college = record(find(school.getAsJsonArray("colleges"), "collegeId", str(st, "collegeId")), "collegeId", "collegeName");
        college.add("schoolId", school.get("schoolId"));
        v.add("college", college);
        return v;
    }

    private static JsonArray schools(JsonArray schools) {
        JsonArray list = new JsonArray();
        for (JsonElement e : schools) {
            JsonObject school = e.getAsJsonObject().deepCopy();
            school.remove("colleges");
            school.remove("contacts");
            school.remove("info");
            list.add(school);
        }
        return list;
    }

    /** One page ({list, pagination}); pageNo counts from 1, all=true or a pageSize of 0 gives everything. */
    private static JsonObject page(JsonArray all, Map<String, String> q) {
        // A pageNo below 1 counts as 1, and pageSize defaults to 10: 23 items with pageNo 3 give
        // items 20 to 22, and totalPage is (23 + 9) / 10 = 3.
        int no = Math.max(1, q.get("pageNo") == null ? 1 : number(q, "pageNo"));
        int size = q.get("pageSize") == null ? 10 : number(q, "pageSize");
        boolean whole = "true".equals(q.get("all")) || "true".equals(q.get("isAll")) || size <= 0;
        JsonArray list = new JsonArray();
        for (int i = whole ? 0 : (no - 1) * size; i < all.size() && (whole || i < no * size); i++) list.add(all.get(i));
        // totalPage is 1 for a whole answer or an empty list, otherwise the count divided by size,
        // rounded up.
        return obj("list", list, "pagination", obj("pageNo", no, "pageSize", size, "totalCount", all.size(),
                "totalPage", whole || all.size() == 0 ? 1 : (all.size() + size - 1) / size));
    }

    private JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        return find(list(list), key, value);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        JsonArray found = filter(list, key, value);
        // The first match, or null when there is none.
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static JsonArray filter(JsonArray list, String key, String value) {
        // Compares by string form, so a numeric 5 in the seed matches the parameter "5".
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            if (same(e.getAsJsonObject(), key, value)) found.add(e);
        }
        return found;
    }

    private static boolean same(JsonObject o, String key, String value) {
        // A null value matches nothing, including a missing key.
        return value != null && value.equals(str(o, key));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // A missing key and JSON null both give null; numbers and booleans give their text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        // Expects the key to be present and numeric.
        return o.get(key).getAsLong();
    }

    /** An object of the given keys and values (strings, numbers, booleans, JSON or null). */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Keys and values alternate; a Number or Boolean keeps its JSON type, and any other object
        // becomes its string.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
        }
        return o;
    }

    /** Copies the given parameters that were sent into st. */
    private static void set(JsonObject st, Map<String, String> q, String... keys) {
        for (String key : keys) {
            // Values are stored as strings, so a number sent this way ends up as a JSON string.
            if (q.get(key) != null) st.addProperty(key, q.get(key));
        }
    }

    /** A new object with the given keys of source (a JsonObject or the parameters). */
    @SuppressWarnings("unchecked")
    private static JsonObject record(Object source, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (source instanceof Map) {
                // For parameters, an absent key is still added, as JSON null; for a JsonObject,
                // absent keys are left out, and a null source gives an empty object.
                o.addProperty(key, ((Map<String, String>) source).get(key));
            } else if (source != null && ((JsonObject) source).has(key)) {
                o.add(key, ((JsonObject) source).get(key));
            }
        }
        return o;
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        // An empty value counts as missing.
        if (value == null || value.isEmpty()) throw new Refused(1, "缺少参数: " + key);
        return value;
    }

    private static int number(Map<String, String> q, String key) {
        try {
            // Spaces around the number are trimmed; a missing value is refused by need first.
            return Integer.parseInt(need(q, key).trim());
        } catch (NumberFormatException e) {
            throw new Refused(1, "参数错误: " + key);
        }
    }

    private static long millis(String time) {
        try {
            // A new SimpleDateFormat is made on each call, because the class is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed: " + time, e);
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    private static String escape(String text) {
        // Escapes the characters that matter in HTML text and in double-quoted attributes; null
        // gives an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> q = new HashMap<>();
        // A pair with no "=" gives its key an empty value, empty pairs such as those from "&&" are
        // skipped, and a later repeat replaces an earlier one.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            try {
                // URLDecoder turns "+" into a space, and a bad "%" escape is refused with code 1.
                if (!pair.isEmpty()) q.put(URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), "UTF-8"),
                        at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                throw new Refused(1, "参数错误: " + pair);
            }
        }
        return q;
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] part(String type, byte[] body) {
        int at = type == null ? -1 : type.indexOf("boundary=");
        // ISO-8859-1 maps each byte to one char, so indexes in text are byte indexes, and
        // copyOfRange later takes the exact file bytes.
        String text = new String(body, ISO_8859_1);
        int name = text.indexOf("name=\"file\"");
        if (at < 0 || name < 0) throw new Refused(1, "缺少文件");
        // The file starts after the blank line that ends the part's headers.
        int start = text.indexOf("\r\n\r\n", name) + 4;
        // at + 9 skips "boundary="; quotes and any later parameters are dropped, and the file ends
        // at the CRLF before the next boundary line.
        int end = text.indexOf("\r\n--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim(), start);
        // start < 4 means no blank line was found, since indexOf gave -1 and -1 + 4 is 3.
        if (start < 4 || end < 0) throw new Refused(1, "缺少文件");
        return Arrays.copyOfRange(body, start, end);
    }
}
