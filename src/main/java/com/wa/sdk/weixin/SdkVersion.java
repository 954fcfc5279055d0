package com.wa.sdk.weixin;

/**
 * Not final: WAWeiXinCore.initialize overwrites it, so anything read earlier sees the shorter
 * value.
 */
public class SdkVersion {
    /** Sdk version number */
    public static String version = "WECHAT2.5.0";
}
