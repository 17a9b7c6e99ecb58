/*
 * Describes one question both as an xUtils row of table question and as an Android Parcelable.
 * Each field carries an @Column name, so the database maps columns by those names, while
 * writeToParcel and the Parcel constructor copy all nineteen fields in one fixed order. CREATOR
 * calls that constructor to rebuild a bean passed between components. Adding a field means adding
 * a column annotation plus a matching write and read at the same position in both methods.
 */
package com.rentevik.xaonline.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "question")
public class QuestionBean implements Parcelable {

    /**
     * The four option fields are plain strings; nothing ties how many are filled to questionType.
     */
    @Column(name = "storage_id")
    private int storageId;
    @Column(name = "option_a")
    private String optionA;
    @Column(name = "option_b")
    private String optionB;
    @Column(name = "option_c")
    private String optionC;
    @Column(name = "option_d")
    private String optionD;

    /**
     * questionId, questionSubId and questionChapter are separate ints; no relation among them is
     * enforced here.
     */
    @Column(name = "question_id")
    private int questionId;
    /**
     * Stored as a plain int; its values are not mapped to named kinds in this class.
     */
    @Column(name = "question_type")
    private int questionType;
    /**
     * A float, so a score such as 2.5 fits; it is parceled with writeFloat and readFloat.
     */
    @Column(name = "question_score")
    private float questionScore;
    @Column(name = "question_title")
    private String questionTitle;
    @Column(name = "question_tags")
    private String questionTags;
    /**
     * Titles, tags and title pictures are single strings; any list inside them is not split here.
     */
    @Column(name = "question_title_pics")
    private String questionTitlePics;
    @Column(name = "question_sub_id")
    private int questionSubId;
    @Column(name = "question_chapter")
    private int questionChapter;
    /**
     * Kept as a string, so a multi-letter answer fits in one value; this class only stores it.
     */
    @Column(name = "question_answer")
    private String questionAnswer;
    @Column(name = "question_difficulty")
    private int questionDifficulty;
    /**
     * Error times and the delete flag are plain ints stored and parceled as given; nothing here
     * increments or checks them.
     */
    @Column(name = "question_error_times")
    private int questionErrorTimes;
    @Column(name = "question_is_delete")
    private int questionIsDelete;
    /**
     * A long whose unit this class does not state; toString prints it wrapped in quotes.
     */
    @Column(name = "question_last_modify_time")
    private long questionLastModifyTime;
    /**
     * Parceled as the nineteenth value, though toString leaves it out.
     */
    @Column(name = "question_chapter_name")
    private String questionChapterName;

    public int getStorageId() {
        return storageId;
    }

    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public float getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(float questionScore) {
        this.questionScore = questionScore;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionTags() {
        return questionTags;
    }

    public void setQuestionTags(String questionTags) {
        this.questionTags = questionTags;
    }

    public String getQuestionTitlePics() {
        return questionTitlePics;
    }

    public void setQuestionTitlePics(String questionTitlePics) {
        this.questionTitlePics = questionTitlePics;
    }

    public int getQuestionSubId() {
        return questionSubId;
    }

    public void setQuestionSubId(int questionSubId) {
        this.questionSubId = questionSubId;
    }

    public int getQuestionChapter() {
        return questionChapter;
    }

    public void setQuestionChapter(int questionChapter) {
        this.questionChapter = questionChapter;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public int getQuestionDifficulty() {
        return questionDifficulty;
    }

    public void setQuestionDifficulty(int questionDifficulty) {
        this.questionDifficulty = questionDifficulty;
    }

    public int getQuestionErrorTimes() {
        return questionErrorTimes;
    }

    public void setQuestionErrorTimes(int questionErrorTimes) {
        this.questionErrorTimes = questionErrorTimes;
    }

    public int getQuestionIsDelete() {
        return questionIsDelete;
    }

    public void setQuestionIsDelete(int questionIsDelete) {
        this.questionIsDelete = questionIsDelete;
    }

    public long getQuestionLastModifyTime() {
        return questionLastModifyTime;
    }

    public void setQuestionLastModifyTime(long questionLastModifyTime) {
        this.questionLastModifyTime = questionLastModifyTime;
    }

    public String getQuestionChapterName() {
        return questionChapterName;
    }

    public void setQuestionChapterName(String questionChapterName) {
        this.questionChapterName = questionChapterName;
    }

    /**
     * Lists every field except questionChapterName; null strings print as "null".
     */
    @Override
    public String toString() {
        return "QuestionBean{" +
                "storageId=" + storageId +
                ", optionA='" + optionA + '\'' +
                ", optionB='" + optionB + '\'' +
                ", optionC='" + optionC + '\'' +
                ", optionD='" + optionD + '\'' +
                ", questionId=" + questionId +
                ", questionType=" + questionType +
                ", questionScore=" + questionScore +
                ", questionTitle='" + questionTitle + '\'' +
                ", questionTags='" + questionTags + '\'' +
                ", questionTitlePics='" + questionTitlePics + '\'' +
                ", questionSubId=" + questionSubId +
                ", questionChapter=" + questionChapter +
                ", questionAnswer='" + questionAnswer + '\'' +
                ", questionDifficulty=" + questionDifficulty +
                ", questionErrorTimes=" + questionErrorTimes +
                ", questionIsDelete=" + questionIsDelete +
                ", questionLastModifyTime='" + questionLastModifyTime + '\'' +
                '}';
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: the Parcel constructor must read each value back with the
     * matching type at the same position, for example questionScore is the eighth write with
     * writeFloat and the eighth read with readFloat. Any mismatch shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.storageId);
        dest.writeString(this.optionA);
        dest.writeString(this.optionB);
        dest.writeString(this.optionC);
        dest.writeString(this.optionD);
        dest.writeInt(this.questionId);
        dest.writeInt(this.questionType);
        dest.writeFloat(this.questionScore);
        dest.writeString(this.questionTitle);
        dest.writeString(this.questionTags);
        dest.writeString(this.questionTitlePics);
        dest.writeInt(this.questionSubId);
        dest.writeInt(this.questionChapter);
        dest.writeString(this.questionAnswer);
        dest.writeInt(this.questionDifficulty);
        dest.writeInt(this.questionErrorTimes);
        dest.writeInt(this.questionIsDelete);
        dest.writeLong(this.questionLastModifyTime);
        dest.writeString(this.questionChapterName);
    }

    /**
     * No-arg constructor; all fields keep Java defaults (0, 0f, 0L, null) until setters run.
     */
    public QuestionBean() {
    }

    /**
     * Reads the nineteen values in exactly the order writeToParcel wrote them; readString returns
     * null where null was written.
     */
    protected QuestionBean(Parcel in) {
        this.storageId = in.readInt();
        this.optionA = in.readString();
        this.optionB = in.readString();
        this.optionC = in.readString();
        this.optionD = in.readString();
        this.questionId = in.readInt();
        this.questionType = in.readInt();
        this.questionScore = in.readFloat();
        this.questionTitle = in.readString();
        this.questionTags = in.readString();
        this.questionTitlePics = in.readString();
        this.questionSubId = in.readInt();
        this.questionChapter = in.readInt();
        this.questionAnswer = in.readString();
        this.questionDifficulty = in.readInt();
        this.questionErrorTimes = in.readInt();
        this.questionIsDelete = in.readInt();
        this.questionLastModifyTime = in.readLong();
        this.questionChapterName = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling a
     * QuestionBean.
     */
    public static final Parcelable.Creator<QuestionBean> CREATOR = new Parcelable.Creator<QuestionBean>() {
        @Override
        public QuestionBean createFromParcel(Parcel source) {
            return new QuestionBean(source);
        }

        // Only allocates an array of the given size, with every entry null.
        @Override
        public QuestionBean[] newArray(int size) {
            return new QuestionBean[size];
        }
    };
}
