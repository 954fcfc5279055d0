/*
 * Looks up the push component under the "FIREBASE" platform and returns its device token, or null
 * when the component cannot be created.
 */
package com.wa.sdk.firebase;

import com.wa.sdk.core.WAComponentFactory;

public class WAPushProxy {
    public static String getFireabseDeviceToken() {
        WAIPush wai = (WAIPush)WAComponentFactory.createComponent("FIREBASE", "PUSH");
        if (wai == null) {
            return null;
        } else {
            return wai.getFireabseDeviceToken();
        }
    }
}
