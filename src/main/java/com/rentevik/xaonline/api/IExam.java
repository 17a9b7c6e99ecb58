package com.rentevik.xaonline.api;

/**
 * Exam info, ranking, score upload, exam checks and history. The caller picks each requestCode so
 * it can tell the results apart.
 */
public interface IExam {

    /**
     * 获取考试信息
     *
     * @param requestCode
     */
    void getExamInfo(int requestCode);

    /**
     * 获取排名 、
     *
     * @param requestCode
     * @param pageNo
     * @param pageSize
     * @param isMy
     * @param examId
     * @param type
     */
    void getExamRank(int requestCode, int pageNo, int pageSize, boolean isMy, String examId, String type);

    /**
     * 上传考试结果
     *
     * @param requestCode
     * @param examId
     * @param score
     */
    void submitScore(int requestCode, String examId, int score);

    /**
     * 验证试卷可用性
     *
     * @param requestCode
     * @param examId
     */
    void verifyExam(int requestCode, String examId);

    /**
     * 调用开始考试接口
     *
     * @param requestCode
     * @param examId
     */
    void startExam(int requestCode, String examId);

    /**
     * 获取考试历史记录
     *
     * @param requestCode
     */
    void getHistory(int requestCode);


}
