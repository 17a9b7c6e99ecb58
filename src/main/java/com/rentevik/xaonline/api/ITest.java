package com.rentevik.xaonline.api;

/**
 * 考试
 */
public interface ITest {


    /**
     * 成绩排名
     * 获取指定测试试题的成绩排名列表
     *
     * @param requestCode
     * @param pageNo
     * @param pageSize
     * @param isMyScore
     */
    public void getScoreRank(int requestCode, String token, int pageNo, int pageSize, boolean isMyScore);

    /**
     * 上传考试成绩
     *
     * @param requestCode
     * @param token
     * @param score
     * @param time
     */
    public void uploadTestScore(int requestCode, String token, int score, int time, String answers);

    /**
     * 上传考试成绩 错误
     *
     * @param requestCode
     * @param token
     * @param score
     * @param time
     */
    public void uploadTestScore(int requestCode, String token, int score, int time);
}
