/*
 * Pairs an HTTP status code and message, both fixed at construction, with a response body of type
 * T.
 */
package com.wa.sdk.common.http;

/**
 * HTTP status, its message and the response body.
 */
public class HttpResult<T> {
    private final int responseCode;
    private final String responseMessage;
    /**
     * Not final, because the body is attached after construction through setResponseData. It stays
     * null until then.
     */
    private T responseData;

    public HttpResult(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public T getResponseData() {
        return responseData;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }
}
