package com.rentevik.xaonline.bean;

import java.util.List;

/**
 * Response wrapper whose payload is a list of College entries, sorted and checked on screen like
 * SchoolListData.School.
 */
public class CollegeListData extends BaseData {
    private List<College> data;

    public List<College> getData() {
        return data;
    }

    public class College implements Comparable<College> {
        private int collegeId;
        private String collegeName;
        /**
         * Local sort key and selection flag; the server does not send them.
         */
        private String title;
        private boolean isCheck = false;

        public int getCollegeId() {
            return collegeId;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setIsCheck(boolean check) {
            isCheck = check;
        }

        @Override
        public int compareTo(College another) {
            return this.title.compareTo(another.title);
        }
    }
}
