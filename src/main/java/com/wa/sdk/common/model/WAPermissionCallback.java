package com.wa.sdk.common.model;

/**
 * Permission request result, handed to a CMN component; this app registers no CMN component.
 */
public interface WAPermissionCallback {
}
