/*
 * Declares one callback that receives a selected position and a current position, both plain ints.
 */
package com.rentevik.xaonline.view;

/**
 * 点击问题回调接口
 */
public interface AnsQuestionCallBack {
    void setViewPager(int select_position, int curret_position);
}
