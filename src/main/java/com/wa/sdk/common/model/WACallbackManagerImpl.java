package com.wa.sdk.common.model;

import android.content.Intent;

/**
 * Request codes of the SDK's own screens and the callback that receives their results.
 */
public final class WACallbackManagerImpl {

    private static final int REQUEST_CODE_BASE = 0xface;

    public interface Callback {
        /**
         * @return true when the result was handled
         */
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        CNAgreement,
        CNUILogin,
        CNAccount;

        public int toRequestCode() {
            return REQUEST_CODE_BASE + ordinal();
        }
    }

    private WACallbackManagerImpl() {
    }
}
