package com.rentevik.xaonline.bean;

/**
 * Response wrapper whose payload is one int, such as the number of reports of a question.
 */
public class IntBaseData extends BaseData {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
