package com.fenvotix.gamesdk;

/**
 * Results handed to the game's native code, which implements these methods.
 */
public class JniCallback {
    public static native void nativeLoginResultCallback(boolean success, String userId, String token);

    public static native void nativeLogoutCallback(boolean success);

    public static native void nativePayCallback(boolean success, String json);
}
