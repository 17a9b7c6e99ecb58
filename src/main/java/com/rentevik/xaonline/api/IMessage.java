package com.rentevik.xaonline.api;

/**
 * Personal messages and several notice lists, plus unread counts. Delete and markRead take the
 * message id as a string. The paged list uses pageNo and pageSize, and the ismy flag limits it to
 * the current user.
 */
public interface IMessage {

    /**
     * 删除消息
     *
     * @param requestCode
     * @param id          消息ID
     */
    void deleteMessage(int requestCode,
                       String id);

    /**
     * 标记消息已读
     *
     * @param requestCode
     * @param id          消息ID
     */
    void markRead(int requestCode, String id);

    /**
     * 获取我的消息列表
     *
     * @param requestCode
     * @param pageNo
     * @param pageSize
     * @param ismy
     */
    void getMessage(int requestCode,
                    int pageNo,
                    int pageSize,
                    boolean ismy);

    /**
     * 获取系统公告
     *
     * @param requestCode
     */
    void getSysNotice(int requestCode);

    /**
     * 获取地方要闻
     *
     * @param requestCode
     */
    void getCouncilNotices(int requestCode);

    /**
     * 获取学校公告
     *
     * @param requestCode
     */
    void getSchoolNotice(int requestCode);

    /**
     * 获取消息提醒和公告的未读数量
     *
     * @param requestCode
     * @param isMy true：只代表获取我的消息提醒的未读数量
     */
    void addReadCount(int requestCode, int isMy, int tag);

    /**
     * 清除所有的未读数量
     *
     * @param requestCode
     * @param messageType
     */
    void clearMessage(int requestCode,String messageType);
}
