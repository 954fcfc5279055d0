package com.wa.sdk.wa.user;

import android.app.AlertDialog;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.user.cn.CNUserManager;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center's notices, from the server.
 */
public final class UserCenterNoticeManager {
    private static UserCenterNoticeManager mInstance = null;

    private UserCenterNoticeManager() {
    }

    public static UserCenterNoticeManager getInstance() {
        synchronized (UserCenterNoticeManager.class) {
            if (mInstance == null) {
                mInstance = new UserCenterNoticeManager();
            }
            return mInstance;
        }
    }

    public void getNoticeData(final WACallback<WAUserCenterResult> callback) {
        WALoginSession session = CNUserManager.getInstance().getSession();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", session.getUserId());
        params.put("token", session.getToken());
        CNUserManager.getInstance().request(SdkConstants.URL_USER_CENTER_NOTICE, params, new WACallback<WAResult<String>>() {
            @Override
            public void onSuccess(int code, String message, WAResult<String> result) {
                WAUserCenterResult notices = new WAUserCenterResult();
                notices.setCode(code);
                notices.setMessage(message);
                try {
                    JSONArray array = new JSONObject(result.getData()).optJSONArray("notices");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        notices.getNotices().add(new String[]{item.optString("title"), item.optString("content")});
                    }
                } catch (JSONException e) {
                    callback.onError(500, "Server error", null, e);
                    return;
                }
                callback.onSuccess(code, message, notices);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(int code, String message, WAResult<String> result, Throwable throwable) {
                callback.onError(code, message, null, throwable);
            }
        });
    }

    /**
     * Shows the notices in a dialog; the data also reaches the callback.
     */
    public void showNoticeUI(final Context context, final WACallback<WAUserCenterResult> callback) {
        getNoticeData(new WACallback<WAUserCenterResult>() {
            @Override
            public void onSuccess(int code, String message, WAUserCenterResult result) {
                StringBuilder text = new StringBuilder();
                for (String[] notice : result.getNotices()) {
                    text.append(notice[0]).append('\n').append(notice[1]).append("\n\n");
                }
                new AlertDialog.Builder(context).setTitle("公告").setMessage(text.toString().trim())
                        .setPositiveButton("确定", null).show();
                if (callback != null) {
                    callback.onSuccess(code, message, result);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(int code, String message, WAUserCenterResult result, Throwable throwable) {
                if (callback != null) {
                    callback.onError(code, message, result, throwable);
                }
            }
        });
    }
}
