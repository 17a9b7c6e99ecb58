package com.rentevik.xaonline.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose payload is one page of the mock exam ranking, with the caller's best
 * score, its time and rank (0 when the caller has none). A new bean holds an empty page, which the
 * rank screen fills in place.
 */
public class MockExamBean extends BaseData {
    private MockExam data = new MockExam();

    public MockExam getData() {
        return data;
    }

    public class MockExam {
        private List<ExamList> list = new ArrayList<>();
        private Pagination pagination;
        private int rank;
        private int testDuration;
        private int testScore;

        public List<ExamList> getList() {
            return list;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public int getRank() {
            return rank;
        }

        public int getTestDuration() {
            return testDuration;
        }

        public int getTestScore() {
            return testScore;
        }
    }

    /**
     * testDuration is in seconds.
     */
    public class ExamList {
        private LoginData.Student student;
        private int testDuration;
        private int testScore;

        public LoginData.Student getStudent() {
            return student;
        }

        public int getTestDuration() {
            return testDuration;
        }

        public int getTestScore() {
            return testScore;
        }
    }
}
