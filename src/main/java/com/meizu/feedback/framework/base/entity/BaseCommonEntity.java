package com.meizu.feedback.framework.base.entity;

import java.io.Serializable;

/**
 * The envelope of the newer endpoints: a code, a message and a single data object.
 */
public class BaseCommonEntity<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseCommonEntity{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
