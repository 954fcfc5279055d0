/*
 * Static dispatcher. When tracking is enabled, it looks up the components under module TRA and
 * passes the event to each one whose channel the event enables. The factory keeps one tracker
 * instance per channel.
 */
package com.wa.sdk.track;

import android.content.Context;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;

import java.util.Map;

/**
 * Hands events to each tracker registered under module "TRA" whose channel the event enables.
 */
public final class WATrackProxy {
    private WATrackProxy() {
    }

    public static void trackEvent(Context context, WAEvent event) {
        // A null event or disabled tracking returns before any lookup, so no tracker gets created.
        if (event == null || !WASdkProperties.getInstance().isTrackingEnabled()) {
            return;
        }
        Map<String, WAComponent> trackers = WASdkProperties.getInstance().getComponentsByModule("TRA");
        LogUtil.d("WATrackProxy", "Track event " + event.getDefaultEventName() + " to " + trackers.keySet());
        for (String channel : trackers.keySet()) {
            if (!event.isChannelEnabled(channel)) {
                continue;
            }
            // A null result means the class could not be created. That channel is skipped and the
            // rest still receive the event.
            WAITrack track = (WAITrack) WAComponentFactory.createComponent(channel, "TRA");
            if (track != null) {
                track.trackEvent(context, event);
            }
        }
    }
}
