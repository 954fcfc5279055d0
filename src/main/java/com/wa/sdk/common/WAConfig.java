/*
 * Holds the SDK's shared constant values: two shared preference file names, the preference keys
 * stored in them, property names, timing values, server endpoint paths and one graph object key.
 * It is final with a private constructor, so it cannot be instantiated or extended from outside
 * and is used only through its static fields.
 */
package com.wa.sdk.common;

/**
 * Constant values used internally by the SDK.
 */
public final class WAConfig {
    /** Shared File Name*/
    public static final String SHARE_PRE_CONFIG = "wa_sdk_config";
    /**
     * A second preference file, separate from SHARE_PRE_CONFIG; a key must be read from the same
     * file it was written to.
     */
    public static final String SHARE_PRE_LOGIN_CONFIG = "wa_sdk_login_config";

    /** Shared preference keys*/
    public static final String SP_KEY_ENABLE_PATCH = "wa_sdk_enable_patch";
    public static final String SP_KEY_ENABLE_EXTEND = "wa_sdk_enable_extend";
    public static final String SP_KEY_PATCH_ID = "wa_sdk_patch_id";
    public static final String SP_KEY_PATCH_VERSION = "wa_sdk_patch_version";
    public static final String SP_KEY_LOGIN_FLOW = "wa_sdk_login_flow";
    public static final String SP_KEY_CLIENT_ID = "wa_sdk_client_id";
    public static final String SP_KEY_LOGIN_PLATFORM_TOKEN = "wa_sdk_login_platform_token";
    public static final String SP_KEY_LOGIN_PLATFORM_REFRESH_TOKEN = "wa_sdk_login_platform_refresh_token";
    public static final String SP_KEY_LOGIN_PLATFORM_USER_ID ="wa_sdk_login_platform_user_id";
    public static final String SP_KEY_LOGIN_PLATFORM ="wa_sdk_login_platform";
    public static final String SP_KEY_LOGIN_WA_TOKEN ="wa_sdk_login_wa_token";
    public static final String SP_KEY_LOGIN_WA_USER_ID ="wa_sdk_login_wa_sdk_user_id";
    public static final String SP_KEY_LOGIN_WA_USER_NAME ="wa_sdk_login_wa_sdk_user_name";
    public static final String SP_KEY_ENABLE_BIND_ACCOUNT ="wa_sdk_enable_bind_account";
    public static final String SP_KEY_ENABLE_UNBIND_ACCOUNT ="wa_sdk_enable_unbind_account";
    public static final String SP_KEY_CUSTOMER_SERVICE_SWITCH ="wa_sdk_customer_service_switch";
    public static final String SP_KEY_USER_CENTER_STATUS ="wa_sdk_user_center_status";
    public static final String SP_KEY_PAY_REORDER_DELAY ="wa_sdk_pay_order_delay";
    public static final String SP_KEY_AD_VIDEO_CACHE_EXPIRED_TIME ="wa_sdk_ad_video_cache_expired_time";
    public static final String SP_KEY_AD_VIDEO_CACHE_COUNT ="wa_sdk_ad_video_cache_count";
    public static final String SP_KEY_FB_SECRET_KEY ="wa_sdk_fb_secret_key";

    /**
     * From here the stored key strings use the sp_key_ prefix instead of wa_sdk_. Only the string
     * value matters for stored data: renaming a constant is harmless, but changing its value
     * leaves data saved under the old key unreachable.
     */
    public static final String SP_KEY_PAYMENT_REAL_NAME_AUTH_SWITCH ="sp_key_payment_real_name_auth_switch";
    public static final String SP_KEY_LOGIN_REAL_NAME_AUTH_SWITCH ="sp_key_login_real_name_auth_switch";
    public static final String SP_KEY_UNUSUAL_ORDER_REPORT = "sp_key_unusual_order_report";
    public static final String SP_KEY_ANONYMOUS_AUTO_LOGIN_SWITCH ="sp_key_anonymous_auto_login_switch";
    public static final String SP_KEY_ANONYMOUS_LOGIN_BIND_ALERT_SWITCH ="sp_key_anonymous_login_bind_alert_switch";
    public static final String SP_KEY_IS_RECHARGE_CENTER_PAY ="sp_key_is_recharge_center_pay";
    public static final String SP_KEY_RECHARGE_CENTER_ICON = "sp_key_recharge_center_icon";
    public static final String SP_KEY_REAL_NAME_FAILURE_CONTROL ="sp_key_real_name_failure_control";
    /**
     * Each PROPERTY_ string is a lookup name, not stored data; the entry it looks up must use
     * exactly this spelling.
     */
    public static final String PROPERTY_HW_PAY_PUBLIC_KEY = "hwPayRsaPublic";
    public static final String PROPERTY_HW_GAME_PUBLIC_KEY = "hwGamePublicKey";
    public static final String PROPERTY_CN_PRIVACY_URL = "cn_privacy_url";
    public static final String PROPERTY_CN_CHILD_PRIVACY_URL = "cn_child_privacy_url";
    public static final String PROPERTY_CN_USER_POLICY_URL = "cn_user_policy_url";
    public static final int PREVENT_MULTIPLE_TAP_TIME = 1000; // Preventing duplicate clicks in milliseconds
    public static final int PAYMENT_REPORT_TIME = 15; // Payment report time interval
    public static final int PAY_REORDER_DELAY_DEFAULT = 3; // Default pay reorder delay
    
    /** URL*/
    public static final String URL_CREATE_ORDER = "/v3/pay/create_order.do";
    public static final String URL_YSDK_QUERY_PAY = "/v1/pay/ysdk_query_pay.do";
    
    public static final String FB_OPEN_GRAPH_CREATE_OBJECT_KEY = "fbsdk:create_object";


    /**
     * Private so the constant holder cannot be instantiated from outside the class.
     */
    private WAConfig() {

    }
}
