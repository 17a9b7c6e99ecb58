/*
 * Holds a Chinese name, the pinyin of its first character, an optional province id and an optional
 * logo string. Each constructor derives pinyin from china.charAt(0), and compareTo sorts beans by
 * that pinyin.
 */
package com.rentevik.xaonline.bean;

import com.rentevik.xaonline.utils.PinyinUtil;

public class CityOrSchoolBean implements Comparable<CityOrSchoolBean> {
    //中文名
    private String china;

    //拼音
    private String pinyin;

    //省级id
    private int proID;

    //学校校徽
    private String logo;

    /**
     * Each constructor throws on an empty or null china, since charAt(0) needs at least one
     * character.
     */
    public CityOrSchoolBean(String china) {
        this.pinyin = PinyinUtil.getPinyin("" + china.charAt(0));
        this.china = china;
    }

    public CityOrSchoolBean(String china, int proID) {
        this.pinyin = PinyinUtil.getPinyin("" + china.charAt(0));
        this.china = china;
        this.proID = proID;
    }

    public CityOrSchoolBean(String china, int proID, String logo) {
        this.pinyin = PinyinUtil.getPinyin("" + china.charAt(0));
        this.china = china;
        this.proID = proID;
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getProID() {
        return proID;
    }

    public void setProID(int proID) {
        this.proID = proID;
    }

    public String getChina() {
        return china;
    }

    public void setChina(String china) {
        this.china = china;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Throws if pinyin is null or empty.
     */
    public String getFirstPinyin() {
        return "" + pinyin.charAt(0);
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Only the pinyin of the first character is compared, so names sharing a first character
     * compare as 0; setChina leaves this key unchanged.
     */
    @Override
    public int compareTo(CityOrSchoolBean another) {
        return this.pinyin.compareTo(another.pinyin);
    }

}
