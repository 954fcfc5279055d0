package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.track.model.WAEvent;

/**
 * Base of the tracker components registered under module "TRA".
 */
public abstract class WAITrack {
    public abstract void setUserId(String userId);

    public abstract void trackEvent(Context context, WAEvent event);

    /**
     * @return the tracker's WAILoginTrack, or null when it has none
     */
    public WAILoginTrack getLoginTrackInstance() {
        return null;
    }
}
