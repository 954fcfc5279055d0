package com.wa.sdk.aihelp;

/**
 * Public and not final, so any code can reassign it at runtime.
 */
public class CscVersion {
    // 记录csc版本号
    // 格式: 平台简称+版本号
    public static String version = "CSC2.5.0";
}
