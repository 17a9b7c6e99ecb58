/*
 * Carries one row of answer statistics: five int values for the tab colour, number picture,
 * question and two answers, plus the real answer and the user's answer as strings. The class only
 * stores these values; comparing realAnswer with userAnswer is left to callers.
 */
package com.rentevik.xaonline.bean;

/**
 *  统计作答结果时用到
 */
public class QuestionAnswerBean {

    private int pagerColor;  //选项卡颜色
    private int resPic;   //选项卡：题号图片
    /**
     * The question and both answers are held as int values, not as the text itself.
     */
    private int resQuestion;    //问题字符串
    private int resAnswer1;    //答案1
    private int resAnswer2;    //答案2
    private String realAnswer;   //题目的真实答案（比如：A、B、C、D）
    /**
     * May differ from realAnswer or be null; nothing here checks it.
     */
    private String userAnswer;

    /**
     * Five int parameters come first in a fixed order, so swapping two of them still compiles but
     * fills the wrong fields.
     */
    public QuestionAnswerBean(int pagerColor, int resPic, int resQuestion, int resAnswer1, int resAnswer2, String realAnswer, String userAnswer) {
        this.pagerColor = pagerColor;
        this.resPic = resPic;
        this.resQuestion = resQuestion;
        this.resAnswer1 = resAnswer1;
        this.resAnswer2 = resAnswer2;
        this.realAnswer = realAnswer;
        this.userAnswer = userAnswer;
    }

    public int getPagerColor() {
        return pagerColor;
    }

    public void setPagerColor(int pagerColor) {
        this.pagerColor = pagerColor;
    }

    public int getResPic() {
        return resPic;
    }

    public void setResPic(int resPic) {
        this.resPic = resPic;
    }

    public int getResQuestion() {
        return resQuestion;
    }

    public void setResQuestion(int resQuestion) {
        this.resQuestion = resQuestion;
    }

    public int getResAnswer1() {
        return resAnswer1;
    }

    public void setResAnswer1(int resAnswer1) {
        this.resAnswer1 = resAnswer1;
    }

    public int getResAnswer2() {
        return resAnswer2;
    }

    public void setResAnswer2(int resAnswer2) {
        this.resAnswer2 = resAnswer2;
    }

    public String getRealAnswer() {
        return realAnswer;
    }

    public void setRealAnswer(String realAnswer) {
        this.realAnswer = realAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

}
