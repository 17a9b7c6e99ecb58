/*
 * Builds every request address the app uses by joining a fixed base address, or a fixed page
 * address, with a path and a query built from the arguments. The bases are resolved once, when the
 * class loads, through server(), which can point them all at another host. Callers get the object
 * from getInstance() and call one builder per request; Config keeps no instance fields, so the
 * order of calls does not matter. Question, test, exam, verify and /common/upload paths go to
 * DOMAIN_FILE, and the other API paths go to DOMAIN.
 */
package com.rentevik.xaonline.common;

public class Config {

    /**
     * The one shared instance handed out by getInstance(); it stays null until the first call.
     */
    private static Config sIntance;

    /**
     * These fields pass through server() during class initialisation, so the xaonline.server
     * property has to be set before Config is first used; later changes are not seen. DOMAIN_FILE
     * and EXAM_DOMAIN resolve to the same address.
     */
    private static final String DOMAIN_FILE = server("https://www.app.example/XAschool");
    private static final String DOMAIN = server("https://api.app.example/1.0");
    private static final String EXAM_DOMAIN = server("https://www.app.example/XAschool");

    //app信息
    private static final String ABOUT = server("http://www.app.example/h5/about.html");
    //反馈信息
    private static final String FEEDBACK = server("https://www.app.example/h5/feedback.html");
    //校园信息
    private static final String SCHOOL = server("http://www.app.example/h5/schoolInfo.html");
    //小安团队
    private static final String TEAM = server("http://www.app.example/h5/clubIntro.html");

    /**
     * The system property xaonline.server (such as "http://127.0.0.1:8080") takes the place of the
     * scheme and host of every address above, so the app talks to a server on this machine; unset,
     * the addresses stay as written.
     */
    private static String server(String url) {
        String server = System.getProperty("xaonline.server");
        return server == null ? url : server + url.substring(url.indexOf('/', "https://".length()));
    }

    public static Config getInstance() {
        // Creates the instance on the first call and returns that same one afterwards. Config has
        // no instance fields, so any instance builds the same addresses.
        if (sIntance == null) {
            synchronized (Config.class) {
                sIntance = new Config();
            }
        }
        return sIntance;
    }

    /**
     * 获取app信息
     *
     * @param version 版本
     */
    public String URL_About(String version) {
        // Arguments here and in every other builder are concatenated as given, with no URL
        // encoding. The version follows the literal text "v " including its space, so version
        // "2.1" gives about.html?version=v 2.1.
        return ABOUT + "?version=v " + version;
    }

    /**
     * 获取反馈信息
     */
    public String URL_FeedBack(String userId, String mobile) {
        return FEEDBACK + "?userId=" + userId + "&studentPhone=" + mobile;
    }

    public String URL_SchoolInfo(String schoolId, String schoolName, int index) {
        // Values go in raw in this order: schoolId "7", schoolName "A" and index 3 give
        // schoolInfo.html?schoolId=7&schoolName=A&index=3.
        return SCHOOL + "?schoolId=" + schoolId + "&schoolName=" + schoolName + "&index=" + index;
    }

    //小安团队详细信息
    public String URL_TeamDetail(String teamid) {
        return TEAM + "?teamId=" + teamid;
    }

    //调用验证码
    public String URL_CheckCode(String mobile) {
        // Same path as URL_Checkcode, but it sends no type parameter.
        return DOMAIN + "/common/checkcode?phone=" + mobile;
    }

    //获取验证码
    public String URL_Checkcode(String mobile, String type) {
        return DOMAIN + "/common/checkcode?phone=" + mobile + "&type=" + type;
    }

    //检验验证码
    public String URL_VerifyCheckcode() {
        return DOMAIN + "/common/verifyCheckcode";
    }

    //获取省
    public String URL_Provinces() {
        // Returns the same address as URL_getProvince.
        return DOMAIN + "/district/province";
    }

    //获取市
    public String URL_Cities(int pid) {
        // Sends the province id as pid; URL_getCity calls the same path but names the parameter
        // proId.
        return DOMAIN + "/district/city?pid=" + pid;
    }

    //获取区/县
    public String URL_Counties(int cid) {
        // Sends cid; URL_getCountry calls the same path but names the parameter cityId.
        return DOMAIN + "/district/county?cid=" + cid;
    }

    //获取热门城市
    public String URL_HotCities() {
        return DOMAIN + "/district/getHotCity";
    }

    //获取学校，学院信息
    public String URL_FistActivation(int pid, int cid, String studentNo) {
        // Takes numeric school and college ids; URL_FirstActivation builds the same path from
        // strings and adds studentName.
        return DOMAIN + "/student/firstActivation?schoolId=" + pid + "&collegeId=" + cid + "&studentNo=" + studentNo;
    }

    //注册接口
    public String URL_Register() {
        // Returns the same address as URL_studentRegister.
        return DOMAIN + "/student/register";
    }

    //登录接口
    public String URL_Login() {
        return DOMAIN + "/student/login";
    }

    //获取学校，学院，学号，姓名
    public String URL_FirstActivation(String pid, String cid, String number, String name) {
        return DOMAIN + "/student/firstActivation?schoolId=" + pid + "&collegeId=" + cid + "&studentNo=" + number + "&studentName=" + name;
    }

    //修改密碼
    public String URL_ModifyPassword() {
        return DOMAIN + "/student/modifyPassword";
    }

    //修改个人信息
    public String URL_StudentEdit() {
        return DOMAIN + "/student/edit";
    }

    // 忘记密码
    public String URL_ResetPassword() {
        return DOMAIN + "/student/resetPassword";
    }

    //重置手机号
    public String URL_RebindPhone() {
        return DOMAIN + "/student/rebindPhone";
    }

    //重置密码
    public String URL_GetBackPasswd() {
        return DOMAIN + "/student/getBackPasswd";
    }

    //获取理事公告
    public String URL_CouncilNotice(String token) {
        return DOMAIN + "/notice/getCouncilNotice?token=" + token;
    }

    //获取学校公告
    public String URL_SchoolNotice(String token) {
        return DOMAIN + "/notice/getSchoolNotice?token=" + token;
    }

    //通知公告阅读量
    public String URL_ReadCountNotice(String token, int noticeId, int type) {
        // Parameters go out as noticeId, type, then token, so noticeId 5 and type 1 give
        // addReadCount?noticeId=5&type=1&token= followed by the token.
        return DOMAIN + "/notice/addReadCount?noticeId=" + noticeId + "&type=" + type + "&token=" + token;
    }

    //获取系统通知
    public String URL_SysNotice(String token) {
        return DOMAIN + "/notice/getSysNotice?token=" + token;
    }

    //题目上报
    public String URL_QuestionReport() {
        return DOMAIN_FILE + "/question/report";
    }

    //获取易错题
    public String URL_QuestionFallibility(String token) {
        return DOMAIN_FILE + "/question/getFallibility?token=" + token;
    }

    //试题纠错
    public String ReportError(String token) {
        return DOMAIN_FILE + "/question/reportError?token=" + token;
    }

    //题库同步
    public String QuestionPull(long maxtime, int pagesize, boolean isall) {
        // maxtime is written as a decimal long and isall as true or false, so (0, 100, true) gives
        // pull?maxTime=0&pageSize=100&all=true.
        return DOMAIN_FILE + "/question/pull?maxTime=" + maxtime + "&pageSize=" + pagesize + "&all=" + isall;
    }

    //考试分数上报
    public String URL_AddScore() {
        return DOMAIN_FILE + "/test/addScore";
    }

    //获取排行榜
    public String URL_ScoreRank(String token, int pageNo, int pageSize, boolean isAll) {
        return DOMAIN_FILE + "/test/getScoreRank?token=" + token + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&all=" + isAll;
    }

    //获取学校信息
    public String URL_getSchoolList() {
        return DOMAIN + "/school/getSchoolList";
    }

    //获取学校联系方式
    public String URL_getSchoolContact(int pageNo, int pageSize, boolean isAll, String token) {
        return DOMAIN + "/school/findContactOfSchool?pageNo=" + pageNo + "&pageSize=" + pageSize + "&all=" + isAll + "&token=" + token;
    }

    //获取学院信息
    public String URL_getCollegeList(String pid) {
        return DOMAIN + "/school/getCollegeList?schoolId=" + pid;
    }

    //上传图片
    public String URL_upload() {
        return DOMAIN_FILE + "/common/upload";
    }

    //修改个人信息
    public String URL_modify() {
        return DOMAIN + "/student/modify";
    }

    //登出
    public String URL_loginOut(String token) {
        return DOMAIN + "/student/logout?token=" + token;
    }

    //上传申诉
    public String URL_uploadAppeal() {
        return DOMAIN + "/appeal/uploadAppeal";
    }

    //上传考试成绩
    public String URL_uploadTestScore() {
        return DOMAIN_FILE + "/test/uploadTestScore";
    }

    public String URL_ExamInfo(String token) {
        return DOMAIN_FILE + "/exam/mine?token=" + token;
    }

    public String URL_VerifyExam(String examId, String token) {
        // The path is /exam/verify, while URL_Verify uses /verify directly under DOMAIN_FILE with
        // the same two parameters.
        return DOMAIN_FILE + "/exam/verify?examId=" + examId + "&token=" + token;
    }

    public String URL_SubmitScore(String token) {
        return DOMAIN_FILE + "/exam/submitScore?token=" + token;
    }

    public String URL_Rank(int pageNo, int pageSize, boolean isAll, String examId, String type, String token) {
        // Six parameters in a fixed order; examId and type are strings and are inserted unencoded
        // like the rest.
        return DOMAIN_FILE + "/exam/rank?pageNo=" + pageNo + "&pageSize=" + pageSize + "&all=" + isAll + "&examId=" + examId + "&type=" + type + "&token=" + token;
    }

    public String URL_History(String token) {
        return DOMAIN_FILE + "/exam/history?token=" + token;
    }

    public String URL_Verify(String examId, String token) {
        return DOMAIN_FILE + "/verify?examId=" + examId + "&token=" + token;
    }

    public String URL_Start(String examId, String token) {
        return DOMAIN_FILE + "/exam/start?examId=" + examId + "&token=" + token;
    }

    public String URL_AdsList(int pageNo, int pageSize, boolean isAll, String token) {
        return DOMAIN + "/ads/list?pageNo=" + pageNo + "&pageSize=" + pageSize + "&all=" + isAll + "&token=" + token;
    }

    public String URL_Update() {
        return DOMAIN + "/app/getLatestVersion";
    }

    public String URL_getBanner() {
        return DOMAIN + "/ads/banner/list";
    }

    public String URL_getSwitchStatue() {
        return DOMAIN + "/switch/getAll";
    }

    public String URL_getExpandList(int pageNo, int pageSize, boolean isAll) {
        // Uses the parameter name isAll, while the other paged builders use all.
        return DOMAIN + "/ads/expand/list" + "?pageNo=" + pageNo + "&pageSize=" + pageSize + "&isAll=" + isAll;
    }

    public String URL_getProvince() {
        return DOMAIN + "/district/province";
    }

    public String URL_getCity(int pid) {
        // The province id goes out as proId, the same name URL_getSchool uses.
        return DOMAIN + "/district/city?proId=" + pid;
    }

    public String URL_getCountry(int pid) {
        return DOMAIN + "/district/county?cityId=" + pid;
    }

    public String URL_getSchool(int pid) {
        return DOMAIN + "/school/listOfPro" + "?proId=" + pid;
    }

    public String URL_getCollege(int pid) {
        return DOMAIN + "/school/college/listOfSchool?schoolId=" + pid;
    }

    public String URL_studentRegister() {
        return DOMAIN + "/student/register";
    }

    public String URL_StudentModifyHeadPic() {
        return DOMAIN + "/student/modifyHeadPic";
    }

    public String URL_studentPerfectInfo() {
        // The path is register2, which differs from the /student/register path returned by
        // URL_Register and URL_studentRegister.
        return DOMAIN + "/student/register2";
    }

    public String Url_getRegisterCount() {
        return DOMAIN + "/student/getRegisterCount";
    }

    public String URL_getMessage(int pageNo, int pageSize, boolean isAll, String token) {
        return DOMAIN + "/msg/get?pageNo=" + pageNo + "&pageSize=" + pageSize + "&all=" + isAll + "&token=" + token;
    }

    public String URL_markRead() {
        return DOMAIN + "/msg/markRead";
    }

    public String URL_StudentTeamList(int pageNo, int pageSize, String schoolId, String token) {
        // Paging numbers come first, then schoolId and token, both strings placed raw.
        return DOMAIN + "/studentTeam/list?pageNo=" + pageNo + "&pageSize=" + pageSize + "&schoolId=" + schoolId + "&token=" + token;
    }

    public String URL_StudentTeamDeail(String teamId, String token) {
        return DOMAIN + "/studentTeam/detail?teamId=" + teamId + "&token=" + token;
    }

    public String URL_AuthSubmit() {
        return DOMAIN + "/auth/submit";
    }

    /**
     * The token is the only parameter; URL_AuthSubmit builds its address with none.
     */
    public String URL_AuthGet(String token) {
        return DOMAIN + "/auth/get?token=" + token;
    }
}
