/*
 * Forwards login tracking calls to a track component that WAComponentFactory creates lazily. A
 * lazily created singleton is the entry point. Each public method first fetches the component and
 * does nothing when none can be created, so callers never need to check that tracking is
 * available. The fetched login tracker is cached in a static field shared by all callers.
 */
package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.core.WAComponentFactory;

public class LoginTrack {
    private static volatile LoginTrack loginTrack = null;
    private static volatile WAILoginTrack waLoginTrackInstance = null;
    private LoginTrack(){

    }

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads once the unsynchronized outer check sees it as non-null.
     */
    public static LoginTrack getInstance(){
        if(loginTrack == null){
            synchronized (LoginTrack.class){
                if(loginTrack == null){
                    loginTrack = new LoginTrack();
                }
            }
        }
        return loginTrack;
    }

    /**
     * The tracker is cached only after the factory returns a component, so a null component is not
     * remembered and the next call tries to create it again. This lookup is not synchronized, so
     * concurrent first calls may each create a component before one result is stored.
     */
    private WAILoginTrack getWALoginTrack() {
        if (waLoginTrackInstance == null) {
            WAITrack trackComponent = (WAITrack) WAComponentFactory.createComponent("WINGA", "TRA");
            if (trackComponent == null) {
                return null;
            }
            waLoginTrackInstance = trackComponent.getLoginTrackInstance();
        }
        return waLoginTrackInstance;
    }

    public void ghwInitiatedLoginWay(Context context) {
        WAILoginTrack waiLoginTrack = getWALoginTrack();
        if (waiLoginTrack != null) waiLoginTrack.ghwInitiatedLoginWay(context);
    }

    public void ghwPostLoginWay(Context context, String loginWayCount) {
        WAILoginTrack waiLoginTrack = getWALoginTrack();
        if (waiLoginTrack != null) waiLoginTrack.ghwPostLoginWay(context, loginWayCount);
    }

    public void ghwInitiatedPlatformLogin(Context context, String channel) {
        WAILoginTrack waiLoginTrack = getWALoginTrack();
        if (waiLoginTrack != null) waiLoginTrack.ghwInitiatedPlatformLogin(context, channel);
    }

    public void ghwPostThirdPartyLogin(Context context, String channel, String loginStatus) {
        WAILoginTrack waiLoginTrack = getWALoginTrack();
        if (waiLoginTrack != null) waiLoginTrack.ghwPostThirdPartyLogin(context, channel, loginStatus);
    }

    public void ghwPostWingLogin(Context context, String loginStatus) {
        WAILoginTrack waiLoginTrack = getWALoginTrack();
        if (waiLoginTrack != null) waiLoginTrack.ghwPostWingLogin(context, loginStatus);
    }

    public void ghwShowLoginWindow(Context context, boolean getLoginWay) {
        WAILoginTrack waiLoginTrack = getWALoginTrack();
        if (waiLoginTrack != null) waiLoginTrack.ghwShowLoginWindow(context, getLoginWay);
    }
}
