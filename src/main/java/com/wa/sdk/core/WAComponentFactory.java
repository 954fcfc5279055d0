package com.wa.sdk.core;

import com.wa.sdk.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the component registered in WASdkProperties for a platform and module, one instance per
 * pair.
 */
public final class WAComponentFactory {
    private static final Map<String, Object> mComponents = new HashMap<>();

    private WAComponentFactory() {
    }

    /**
     * @return the component, or null when none is registered or its class can't be created
     */
    public static Object createComponent(String plaf, String module) {
        WAComponent component = WASdkProperties.getInstance().getComponent(plaf, module);
        if (component == null || component.getValue() == null) {
            return null;
        }
        String key = plaf + "/" + module;
        synchronized (mComponents) {
            Object instance = mComponents.get(key);
            if (instance == null) {
                try {
                    instance = Class.forName(component.getValue()).getDeclaredConstructor().newInstance();
                    mComponents.put(key, instance);
                } catch (Exception | LinkageError e) {
                    LogUtil.e("WAComponentFactory", "Create component " + key + " failed: " + e);
                    return null;
                }
            }
            return instance;
        }
    }
}
