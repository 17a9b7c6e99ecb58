package com.rentevik.xaonline.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A question the user collected, stored by the xUtils database layer in table
 * question_collection.
 */
@Table(name = "question_collection")
public class CollectionQuestionBean {
    /**
     * Auto-increment primary key column.
     */
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "question_id")
    private int questionId;

    @Column(name = "user_id")
    private String userId;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
