package com.rentevik.xaonline.api;

/**
 * Question bank sync by change time, and feedback on faulty questions.
 */
public interface IQuestion {

    /**
     * 拉取题库数据
     *
     * @param requestCode
     * @param maxTime
     * @param pageSize
     * @param all
     */
    public void pull(int requestCode, long maxTime, int pageSize, boolean all);

    /**
     * Detailed feedback on a question, with its report type, a free-text detail and a contact way.
     */
    public void report(int requestCode, String questionId, String reportType, String reportDetail, String reportContactWay);

    /**
     * 报错反馈
     *
     * @param requestCode
     * @param questionId
     */
    public void reportError(int requestCode, int questionId);
}
