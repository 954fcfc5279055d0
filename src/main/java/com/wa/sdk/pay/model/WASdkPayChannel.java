package com.wa.sdk.pay.model;

/**
 * Named by WAIPay's optional hooks; no pay component of this app implements them.
 */
public class WASdkPayChannel {
}
