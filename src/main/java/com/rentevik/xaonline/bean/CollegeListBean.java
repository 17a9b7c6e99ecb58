package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is the list of colleges of one school.
 */
public class CollegeListBean extends BaseData {
    private List<CollegeBean> data;

    public List<CollegeBean> getData() {
        return data;
    }

    public class CollegeBean {
        private int collegeId;
        private String collegeName;

        public int getCollegeId() {
            return collegeId;
        }

        public String getCollegeName() {
            return collegeName;
        }
    }
}
