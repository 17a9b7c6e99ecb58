package com.rentevik.xaonline.bean;

/**
 * Answer of the first activation: the roster's student id and the phone bound to it, empty while
 * no phone is bound.
 */
public class FirstData extends BaseData {
    private First data;

    public First getData() {
        return data;
    }

    public class First {
        private String studentId;
        private String studentPhone;

        public String getStudentId() {
            return studentId;
        }

        public String getStudentPhone() {
            return studentPhone;
        }
    }
}
