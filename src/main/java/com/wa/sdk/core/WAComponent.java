/*
 * Holds one registry entry: plaf, module, value and desc. All four are strings and stay null until
 * set.
 */
package com.wa.sdk.core;

/**
 * One component registered in the SDK config: platform, module and the class that implements it.
 */
public class WAComponent {
    private String plaf;
    private String module;
    /**
     * WAComponentFactory passes this to Class.forName as a class name and calls the no-argument
     * constructor. A null value makes the factory return null.
     */
    private String value;
    private String desc;

    public String getPlaf() {
        return plaf;
    }

    public void setPlaf(String plaf) {
        this.plaf = plaf;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Prints all four fields, including nulls as "null".
        return "WAComponent{plaf='" + plaf + "', module='" + module + "', value='" + value + "', desc='" + desc + "'}";
    }
}
