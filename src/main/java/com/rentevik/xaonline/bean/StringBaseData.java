package com.rentevik.xaonline.bean;

/**
 * Response wrapper whose payload is one String: a message for a check code, a URL for an upload,
 * the decimal count for the register count.
 */
public class StringBaseData extends BaseData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
