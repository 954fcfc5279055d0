package com.wa.sdk.pay.observer;

/**
 * Named by WAIPay's optional report hooks; no pay component of this app implements them.
 */
public interface WAPayReportObserver {
}
