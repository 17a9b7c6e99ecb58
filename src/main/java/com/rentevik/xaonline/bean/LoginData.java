/*
 * Maps the login answer. Data carries the session's UserInfo, a live flag and the Student profile,
 * and Student nests the School and College that student belongs to. Student, School and College
 * have setters, so a held profile can be changed field by field, while Data and UserInfo only have
 * getters. MockExamBean and RealExamRankBean reuse Student for the rows of their rankings.
 */
package com.rentevik.xaonline.bean;

/**
 * Answer of the login call: the session (token and id), the live flag and the student's profile.
 */
public class LoginData extends BaseData {
    /**
     * There is no setter, so only the parser fills this field; it stays null if the answer has no
     * data, so read getCode first.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * These nested classes are static, so a parser can build them without an outer LoginData,
     * unlike the inner classes of the other beans.
     */
    public static class Data {
        private UserInfo userInfo;
        private int live;
        private Student student;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public int getLive() {
            return live;
        }

        public Student getStudent() {
            return student;
        }
    }

    public static class UserInfo {
        /**
         * The user id is a String here, while School and College use int ids.
         */
        private String id;
        private String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }

    public static class Student {
        private String studentId;
        private String studentName;
        private String studentPhone;
        private String studentHometown;
        private String studentNo;
        private String studentHeadPic;
        //0 女 1 男
        private int studentSex;
        /**
         * The entrance year is a plain number, for example 2018.
         */
        private int studentEntranceYear;
        //0 未认证 1 审核中 2 已认证 3 未通过
        private int studentAuthStatus;
        /**
         * School and College have no setters in Student; change them through the setters of the
         * returned objects.
         */
        private School school;
        private College college;

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getStudentPhone() {
            return studentPhone;
        }

        public void setStudentPhone(String studentPhone) {
            this.studentPhone = studentPhone;
        }

        public String getStudentHometown() {
            return studentHometown;
        }

        public void setStudentHometown(String studentHometown) {
            this.studentHometown = studentHometown;
        }

        public String getStudentNo() {
            return studentNo;
        }

        public void setStudentNo(String studentNo) {
            this.studentNo = studentNo;
        }

        public String getStudentHeadPic() {
            return studentHeadPic;
        }

        public void setStudentHeadPic(String studentHeadPic) {
            this.studentHeadPic = studentHeadPic;
        }

        public int getStudentSex() {
            return studentSex;
        }

        public void setStudentSex(int studentSex) {
            this.studentSex = studentSex;
        }

        public int getStudentEntranceYear() {
            return studentEntranceYear;
        }

        public void setStudentEntranceYear(int studentEntranceYear) {
            this.studentEntranceYear = studentEntranceYear;
        }

        public int getStudentAuthStatus() {
            return studentAuthStatus;
        }

        public void setStudentAuthStatus(int studentAuthStatus) {
            this.studentAuthStatus = studentAuthStatus;
        }

        public School getSchool() {
            return school;
        }

        public College getCollege() {
            return college;
        }
    }

    /**
     * Only the id and name can be set; the logo and poster stay as the answer sent them.
     */
    public static class School {
        private int schoolId;
        private String schoolName;
        private String schoolLogo;
        private String schoolPoster;

        public int getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolLogo() {
            return schoolLogo;
        }

        public String getSchoolPoster() {
            return schoolPoster;
        }
    }

    public static class College {
        private int collegeId;
        private String collegeName;
        /**
         * This field has a setter but no getter in this class, so it can be written but not read
         * back through College.
         */
        private int schoolId;

        public int getCollegeId() {
            return collegeId;
        }

        public void setCollegeId(int collegeId) {
            this.collegeId = collegeId;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public void setCollegeName(String collegeName) {
            this.collegeName = collegeName;
        }

        public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }
    }
}
