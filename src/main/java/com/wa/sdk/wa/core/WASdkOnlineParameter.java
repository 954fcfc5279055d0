/*
 * Holds the process-wide online parameters. getInstance creates the single instance under a class
 * lock, and getClientParameter returns whatever result is current. load asks the server through
 * CNUserManager with an empty parameter map. A successful answer is parsed into a new
 * WAParameterResult, which replaces the held one only after its fields are set. A body that does
 * not parse, or an error, only logs and keeps the previous value. Until load succeeds, callers get
 * the default result, whose isOpenKefu is 0.
 */
package com.wa.sdk.wa.core;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.wa.LogTag;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.core.model.WAParameterResult;
import com.wa.sdk.wa.user.cn.CNUserManager;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The online parameters, loaded from the server; until then a result with isOpenKefu 0.
 */
public final class WASdkOnlineParameter {
    private static WASdkOnlineParameter mInstance = null;
    /**
     * Starts as a default result and is only ever replaced by a new object, so getClientParameter
     * never returns null.
     */
    private WAParameterResult mClientParameter = new WAParameterResult();

    private WASdkOnlineParameter() {
    }

    public static WASdkOnlineParameter getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // callers share one instance.
        synchronized (WASdkOnlineParameter.class) {
            if (mInstance == null) {
                mInstance = new WASdkOnlineParameter();
            }
            return mInstance;
        }
    }

    public WAParameterResult getClientParameter() {
        return mClientParameter;
    }

    public void load() {
        CNUserManager.getInstance().request(SdkConstants.URL_ONLINE_PARAMETER, new LinkedHashMap<String, Object>(),
                new WACallback<WAResult<String>>() {
                    @Override
                    public void onSuccess(int code, String message, WAResult<String> result) {
                        try {
                            WAParameterResult parameter = new WAParameterResult();
                            parameter.setCode(code);
                            parameter.setMessage(message);
                            // A missing isOpenKefu key gives 0; a body that is not a JSON object
                            // throws here and skips the assignment below.
                            parameter.setIsOpenKefu(new JSONObject(result.getData()).optInt("isOpenKefu", 0));
                            mClientParameter = parameter;
                        } catch (JSONException e) {
                            LogUtil.e(LogTag.TAG, LogUtil.getStackTrace(e));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(int code, String message, WAResult<String> result, Throwable throwable) {
                        // The earlier parameters stay in use after a failure.
                        LogUtil.e(LogTag.TAG, "Load online parameters failed: " + code + " " + message);
                    }
                });
    }
}
