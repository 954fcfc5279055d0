/*
 * Mutable holder for a code, a message and data of type T. The fields are protected, so subclasses
 * such as WALoginResult read and write them directly.
 */
package com.wa.sdk.common.model;

/**
 * A result code, its message and the data it carries.
 */
public class WAResult<T> {
    protected int code;
    protected String message;
    protected T data;

    /**
     * Leaves code at 0 and message and data null.
     */
    public WAResult() {
    }

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, and prints as "null" when unset.
        return "WAResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
