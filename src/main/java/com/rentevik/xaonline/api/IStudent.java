package com.rentevik.xaonline.api;

/**
 * Account calls: login and logout, registration, activation, phone rebinding, profile edits, and
 * password change, reset and recovery. Several parameter comments on prefectInfo name other fields
 * than the parameters they document, so check the implementation before relying on those names.
 * Both register variants take the device id as imei.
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
     * @param phone
     * @param code
     * @param password
     * @param rePassword
     */
    void firstActivation(int requestCode, String phone,
                         String code, String password, String rePassword);

    /**
     * 用户修改
     *
     * @param requestCode
     * @param nickName
     */
    void modify(int requestCode, String nickName);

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
     * @param headImgUrl
     * @param phone
     * @param name
     * @param age
     * @param gender
     */
    void edit(int requestCode, String headImgUrl, String phone, String name, String age, String gender,String schoolName,String facultyName);

    /**
     * 用户登录
     *
     * @param requestCode
     * @param phone
     * @param pwd
     * @param imei
     * @param pushId
     */
    void login(int requestCode, String phone, String pwd, String imei, String pushId);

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
     * @param nickname
     * @param checkcode
     * @param pwd
     * @param imei      机器码
     */
    void register2(int requestCode, String nickname, String phone, String checkcode,
                   String pwd, String imei, int isReg, int from);

    /**
     * 用户注册
     *
     * @param requestCode
     * @param phone
     * @param nickname
     * @param checkcode
     * @param pwd
     * @param imei      机器码
     * @param pushId    机器PushId标识
     */
    void register(int requestCode, String nickname, String phone, String checkcode,
                  String pwd, String imei, String pushId);

    /**
     * 修改密码
     *
     * @param requestCode
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     */
    void modifyPassword(int requestCode, String oldPassword, String newPassword, String confirmPassword);

    /**
     * 提交申述
     *
     * @param requestCode
     * @param file
     * @param contactPhone
     * @param content
     */
    void uploadAppeal(int requestCode, String file, String contactPhone, String content);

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
     * @param newPassword
     * @param valicode
     */
    void getBackPasswd(int requestCode, String account, String newPassword, String valicode);

    /**
     * 完善新增标准用户逻辑
     *
     * @param requestCode
     * @param account 手机号或者邮箱地址
     * @param nickname 昵称
     * @param call 性别
     * @param valicode 生日
     * @param newPassword 地址
     * @param newPassword1 邮箱
     */
    void prefectInfo(int requestCode, String account, String nickname, String call, String valicode, String newPassword, String newPassword1);

}
