/*
 * Login result that adds to WAResult the WA user id and token, the platform's own user id and
 * token, and account flags. It implements Parcelable so it can travel as an Intent extra.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order. Booleans travel as the ints 1 or 0.
 */
package com.wa.sdk.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.wa.sdk.common.model.WAResult;

/**
 * Result of a login; travels between activities as a Parcelable extra.
 */
public class WALoginResult extends WAResult implements Parcelable {
    private String userId;
    private String token;
    private String platform;
    private String platformUserId;
    private String platformToken;
    private boolean bindMobile;
    private boolean firstLogin;
    private int userRealNameStatus;
    private int age;
    private int gameAddiction;
    /**
     * isBindAccount and isGuestAccount are ints, not booleans. They are parceled as they are, so
     * any value, not only 0 or 1, survives the trip.
     */
    private int isBindAccount;
    private int isGuestAccount;
    private String userFlag;
    private boolean bindUser;

    public WALoginResult() {
    }

    public WALoginResult(int code, String message) {
        super(code, message);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field on one
     * side only shifts every later read and yields wrong values.
     */
    protected WALoginResult(Parcel in) {
        // code and message are WAResult's protected fields and are set directly. WAResult's data
        // is neither written nor read, so it is null after the trip.
        code = in.readInt();
        message = in.readString();
        userId = in.readString();
        token = in.readString();
        platform = in.readString();
        platformUserId = in.readString();
        platformToken = in.readString();
        // Only 1 reads back as true. writeToParcel writes 1 for true and 0 for false, so
        // bindMobile true becomes 1 and returns as true.
        bindMobile = in.readInt() == 1;
        firstLogin = in.readInt() == 1;
        userRealNameStatus = in.readInt();
        age = in.readInt();
        gameAddiction = in.readInt();
        isBindAccount = in.readInt();
        isGuestAccount = in.readInt();
        userFlag = in.readString();
        bindUser = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(platform);
        dest.writeString(platformUserId);
        dest.writeString(platformToken);
        dest.writeInt(bindMobile ? 1 : 0);
        dest.writeInt(firstLogin ? 1 : 0);
        dest.writeInt(userRealNameStatus);
        dest.writeInt(age);
        dest.writeInt(gameAddiction);
        dest.writeInt(isBindAccount);
        dest.writeInt(isGuestAccount);
        dest.writeString(userFlag);
        dest.writeInt(bindUser ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild the object, so the
     * name and modifiers must stay as they are.
     */
    public static final Creator<WALoginResult> CREATOR = new Creator<WALoginResult>() {
        @Override
        public WALoginResult createFromParcel(Parcel in) {
            return new WALoginResult(in);
        }

        @Override
        public WALoginResult[] newArray(int size) {
            // Used when Android builds an array of this type from a parcel. The slots start as
            // null.
            return new WALoginResult[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getUserRealNameStatus() {
        return userRealNameStatus;
    }

    public void setUserRealNameStatus(int userRealNameStatus) {
        this.userRealNameStatus = userRealNameStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGameAddiction() {
        return gameAddiction;
    }

    public void setGameAddiction(int gameAddiction) {
        this.gameAddiction = gameAddiction;
    }

    public int getIsBindAccount() {
        return isBindAccount;
    }

    public void setIsBindAccount(int isBindAccount) {
        this.isBindAccount = isBindAccount;
    }

    public int getIsGuestAccount() {
        return isGuestAccount;
    }

    public void setIsGuestAccount(int isGuestAccount) {
        this.isGuestAccount = isGuestAccount;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public boolean isBindUser() {
        return bindUser;
    }

    public void setBindUser(boolean bindUser) {
        this.bindUser = bindUser;
    }

    @Override
    public String toString() {
        // Prints code, message, userId, platform and platformUserId only. The tokens and flags are
        // left out.
        return "WALoginResult{code=" + code + ", message='" + message + "', userId='" + userId
                + "', platform='" + platform + "', platformUserId='" + platformUserId + "'}";
    }
}
