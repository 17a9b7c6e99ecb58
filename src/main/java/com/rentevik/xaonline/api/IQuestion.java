package com.rentevik.xaonline.api;

/**
 * Question bank sync by id range, and feedback on faulty questions.
 */
public interface IQuestion {

    /**
     * 拉取题库数据
     *
     * @param requestCode
     * @param maxId
     * @param minId
     * @param isOrder
     */
    public void pull(int requestCode, long maxId, int minId, boolean isOrder);

    /**
     * Detailed feedback on a question, with its parent and child ids and a free-text remark.
     */
    public void report(int requestCode, String questionId, String parentId, String childId, String remark);

    /**
     * 报错反馈
     *
     * @param requestCode
     * @param questionId
     */
    public void reportError(int requestCode, int questionId);
}
