/*
 * Holds package details set one by one through setters: signatures, package name, version code and
 * version name. Each field is null until it is set.
 */
package com.wa.sdk.common.bean;

import android.content.pm.Signature;

/**
 * Package information read from an APK file by WAUtil.getAPKInfo.
 */
public class WAApkInfo {
    private Signature[] signatures;
    private String packageName;
    /**
     * This is a boxed Integer, so it can be null. Unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer versionCode;
    private String versionName;

    public Signature[] getSignatures() {
        // Returns the stored array itself, so changes a caller makes to it show in this object.
        return signatures;
    }

    public void setSignatures(Signature[] signatures) {
        this.signatures = signatures;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
