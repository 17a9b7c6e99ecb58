/*
 * Wraps one StudentTeamBean as the data payload on top of the fields inherited from BaseData.
 */
package com.rentevik.xaonline.bean;

public class StudentTeamDetailData extends BaseData {

    private StudentTeamBean data;

    public StudentTeamBean getData() {
        return data;
    }

    public void setData(StudentTeamBean data) {
        this.data = data;
    }
}
