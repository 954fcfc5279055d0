package com.wa.sdk.common.model;

/**
 * Result callback of every SDK call.
 */
public interface WACallback<T> {
    void onSuccess(int code, String message, T result);

    void onCancel();

    void onError(int code, String message, T result, Throwable throwable);
}
