/*
 * Links one platform account, given by platform name and that platform's user id, to a WA user id.
 * The two-argument constructor leaves waUserId null until setWaUserId is called.
 */
package com.wa.sdk.user.model;

/**
 * A platform account (platform and its user id) and the WA user it belongs to.
 */
public class WAUser {
    private String platform;
    private String id;
    private String waUserId;

    public WAUser() {
    }

    public WAUser(String platform, String id) {
        this.platform = platform;
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaUserId() {
        return waUserId;
    }

    public void setWaUserId(String waUserId) {
        this.waUserId = waUserId;
    }

    @Override
    public String toString() {
        // Prints all three fields, with unset ones shown as "null".
        return "WAUser{platform='" + platform + "', id='" + id + "', waUserId='" + waUserId + "'}";
    }
}
