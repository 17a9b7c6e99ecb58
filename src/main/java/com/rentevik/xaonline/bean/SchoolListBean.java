/*
 * Maps the school list answer into SchoolBean entries of id, name and poster. There are no
 * setters, so only the parser fills them.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is the list of schools of one province.
 */
public class SchoolListBean extends BaseData {
    private List<SchoolBean> data;

    public List<SchoolBean> getData() {
        return data;
    }

    public class SchoolBean {
        private int schoolId;
        private String schoolName;
        private String schoolPoster;

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolPoster() {
            return schoolPoster;
        }
    }
}
