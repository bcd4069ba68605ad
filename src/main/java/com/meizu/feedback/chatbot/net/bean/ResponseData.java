package com.meizu.feedback.chatbot.net.bean;

import com.meizu.feedback.framework.base.entity.BaseCommonEntity;

/**
 * The envelope of the chat, report and co-create endpoints: the same code, message and data
 * (a list or an object) as BaseCommonEntity.
 */
public class ResponseData<T> extends BaseCommonEntity<T> {
}
