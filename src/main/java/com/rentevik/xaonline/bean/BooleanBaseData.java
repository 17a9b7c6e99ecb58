package com.rentevik.xaonline.bean;

/**
 * Response wrapper whose payload is one boolean, such as whether a check code matched.
 */
public class BooleanBaseData extends BaseData {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
