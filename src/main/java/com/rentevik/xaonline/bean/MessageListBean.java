package com.rentevik.xaonline.bean;

/**
 * Answer of the message list query; no screen reads its payload, so only the envelope is kept.
 */
public class MessageListBean extends BaseData {
}
