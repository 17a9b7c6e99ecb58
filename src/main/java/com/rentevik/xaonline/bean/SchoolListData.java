/*
 * Models a school-list response: SchoolListData extends BaseData with a list of School entries
 * carrying ids, name, location, description, logo, integer coordinates, a closed flag, a title and
 * a check flag. School implements Comparable on title, so a list can be sorted only once every
 * title is set; title is separate from schoolName and nothing here copies one into the other.
 */
package com.rentevik.xaonline.bean;

import java.util.List;

public class SchoolListData extends BaseData {
    /**
     * Null until setData; the getter hands back the same list, so sorting it reorders the bean's
     * own data.
     */
    private List<School> data;

    public List<School> getData() {
        return data;
    }

    public void setData(List<School> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each School is bound to an enclosing SchoolListData instance.
     */
    public class School implements Comparable<School> {
        private int disId;
        private int schoolId; //学校Id
        private int schoolProId ; //学校所在省Id
        private int schoolCityId ;
        private int schoolCountyId ;
        private String schoolName;
        private String schoolLocation;
        private String schoolDesc;
        private String schoolLogo;
        /**
         * Longitude and latitude are ints, so a fractional coordinate must be scaled or truncated
         * before it is stored.
         */
        private int schoolLongitude;
        private int schoolLatitude;
        private boolean schoolIsClosed;
        private String title;
        /**
         * Starts false and changes only through setIsCheck.
         */
        private boolean isCheck = false;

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

        public int getSchoolProId() {
            return schoolProId;
        }

        public void setSchoolProId(int schoolProId) {
            this.schoolProId = schoolProId;
        }

        public int getSchoolCityId() {
            return schoolCityId;
        }

        public void setSchoolCityId(int schoolCityId) {
            this.schoolCityId = schoolCityId;
        }

        public int getSchoolCountyId() {
            return schoolCountyId;
        }

        public void setSchoolCountyId(int schoolCountyId) {
            this.schoolCountyId = schoolCountyId;
        }

        public String getSchoolLocation() {
            return schoolLocation;
        }

        public void setSchoolLocation(String schoolLocation) {
            this.schoolLocation = schoolLocation;
        }

        public int getSchoolLongitude() {
            return schoolLongitude;
        }

        public void setSchoolLongitude(int schoolLongitude) {
            this.schoolLongitude = schoolLongitude;
        }

        public int getSchoolLatitude() {
            return schoolLatitude;
        }

        public void setSchoolLatitude(int schoolLatitude) {
            this.schoolLatitude = schoolLatitude;
        }

        public String getSchoolLogo() {
            return schoolLogo;
        }

        public void setSchoolLogo(String schoolLogo) {
            this.schoolLogo = schoolLogo;
        }

        public String getSchoolDesc() {
            return schoolDesc;
        }

        public void setSchoolDesc(String schoolDesc) {
            this.schoolDesc = schoolDesc;
        }

        public boolean isSchoolIsClosed() {
            return schoolIsClosed;
        }

        public void setSchoolIsClosed(boolean schoolIsClosed) {
            this.schoolIsClosed = schoolIsClosed;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getDisId() {
            return disId;
        }

        public void setDisId(int disId) {
            this.disId = disId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        /**
         * Compares titles with String.compareTo, in UTF-16 code unit order: "Beijing" sorts before
         * "beijing" because 'B' (66) is less than 'b' (98). A null title on either side throws
         * NullPointerException.
         */
        @Override
        public int compareTo(School another) {
            return this.title.compareTo(another.title);
        }
    }
}
