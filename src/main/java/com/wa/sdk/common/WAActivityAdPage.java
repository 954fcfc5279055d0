package com.wa.sdk.common;

/**
 * Activity ad page returned by a CMN component; this app registers no CMN component.
 */
public class WAActivityAdPage {
}
