package com.rentevik.xaonline.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer records of one chapter run, as shown in one group of the answer card.
 */
public class QuestionAnswerRecordData {
    private int chapter;
    private String chapterName;
    /**
     * Starts empty and is filled by the caller through add().
     */
    private List<QuestionAnswerRecord> questionAnswerRecords = new ArrayList<>();

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<QuestionAnswerRecord> getQuestionAnswerRecords() {
        return questionAnswerRecords;
    }
}
