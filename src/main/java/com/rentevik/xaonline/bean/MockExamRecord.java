/*
 * Maps one mock-exam result to the xUtils table mock_exam_record, with id as the primary key
 * column, the user id, the exam date as a long, the score as a float and the time taken as an int.
 */
package com.rentevik.xaonline.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "mock_exam_record")
public class MockExamRecord {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "user_id")
    private String userId;

    @Column(name = "exam_date")
    private long examDate;

    @Column(name = "exam_score")
    private float examScore;

    @Column(name = "exam_consume_time")
    private int examConsumeTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public float getExamScore() {
        return examScore;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public void setExamConsumeTime(int examConsumeTime) {
        this.examConsumeTime = examConsumeTime;
    }

    /**
     * An int argument picks this overload and is widened to float, so setExamScore(85) stores
     * 85.0f.
     */
    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    /**
     * Returns the stored int widened to float.
     */
    public float getExamConsumeTime() {
        return examConsumeTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
