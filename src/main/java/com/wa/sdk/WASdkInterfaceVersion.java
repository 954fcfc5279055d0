/*
 * Holds the interface version string that WAConstants.TAG appends.
 */
package com.wa.sdk;

public class WASdkInterfaceVersion {

    private WASdkInterfaceVersion() {

    }

    public static final String BUILD = "2.5.1";
}
