/*
 * Describes one tracking event: a default name, value and parameter map, plus per-channel
 * overrides and on/off switches, all built once through the nested Builder and then passed to
 * WATrackProxy by track(). The getters resolve a channel by checking its override map and
 * otherwise falling back to the default. The constructor copies the builder's maps into the
 * event's own maps, so later builder calls add no top-level entries to a built event, although the
 * per-channel parameter maps themselves are the same objects.
 */
package com.wa.sdk.track.model;

import android.content.Context;

import com.wa.sdk.track.WATrackProxy;

import java.util.HashMap;
import java.util.Map;

public class WAEvent {

    private String defaultEventName;
    private float defaultValue = 0;
    private Map<String, Object> defaultEventValues = new HashMap<>();
    private Map<String, Boolean> channelSwitchMap = new HashMap<>();
    private Map<String, String> eventNameMap = new HashMap<>();
    private Map<String, Float> valueMap = new HashMap<>();
    private Map<String, Map<String, Object>> eventValueMap = new HashMap<>();

    private WAEvent(){
    }

    protected WAEvent(Builder builder){
        defaultEventName = builder.defaultEventName;
        defaultValue = builder.defaultValue;
        defaultEventValues.putAll(builder.defaultEventValues);
        channelSwitchMap.putAll(builder.channelSwitchMap);
        eventNameMap.putAll(builder.eventNameMap);
        valueMap.putAll(builder.valueMap);
        eventValueMap.putAll(builder.eventValueMap);
    }

    /**
     * A null or unlisted channel counts as enabled; entries in the switch map come only from
     * disableChannel, which always stores false.
     */
    public boolean isChannelEnabled(String channel) {
        if (channel == null) {
            return true;
        }
        if (channelSwitchMap.containsKey(channel)) {
            return channelSwitchMap.get(channel);
        }
        return true;
    }

    public String getDefaultEventName(){
        return defaultEventName;
    }

    /**
     * With the entry fb -> purchase_fb and the default purchase, channel fb yields purchase_fb and
     * any other channel yields purchase; an entry mapped to a null name returns null rather than
     * the default.
     */
    public String getChannelEventName(String channel) {
        return eventNameMap.containsKey(channel) ? eventNameMap.get(channel) : defaultEventName;
    }

    /**
     * True whenever no override is registered for the channel, even if a registered override
     * equals the default name.
     */
    public boolean isDefaultEventName(String channel) {
        return !eventNameMap.containsKey(channel);
    }

    public float getDefaultValue(){
        return defaultValue;
    }

    /**
     * Falls back to defaultValue, which is 0 unless set, when the channel has no override.
     */
    public float getChannelValue(String channel) {
        return valueMap.containsKey(channel) ? valueMap.get(channel) : defaultValue;
    }

    public Map<String, Object> getDefaultEventValues(){
        return defaultEventValues;
    }

    /**
     * Unlike the name and value getters, this has no fallback: a channel without its own
     * parameters returns null, and the defaults are not merged in here.
     */
    public Map<String, Object> getChannelEventValues(String channel) {
        return eventValueMap.containsKey(channel) ? eventValueMap.get(channel) : null;
    }

    /** Record this event.
     * @param context  Application context
     */
    public void track(Context context) {
        WATrackProxy.trackEvent(context, this);
    }

    public static class Builder {
        private String defaultEventName;
        private float defaultValue = 0;
        private Map<String, Object> defaultEventValues = new HashMap<>();
        private Map<String, Boolean> channelSwitchMap = new HashMap<>();
        private Map<String, String> eventNameMap = new HashMap<>();
        private Map<String, Float> valueMap = new HashMap<>();
        private Map<String, Map<String, Object>> eventValueMap = new HashMap<>();

        public Builder setDefaultEventName(String eventName){
            defaultEventName = eventName;
            return this;
        }

        public Builder setDefaultValue(float value){
            defaultValue = value;
            return this;
        }

        /**
         * A null or empty map is ignored; otherwise its entries merge into the existing defaults,
         * replacing equal keys and keeping earlier ones.
         */
        public Builder setDefaultEventValues(Map<String, Object> eventValues){
            if(eventValues != null && !eventValues.isEmpty()) {
                defaultEventValues.putAll(eventValues);
            }
            return this;
        }

        public Builder addDefaultEventValue(String key, Object value) {
            defaultEventValues.put(key, value);
            return this;
        }

        /**
         * Merges into any map already held for the channel, so repeated calls accumulate keys; a
         * null channel is ignored.
         */
        public Builder setChannelEventValues(String channel, Map<String, Object> eventValues){
            if (channel == null) {
                return this;
            }

            if (eventValueMap.containsKey(channel)) {
                eventValueMap.get(channel).putAll(eventValues);
            }else {
                Map<String, Object> channelEventValue = new HashMap<>();
                channelEventValue.putAll(eventValues);
                eventValueMap.put(channel, channelEventValue);
            }

            return this;
        }

        /**
         * Creates the channel's map on first use, e.g. adding fb, level, 5 and then fb, gold, 9
         * leaves fb -> {level=5, gold=9}.
         */
        public Builder addChannelEventValue(String channel, String key, Object value) {
            if (channel == null) {
                return this;
            }

            if (eventValueMap.containsKey(channel)) {
                eventValueMap.get(channel).put(key, value);
            }else {
                Map<String, Object> channelEventValue = new HashMap<>();
                channelEventValue.put(key, value);
                eventValueMap.put(channel, channelEventValue);
            }
            return this;
        }

        public Builder setChannelEventName(String channel, String eventName){
            if (channel == null) {
                return this;
            }

            eventNameMap.put(channel, eventName);
            return this;
        }

        public Builder setChannelValue(String channel, float value) {
            if (channel == null) {
                return this;
            }

            valueMap.put(channel, value);
            return this;
        }

        /**
         * Channels can only be switched off through this builder; no method here re-enables a
         * channel once it is disabled.
         */
        public Builder disableChannel(String channel) {
            if (channel == null) {
                return this;
            }

            channelSwitchMap.put(channel, false);
            return this;
        }

        public WAEvent build(){
            return new WAEvent(this);
        }
    }
}
