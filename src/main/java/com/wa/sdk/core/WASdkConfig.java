/*
 * Holds the parsed SDK config: a version string and components grouped first by platform, then by
 * module. Both levels are TreeMaps, so keys iterate in sorted string order.
 */
package com.wa.sdk.core;

import java.util.SortedMap;
import java.util.TreeMap;

final class WASdkConfig {

    private String version;
    private SortedMap<String, SortedMap<String, WAComponent>> supportedComponents = new TreeMap<String, SortedMap<String, WAComponent>>();

    public WASdkConfig() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public SortedMap<String, SortedMap<String, WAComponent>> getSupportedComponents() {
        return supportedComponents;
    }

    public void setSupportedComponents(SortedMap<String, SortedMap<String, WAComponent>> supportedComponents) {
        this.supportedComponents = supportedComponents;
    }

    /**
     * Null components are ignored. A second component with the same plaf and module replaces the
     * first, so adding A/CORE twice leaves only the later one under {A={CORE=...}}. With
     * natural-order TreeMaps, a null plaf or module key makes them throw NullPointerException.
     */
    public void addComponent(WAComponent component) {
        if (null == component) {
            return;
        }
        String plaf = component.getPlaf();
        if (this.supportedComponents.containsKey(plaf)) {
            SortedMap<String, WAComponent> sortedMap = this.supportedComponents.get(plaf);
            sortedMap.put(component.getModule(), component);
        } else {
            SortedMap<String, WAComponent> sortedMap = new TreeMap<String, WAComponent>();
            sortedMap.put(component.getModule(), component);
            this.supportedComponents.put(plaf, sortedMap);
        }
    }

    @Override
    public String toString() {
        return "SdkConfig{" +
                "version='" + version + '\'' +
                ", supportedComponents=" + supportedComponents +
                '}';
    }
}
