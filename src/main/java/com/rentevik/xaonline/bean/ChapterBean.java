package com.rentevik.xaonline.bean;

/**
 * One row of the chapter list: chapter number, chapter name and the number of questions counted
 * for the current mode.
 */
public class ChapterBean {
    private int amount;
    private int chapter;
    private String title;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
