/*
 * Stores one answer of a user to a question and keeps the right answer beside it, so both strings
 * come from one row. Each row also carries the question's chapter, the record type, the user and
 * the exam it belongs to. Every column has a setter, and toString prints all of them for logging.
 */
package com.rentevik.xaonline.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One answer of a user, stored by the xUtils database layer in table question_answer_record.
 * type is the record type: 1 sequential practice, 2 chapter practice, 3 mock exam, 4 formal exam.
 */
@Table(name = "question_answer_record")
public class QuestionAnswerRecord {
    /**
     * Auto-increment primary key; a formal exam answer is updated in place by this id.
     */
    @Column(name = "id", isId = true)
    private int id;

    /**
     * The question_id column is not marked unique, so one question can have a row per type, per
     * user and per exam.
     */
    @Column(name = "question_id")
    private int questionId;

    @Column(name = "user_answer")
    private String userAnswer;

    @Column(name = "right_answer")
    private String rightAnswer;

    /**
     * This column is written through setQuestionChapter, but this class has no getter for it.
     */
    @Column(name = "question_chapter")
    private int questionChapter;

    @Column(name = "type")
    private int type;

    @Column(name = "user_id")
    private String userId;

    /**
     * The exam id is a String and stays null until setExamId is called.
     */
    @Column(name = "exam_id")
    private String examId;

    /**
     * A new object holds 0 here until an id is set or assigned.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setQuestionChapter(int questionChapter) {
        this.questionChapter = questionChapter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes and ints are not, so a null answer prints as
        // userAnswer='null'.
        return "QuestionAnswerRecord{" +
                "id=" + id +
                ", questionId=" + questionId +
                ", userAnswer='" + userAnswer + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", questionChapter=" + questionChapter +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                ", examId='" + examId + '\'' +
                '}';
    }
}
