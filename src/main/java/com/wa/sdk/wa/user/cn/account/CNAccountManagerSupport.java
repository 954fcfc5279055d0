package com.wa.sdk.wa.user.cn.account;

import com.wa.sdk.core.WASdkProperties;

public class CNAccountManagerSupport {

    /** The account manager needs a logged-in WA user. */
    public boolean canOpenAccountManager() {
        return WASdkProperties.getInstance().isLogin();
    }
}
