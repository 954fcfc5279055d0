package com.wa.sdk.common.model;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands an activity result to the callback registered for its request code.
 */
public final class WACallbackManager {
    private static WACallbackManager mInstance = null;
    private final SparseArray<WACallbackManagerImpl.Callback> mCallbacks = new SparseArray<>();

    private WACallbackManager() {
    }

    public static WACallbackManager getInstance() {
        synchronized (WACallbackManager.class) {
            if (mInstance == null) {
                mInstance = new WACallbackManager();
            }
            return mInstance;
        }
    }

    /**
     * A later registration for the same request code replaces the earlier one. The callback gets
     * the one result of its request and is then dropped.
     */
    public synchronized void registerCallbackImpl(int requestCode, WACallbackManagerImpl.Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        WACallbackManagerImpl.Callback callback;
        synchronized (this) {
            callback = mCallbacks.get(requestCode);
            mCallbacks.remove(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
