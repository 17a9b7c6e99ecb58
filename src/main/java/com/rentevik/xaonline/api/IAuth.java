/*
 * Declares submitting a user's authentication pictures and fetching stored authentication info.
 */
package com.rentevik.xaonline.api;

public interface IAuth {
    /**
     * 提交用户认证信息
     */
    void submit(int requestCode, String authPicUrl, String authOtherPicUrl);

    /**
     * 获取认证信息
     */
    void get(int requestCode);
}
