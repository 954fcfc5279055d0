/*
 * Manages the WA account around CNUserManager's session. Dialogs open CNUserDialogActivity with a
 * callback registered under one request code. Binds and unbinds are posted to the server.
 * queryBoundAccount caches the bound platform accounts together with the WA user id they belong
 * to. That pair, mBoundAccounts and mBoundUserId, is read by isBoundPlatformAccount and updated by
 * AccountChange after each successful bind or unbind. Every reader compares mBoundUserId with the
 * session's current user before trusting the cache. queryWAUserIds maps platform ids to WA ids
 * with one blocking request.
 */
package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.ServerCallback;
import com.wa.sdk.wa.user.cn.CNUserDialogActivity;
import com.wa.sdk.wa.user.cn.CNUserManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WA account: its dialog, the platform accounts bound to it, a new guest account and the WA
 * user ids of platform accounts.
 */
public final class AccountManager {
    private static AccountManager mInstance = null;
    /** Bound accounts of the user in mBoundUserId, kept until forced or changed. */
    private WAAccountResult mBoundAccounts = null;
    /**
     * Empty rather than null, so equals can be called on it before any query.
     */
    private String mBoundUserId = "";

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        synchronized (AccountManager.class) {
            if (mInstance == null) {
                mInstance = new AccountManager();
            }
            return mInstance;
        }
    }

    /**
     * Opens the account dialog of the given type; its result code reaches the callback.
     */
    public void startAccountDialog(Activity activity, int dialogType, WACallbackManagerImpl.Callback callback) {
        // All dialog types share this one request code; the callback is registered before the
        // activity starts so that its result can be routed back.
        int requestCode = WACallbackManagerImpl.RequestCodeOffset.CNAccount.toRequestCode();
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, callback);
        Intent intent = new Intent(activity, CNUserDialogActivity.class);
        // The dialog reads this extra to pick its form, and any unknown type falls back to the
        // login form.
        intent.putExtra("extra_dialog_type", dialogType);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openCNAccountManager(Activity activity, final WAAccountCallback callback) {
        startAccountDialog(activity, CNUserDialogActivity.TYPE_ACCOUNT, new WACallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (callback != null) {
                    // Any other result is reported as a cancel, including the account form closed
                    // with no change, which returns RESULT_CANCELED.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onSuccess(200, "Account changed", new WAResult(200, "Account changed"));
                    } else {
                        callback.onCancel();
                    }
                }
                return true;
            }
        });
    }

    public void openAccountManager(Activity activity, WAAccountCallback callback) {
        openCNAccountManager(activity, callback);
    }

    /**
     * Logs in through the platform's USR component interactively, then binds that account to the
     * logged-in WA user on the server.
     */
    public void bindAccount(Activity activity, final String bindType, String extInfo, final WABindCallback callback) {
        WAIUser platformUser = (WAIUser) WAComponentFactory.createComponent(bindType, "USR");
        // With no USR component for bindType, the bind is refused with -102 before any login.
        if (platformUser == null) {
            if (callback != null) {
                callback.onError(-102, "Bind api not supported for " + bindType + " platform", null, null);
            }
            return;
        }
        platformUser.login(activity, true, new WACallback<WALoginResult>() {
            @Override
            public void onSuccess(int code, String message, WALoginResult result) {
                LinkedHashMap<String, Object> params = CNUserManager.getInstance().sessionParams();
                params.put("platform", bindType);
                params.put("puserId", result.getPlatformUserId());
                params.put("accessToken", result.getPlatformToken());
                // The WAUser built here becomes the cache entry for bindType if the server accepts
                // the bind.
                CNUserManager.getInstance().request(SdkConstants.URL_BIND_ACCOUNT, params,
                        new AccountChange(callback, new WAUser(bindType, result.getPlatformUserId()), true));
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(int code, String message, WALoginResult result, Throwable throwable) {
                if (callback != null) {
                    // The platform's login result is not passed on; the callback gets null in its
                    // place.
                    callback.onError(code, message, null, throwable);
                }
            }
        }, extInfo);
    }

    public void unbindAccount(String bindType, String platformUserId, WACallback<WAResult> callback) {
        LinkedHashMap<String, Object> params = CNUserManager.getInstance().sessionParams();
        params.put("platform", bindType);
        params.put("puserId", platformUserId);
        // No platform login is needed to unbind; on success AccountChange drops that platform from
        // the cache.
        CNUserManager.getInstance().request(SdkConstants.URL_UNBIND_ACCOUNT, params,
                new AccountChange(callback, new WAUser(bindType, platformUserId), false));
    }

    public void queryBoundAccount(boolean forceRefresh, final WACallback<WAAccountResult> callback) {
        // Captured before the request, so the answer is cached under the user it was asked for
        // even if the session changes meanwhile.
        final String userId = CNUserManager.getInstance().getSession().getUserId();
        // Needs the same WA user. Example: a cache filled for user A while the session is now B is
        // ignored and refetched.
        if (!forceRefresh && mBoundAccounts != null && mBoundUserId.equals(userId)) {
            if (callback != null) {
                callback.onSuccess(200, mBoundAccounts.getMessage(), mBoundAccounts);
            }
            return;
        }
        CNUserManager.getInstance().request(SdkConstants.URL_BOUND_ACCOUNTS, CNUserManager.getInstance().sessionParams(),
                new ServerCallback<WAAccountResult>(callback) {
                    @Override
                    protected void onData(int code, String message, JSONObject data) throws JSONException {
                        WAAccountResult accounts = new WAAccountResult();
                        accounts.setCode(code);
                        accounts.setMessage(message);
                        JSONArray array = data.optJSONArray("accounts");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            WAUser user = new WAUser(item.optString("platform"), item.optString("puserId"));
                            // Each entry is tagged with the queried WA user id, because the answer
                            // lists only platform and puserId.
                            user.setWaUserId(userId);
                            accounts.getAccounts().add(user);
                        }
                        // Stored even when empty, so a user with no bound accounts is also served
                        // from the cache.
                        mBoundAccounts = accounts;
                        mBoundUserId = userId;
                        if (target != null) {
                            target.onSuccess(code, message, accounts);
                        }
                    }
                });
    }

    /**
     * True when the stored login is a platform account's, or platform accounts are known to be
     * bound to the stored WA user.
     */
    public boolean isBoundPlatformAccount() {
        WALoginSession session = CNUserManager.getInstance().getSession();
        String platform = session.getLoginPlatform();
        // An empty platform (nothing stored), WINGA and GUEST fall through to the cache check; any
        // other platform name counts as bound.
        if (!platform.isEmpty() && !"WINGA".equals(platform) && !"GUEST".equals(platform)) {
            return true;
        }
        // Only a cache for the current WA user counts; before any queryBoundAccount this gives
        // false for WINGA and GUEST logins.
        return mBoundAccounts != null && mBoundUserId.equals(session.getUserId())
                && !mBoundAccounts.getAccounts().isEmpty();
    }

    /**
     * Drops the stored WA login and logs in as a new guest: a fresh guest key stands in for the
     * device's client id, which keeps naming the previous guest.
     */
    public void createNewAccount(WACallback<WALoginResult> callback) {
        CNUserManager manager = CNUserManager.getInstance();
        // Platform and WA fields are cleared before the SDK-level logout and the new guest login.
        manager.getSession().reset();
        WASdkProperties.getInstance().logout();
        manager.loginWithPlatform("GUEST", UUID.randomUUID().toString(), "", callback, "", "");
    }

    /**
     * Fills in the WA user id of each platform account; runs on the calling thread.
     */
    public List<WAUser> queryWAUserIds(String platform, List<WAUser> users) {
        StringBuilder ids = new StringBuilder();
        for (WAUser user : users) {
            // Joins the ids without a leading comma. Example: ids a, b, c give "a,b,c"; an empty
            // list sends an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(user.getId());
        }
        // A plain map rather than sessionParams, so this request carries no session fields.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("platform", platform);
        params.put("puserIds", ids.toString());
        WAResult<String> result = CNUserManager.getInstance().requestAndWait(SdkConstants.URL_WA_USER_IDS, params);
        // On any other code the users come back unchanged, with neither platform nor WA id set.
        if (result.getCode() == 200) {
            try {
                JSONObject map = new JSONObject(result.getData()).optJSONObject("users");
                for (WAUser user : users) {
                    user.setPlatform(platform);
                    // An id the server did not map gets null, and every user gets null when the
                    // users object is missing.
                    user.setWaUserId(map == null ? null : map.optString(user.getId(), null));
                }
            } catch (JSONException e) {
                // Only the initial parse can throw, so on failure no user has been changed yet.
                return users;
            }
        }
        return users;
    }

    /**
     * Answer of a bind or unbind: on success the cached bound accounts follow it (one account a
     * platform); a bind starts the cache when there is none for the user.
     */
    private class AccountChange extends ServerCallback<WAResult> {
        private final WAUser mAccount;
        private final boolean mBind;

        AccountChange(WACallback<WAResult> callback, WAUser account, boolean bind) {
            super(callback);
            mAccount = account;
            mBind = bind;
        }

        @Override
        protected void onData(int code, String message, JSONObject data) {
            // The current session user decides which cache is touched, because the answer carries
            // no user id.
            String userId = CNUserManager.getInstance().getSession().getUserId();
            // Example: the cache holds user A and a bind succeeds while B is logged in, so a new
            // cache for B holds just the new account. An unbind in the same case leaves A's cache
            // alone.
            if (mBind && (mBoundAccounts == null || !mBoundUserId.equals(userId))) {
                mBoundAccounts = new WAAccountResult();
                mBoundAccounts.setCode(code);
                mBoundUserId = userId;
            }
            if (mBoundAccounts != null && mBoundUserId.equals(userId)) {
                Iterator<WAUser> accounts = mBoundAccounts.getAccounts().iterator();
                while (accounts.hasNext()) {
                    // Removes every entry of the same platform, so at most one account per
                    // platform remains; an unbind ends with this removal.
                    if (mAccount.getPlatform().equals(accounts.next().getPlatform())) {
                        accounts.remove();
                    }
                }
                if (mBind) {
                    // The new entry gets the WA user id, as queryBoundAccount entries do.
                    mAccount.setWaUserId(userId);
                    mBoundAccounts.getAccounts().add(mAccount);
                }
            }
            if (target != null) {
                // The caller gets a new result built from code and message; the data object is not
                // passed on.
                target.onSuccess(code, message, new WAResult(code, message));
            }
        }
    }
}
