package com.rentevik.xaonline.bean;

/**
 * Response wrapper whose payload is one long, such as the start time of an exam in milliseconds.
 */
public class LongBaseData extends BaseData {
    private long data;

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }
}
