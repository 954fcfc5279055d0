package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.model.WACallback;

/**
 * Result of binding a platform account to the logged-in WA user.
 */
public interface WABindCallback extends WACallback<WAResult> {
}
