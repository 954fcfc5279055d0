package com.wa.sdk;

/**
 * Activity analytics handle returned by a CMN component; this app registers no CMN component.
 */
public class WAActivityAnalytics {
}
