package com.rentevik.xaonline.bean;

/**
 * One row of the settings and clear-cache lists: its label, whether it is ticked, and whether its
 * checkbox shows.
 */
public class Setting {
    private String name;
    private boolean isOk;
    private boolean isShow;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setIsOk(boolean isOk) {
        this.isOk = isOk;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "Setting{name=" + name + ", isOk=" + isOk + ", isShow=" + isShow + "}";
    }
}
