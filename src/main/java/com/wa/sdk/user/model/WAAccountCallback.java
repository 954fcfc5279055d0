package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.model.WACallback;

/**
 * Result of the account dialog: success once an account change (bound mobile, new password) is
 * done, cancel when it is closed without one.
 */
public interface WAAccountCallback extends WACallback<WAResult> {
}
