package com.rentevik.xaonline.api;

/**
 * File upload, and sending and checking a verification code for a phone number. The type is passed
 * through to the request URL.
 */
public interface ICommon {

    /**
     * 文件上传
     *
     * @param requestCode
     * @param filePath
     */
    void upload(int requestCode, String filePath);

    /**
     * 发送验证码
     *
     * @param requestCode
     * @param phone
     */
    void checkcode(int requestCode, String phone, String type);

    /**
     * 验证证码是否有效
     *
     * @param requestCode
     * @param phone
     * @param checkcode
     */
    void verifyCheckcode(int requestCode, String phone, String checkcode);

}
