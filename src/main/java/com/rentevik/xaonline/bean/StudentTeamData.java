/*
 * Models a paged student-team response: StudentTeamData extends BaseData with one StudentTeamList
 * that pairs a list of StudentTeamBean items with a Pagination object.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

public class StudentTeamData extends BaseData {

    private StudentTeamList data;

    public StudentTeamList getData() {
        return data;
    }

    public void setData(StudentTeamList data) {
        this.data = data;
    }

    /**
     * Non-static inner class; list and pagination stay null until set.
     */
    public class StudentTeamList {
        private List<StudentTeamBean> list;
        private Pagination pagination;

        public List<StudentTeamBean> getList() {
            return list;
        }

        public void setList(List<StudentTeamBean> list) {
            this.list = list;
        }

        public Pagination getPagination() {
            return pagination;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }
    }
}
