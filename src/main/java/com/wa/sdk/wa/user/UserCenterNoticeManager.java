/*
 * Loads and optionally shows the user center notices. getNoticeData posts the session parameters
 * and turns the answer's notices array into title and content pairs. showNoticeUI wraps
 * getNoticeData with a callback that renders those pairs in an AlertDialog before passing the
 * result on. Cancel and error pass straight through without a dialog.
 */
package com.wa.sdk.wa.user;

import android.app.AlertDialog;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.ServerCallback;
import com.wa.sdk.wa.user.cn.CNUserManager;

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

    public void getNoticeData(WACallback<WAUserCenterResult> callback) {
        CNUserManager.getInstance().request(SdkConstants.URL_USER_CENTER_NOTICE, CNUserManager.getInstance().sessionParams(),
                new ServerCallback<WAUserCenterResult>(callback) {
                    @Override
                    protected void onData(int code, String message, JSONObject data) throws JSONException {
                        WAUserCenterResult notices = new WAUserCenterResult();
                        notices.setCode(code);
                        notices.setMessage(message);
                        // A missing notices array gives an empty list. Each entry is a two-element
                        // array, title first and content second; missing fields become empty
                        // strings.
                        JSONArray array = data.optJSONArray("notices");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            notices.getNotices().add(new String[]{item.optString("title"), item.optString("content")});
                        }
                        if (target != null) {
                            target.onSuccess(code, message, notices);
                        }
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
                    // Example: notices (A, x) and (B, y) give "A\nx\n\nB\ny\n\n", and trim then
                    // drops the final blank lines.
                    text.append(notice[0]).append('\n').append(notice[1]).append("\n\n");
                }
                // Built with the context given to showNoticeUI, so that context must be able to
                // host a dialog, such as an Activity. The dialog shows even when there are no
                // notices.
                new AlertDialog.Builder(context).setTitle("公告").setMessage(text.toString().trim())
                        .setPositiveButton("确定", null).show();
                // Runs right after show, without waiting for the dialog to close.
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
