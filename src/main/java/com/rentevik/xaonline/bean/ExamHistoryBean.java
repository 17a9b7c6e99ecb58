/*
 * Models an exam-history response: ExamHistoryBean extends BaseData with a list of ExamHistory
 * records, each a flat set of exam settings, times and results. Times, school lists and chapter
 * lists are kept as raw strings with no parsing here, while durations, counts, scores and flags
 * are ints; interpreting them, such as comparing times or splitting lists, is left to the code
 * that reads these getters.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

public class ExamHistoryBean extends BaseData{
    /**
     * Null until setData is called; the getter returns the stored list itself, so changes made to
     * it are seen by every holder of this bean.
     */
    private List<ExamHistory> data;

    public List<ExamHistory> getData() {
        return data;
    }

    public void setData(List<ExamHistory> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each record is tied to an enclosing ExamHistoryBean instance.
     */
    public class ExamHistory{
        /**
         * The id is a String, so ids compare as text, not as numbers: "10" sorts before "9".
         */
        private String examId;
        private String examName;
        /**
         * The add, start and end times are stored exactly as given; ordering them needs parsing by
         * the caller.
         */
        private String examAddTime;
        private String examStartTime;
        private String examEndTime;
        /**
         * School ids and school names are two independent strings; nothing here keeps them in step
         * or splits them.
         */
        private String examSchoolIds;
        private String examSchools;
        private String examSemesters;
        /**
         * One chapter string per question kind, held unparsed beside the matching count and score
         * fields below.
         */
        private String examSingleChapter;
        private String examJudgeChapter;
        private String examMultipleChapter;
        /**
         * Separate from examStartTime; each is set and read on its own with no link between them.
         */
        private String scoreStartTime;
        private int examDuration;  //考试时长
        private int examPassScore;  //考试通过分数
        private int examSingleCount;  //单选数量
        private int examMultipleCount;  //多选数量
        private int examJudgeCount;  //判断数量
        private int examSingleScore;  //单选总分
        private int examMultipleScore;  //多选总分
        private int examJudgeScore;  //判断总分
        /**
         * Unset ints such as score, examIsClose and status read as 0, so a 0 cannot be told apart
         * from a missing value.
         */
        private int score;
        /**
         * Int flag whose values are not interpreted in this class.
         */
        private int examIsClose;
        private int status;

        public String getScoreStartTime() {
            return scoreStartTime;
        }

        public void setScoreStartTime(String scoreStartTime) {
            this.scoreStartTime = scoreStartTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * Returned as stored, with no mapping to named states.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getExamEndTime() {
            return examEndTime;
        }

        public void setExamEndTime(String examEndTime) {
            this.examEndTime = examEndTime;
        }

        public int getExamIsClose() {
            return examIsClose;
        }

        public void setExamIsClose(int examIsClose) {
            this.examIsClose = examIsClose;
        }

        public String getExamSemesters() {
            return examSemesters;
        }

        public void setExamSemesters(String examSemesters) {
            this.examSemesters = examSemesters;
        }

        public String getExamSchoolIds() {
            return examSchoolIds;
        }

        public void setExamSchoolIds(String examSchoolIds) {
            this.examSchoolIds = examSchoolIds;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public void setExamStartTime(String examStartTime) {
            this.examStartTime = examStartTime;
        }

        /**
         * Returned exactly as stored; no unit conversion happens here.
         */
        public int getExamDuration() {
            return examDuration;
        }

        public void setExamDuration(int examDuration) {
            this.examDuration = examDuration;
        }

        /**
         * This class does not compare the pass score with score.
         */
        public int getExamPassScore() {
            return examPassScore;
        }

        public void setExamPassScore(int examPassScore) {
            this.examPassScore = examPassScore;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getExamAddTime() {
            return examAddTime;
        }

        public void setExamAddTime(String examAddTime) {
            this.examAddTime = examAddTime;
        }

        public int getExamSingleCount() {
            return examSingleCount;
        }

        public void setExamSingleCount(int examSingleCount) {
            this.examSingleCount = examSingleCount;
        }

        public int getExamMultipleCount() {
            return examMultipleCount;
        }

        public void setExamMultipleCount(int examMultipleCount) {
            this.examMultipleCount = examMultipleCount;
        }

        public int getExamJudgeCount() {
            return examJudgeCount;
        }

        public void setExamJudgeCount(int examJudgeCount) {
            this.examJudgeCount = examJudgeCount;
        }

        public int getExamSingleScore() {
            return examSingleScore;
        }

        public void setExamSingleScore(int examSingleScore) {
            this.examSingleScore = examSingleScore;
        }

        public int getExamMultipleScore() {
            return examMultipleScore;
        }

        public void setExamMultipleScore(int examMultipleScore) {
            this.examMultipleScore = examMultipleScore;
        }

        public int getExamJudgeScore() {
            return examJudgeScore;
        }

        public void setExamJudgeScore(int examJudgeScore) {
            this.examJudgeScore = examJudgeScore;
        }

        public String getExamJudgeChapter() {
            return examJudgeChapter;
        }

        public void setExamJudgeChapter(String examJudgeChapter) {
            this.examJudgeChapter = examJudgeChapter;
        }

        public String getExamSingleChapter() {
            return examSingleChapter;
        }

        public void setExamSingleChapter(String examSingleChapter) {
            this.examSingleChapter = examSingleChapter;
        }

        public String getExamMultipleChapter() {
            return examMultipleChapter;
        }

        public void setExamMultipleChapter(String examMultipleChapter) {
            this.examMultipleChapter = examMultipleChapter;
        }

        public String getExamSchools() {
            return examSchools;
        }

        public void setExamSchools(String examSchools) {
            this.examSchools = examSchools;
        }
    }
}
