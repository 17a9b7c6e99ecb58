package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is one page of a real exam's ranking, with the caller's own score
 * and rank once the caller has submitted.
 */
public class RealExamRankBean extends BaseData {
    private RealExam data;

    public RealExam getData() {
        return data;
    }

    public class RealExam {
        private Pagination pagination;
        private List<ExamList> list;
        private Score score;
        private int rank;

        public Pagination getPagination() {
            return pagination;
        }

        public List<ExamList> getList() {
            return list;
        }

        public Score getScore() {
            return score;
        }

        public int getRank() {
            return rank;
        }
    }

    /**
     * scoreDuration is in milliseconds.
     */
    public class ExamList {
        private LoginData.Student student;
        private int scoreDuration;
        private int scoreNum;

        public LoginData.Student getStudent() {
            return student;
        }

        public int getScoreDuration() {
            return scoreDuration;
        }

        public int getScoreNum() {
            return scoreNum;
        }
    }

    /**
     * The rank screen reads scoreDuration (milliseconds) directly, so it is public.
     */
    public class Score {
        public int scoreDuration;
        private int scoreNum;

        public int getScoreNum() {
            return scoreNum;
        }
    }
}
