package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is the list of real exams of the student's school.
 */
public class RealExamInfoBean extends BaseData {
    private List<ExamInfo> data;

    public List<ExamInfo> getData() {
        return data;
    }

    public void setData(List<ExamInfo> data) {
        this.data = data;
    }

    /**
     * Times are "yyyy-MM-dd HH:mm:ss", examDuration is in minutes, each *Score is the score of one
     * question of that kind. status: 0 not taken, 1 in progress, 2 done.
     */
    public class ExamInfo {
        private String examId;
        private String examName;
        private String examStartTime;
        private String examEndTime;
        private int examDuration;
        private int examJudgeCount;
        private int examJudgeScore;
        private int examSingleCount;
        private int examSingleScore;
        private int examMultipleCount;
        private int examMultipleScore;
        private int score;
        private int status;

        public String getExamId() {
            return examId;
        }

        public String getExamName() {
            return examName;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public String getExamEndTime() {
            return examEndTime;
        }

        public int getExamDuration() {
            return examDuration;
        }

        public int getExamJudgeCount() {
            return examJudgeCount;
        }

        public int getExamJudgeScore() {
            return examJudgeScore;
        }

        public int getExamSingleCount() {
            return examSingleCount;
        }

        public int getExamSingleScore() {
            return examSingleScore;
        }

        public int getExamMultipleCount() {
            return examMultipleCount;
        }

        public int getExamMultipleScore() {
            return examMultipleScore;
        }

        public int getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }
    }
}
