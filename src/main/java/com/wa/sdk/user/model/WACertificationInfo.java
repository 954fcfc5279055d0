/*
 * Holds a user's real-name status and age. Both are ints and are 0 when never set.
 */
package com.wa.sdk.user.model;

/**
 * The real-name certification of the logged-in user.
 */
public class WACertificationInfo {
    private int userRealNameStatus;
    private int age;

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

    @Override
    public String toString() {
        // Prints both fields, so an unset status and age appear as 0.
        return "WACertificationInfo{userRealNameStatus=" + userRealNameStatus + ", age=" + age + '}';
    }
}
