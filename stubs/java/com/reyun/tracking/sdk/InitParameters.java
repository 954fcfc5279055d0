/*
 * Stand-in for Reyun Tracking's init parameters (the analytics SDK is not served).
 */
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String assetFileName;
    public String oaidLibraryString;
}
