package com.wa.sdk.wa;

/**
 * The WINGA SDK's version and the server paths its classes call (besides those written inline in
 * the session managers and WAConfig).
 */
public final class SdkConstants {
    public static final String VERSION = "2.5.1";
    /** The SDK version sent to the server. */
    public static String sdkVersion = VERSION;

    public static final String URL_ONLINE_PARAMETER = "/v2/online_parameter.do";
    public static final String URL_PRODUCTS = "/v2/pay/products.do";
    public static final String URL_CERTIFICATION = "/v2/certification_info.do";
    public static final String URL_REAL_NAME_AUTH = "/v2/real_name_auth.do";
    public static final String URL_BOUND_ACCOUNTS = "/v2/bound_accounts.do";
    public static final String URL_BIND_ACCOUNT = "/v2/bind_account.do";
    public static final String URL_UNBIND_ACCOUNT = "/v2/unbind_account.do";
    public static final String URL_USER_CENTER_NOTICE = "/v2/user_center_notice.do";
    public static final String URL_WA_USER_IDS = "/v2/wa_user_ids.do";

    private SdkConstants() {
    }
}
