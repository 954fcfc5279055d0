package com.wa.sdk.wa;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a WINGA server request, read as JSON and handed to the caller's callback; a cancel or
 * error goes to it as it came.
 */
public abstract class ServerCallback<T> implements WACallback<WAResult<String>> {
    protected final WACallback<T> target;

    protected ServerCallback(WACallback<T> target) {
        this.target = target;
    }

    /** Reads the answer's JSON and reports to the target. */
    protected abstract void onData(int code, String message, JSONObject data) throws JSONException;

    @Override
    public void onSuccess(int code, String message, WAResult<String> result) {
        try {
            onData(code, message, new JSONObject(result.getData()));
        } catch (JSONException e) {
            if (target != null) {
                target.onError(500, "Server error", null, e);
            }
        }
    }

    @Override
    public void onCancel() {
        if (target != null) {
            target.onCancel();
        }
    }

    @Override
    public void onError(int code, String message, WAResult<String> result, Throwable throwable) {
        if (target != null) {
            target.onError(code, message, null, throwable);
        }
    }
}
