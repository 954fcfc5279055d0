/*
 * Events a tracker reports along the login funnel. Each method takes a Context plus details passed
 * as strings or a flag.
 */
package com.wa.sdk.track;

import android.content.Context;

/**
 * The login funnel events a tracker reports.
 */
public interface WAILoginTrack {
    void ghwInitiatedLoginWay(Context context);

    /**
     * loginWayCount arrives as a String, not a number.
     */
    void ghwPostLoginWay(Context context, String loginWayCount);

    void ghwInitiatedPlatformLogin(Context context, String channel);

    void ghwPostThirdPartyLogin(Context context, String channel, String loginStatus);

    void ghwPostWingLogin(Context context, String loginStatus);

    void ghwShowLoginWindow(Context context, boolean getLoginWay);
}
