package com.rentevik.xaonline.api;

/**
 * Schools, colleges and school contacts. The paired methods differ in the argument type: a city or
 * school id given as an int or as a string.
 */
public interface ISchool {
    /**
     * 获取学校列表
     *
     * @param requestCode
     */
    void getSchoolList2(int requestCode, int cityId);

    /**
     * 获取联系人列表
     *
     * @param requestCode
     * @param pageNo
     * @param pageSize
     * @param isMy
     */
    void getContactOfSchool(int requestCode,
                            int pageNo,
                            int pageSize,
                            boolean isMy);

    /**
     * 获取学校列表
     *
     * @param requestCode
     */
    void getSchoolList(int requestCode);

    /**
     * 获取学院列表
     *
     * @param requestCode
     * @param schoolId
     */
    void getCollegeList(int requestCode, String schoolId);

    /**
     * 获取学院列表
     *
     * @param requestCode
     * @param schoolId
     */
    void getCollegeList2(int requestCode, int schoolId);
}
