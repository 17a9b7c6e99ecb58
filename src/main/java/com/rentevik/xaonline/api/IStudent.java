package com.rentevik.xaonline.api;

/**
 * Account calls: login and logout, registration, activation, phone rebinding, profile edits, and
 * password change, reset and recovery.
 */
public interface IStudent {

    /**
     * 用户头像修改
     *
     * @param requestCode
     * @param headUrl
     */
    void modifyHeadPic(int requestCode, String headUrl);

    /**
     * 一次激活
     *
     * @param requestCode
     * @param school
     * @param college
     * @param stuNo
     * @param stuName
     */
    void firstActivation(int requestCode, String school,
                         String college, String stuNo, String stuName);

    /**
     * 用户修改
     *
     * @param requestCode
     * @param studentHeadPic
     */
    void modify(int requestCode, String studentHeadPic);

    /**
     * 改绑手机号码
     *
     * @param requestCode
     * @param phone
     * @param code
     */
    void rebindPhone(int requestCode, String phone, String code);

    /**
     * 用户编辑信息
     *
     * @param requestCode
     * @param studentName
     * @param studentSex
     * @param studentHometown
     * @param schoolId
     * @param collegeId
     */
    void edit(int requestCode, String studentName, String studentSex, String studentHometown, String schoolId, String collegeId,String studentNo,String studentEntranceYear);

    /**
     * 用户登录
     *
     * @param requestCode
     * @param phone
     * @param pwd
     * @param jpushKey
     * @param os
     */
    void login(int requestCode, String phone, String pwd, String jpushKey, String os);

    /**
     * 用户注销
     *
     * @param requestCode
     */
    void loginOut(int requestCode);

    /**
     * 获取注册入口
     *
     * @param requestCode
     */
    void getRegisterCount(int requestCode);

    /**
     * 用户注册
     *
     * @param requestCode
     * @param phone
     * @param pwd
     * @param checkcode
     * @param studentId
     * @param year
     */
    void register2(int requestCode, String phone, String pwd, String checkcode,
                   String studentId, String year, int school, int college);

    /**
     * 用户注册
     *
     * @param requestCode
     * @param phone
     * @param pwd
     * @param checkcode
     * @param studentId
     * @param jpushKey  机器PushId标识
     * @param os
     */
    void register(int requestCode, String phone, String pwd, String checkcode,
                  String studentId, String jpushKey, String os);

    /**
     * 修改密码
     *
     * @param requestCode
     * @param oldPassword
     * @param newPassword
     * @param token
     */
    void modifyPassword(int requestCode, String oldPassword, String newPassword, String token);

    /**
     * 提交申述
     *
     * @param requestCode
     * @param id
     * @param contactPhone
     * @param file
     */
    void uploadAppeal(int requestCode, String id, String contactPhone, String file);

    /**
     * 重置密码
     *
     * @param requestCode
     * @param phone
     * @param newPassword
     * @param verifyCode
     */
    void resetPassword(int requestCode, String phone, String newPassword, String verifyCode);

    /**
     * 找回密码
     *
     * @param requestCode
     * @param account
     * @param valicode
     * @param newPassword
     */
    void getBackPasswd(int requestCode, String account, String valicode, String newPassword);

    /**
     * 完善新增标准用户逻辑
     *
     * @param requestCode
     * @param account 手机号或者邮箱地址
     * @param headPic
     * @param sex 性别
     * @param name
     * @param cardNo
     * @param hometown
     */
    void prefectInfo(int requestCode, String account, String headPic, String sex, String name, String cardNo, String hometown);

}
