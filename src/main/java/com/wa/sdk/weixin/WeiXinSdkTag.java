/*
 * Log tag for the WeChat code, built from SdkVersion.version; WAWeiXinCore.initialize rebuilds it.
 */
package com.wa.sdk.weixin;

public class WeiXinSdkTag {
    public static String tag = "WASDK_" + SdkVersion.version;
}
