/*
 * Result object that holds a list of WAUser friends with WAResult's code and message. addFriends
 * and addFriend append to the list, and getFriends returns the stored list itself, so edits made
 * through it change this result.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 好友结果实体类
 */
public class WAFriendsResult extends WAResult {

    /**
     * 好友列表
     */
    private List<WAUser> friends = new ArrayList<WAUser>();

    public WAFriendsResult() {
    }

    /**
     * 构造方法
     * @param code 回调状态码
     * @param message 回调说明
     */
    public WAFriendsResult(int code, String message) {
        super(code, message);
    }

    public List<WAUser> getFriends() {
        return friends;
    }

    public void setFriends(List<WAUser> friends) {
        this.friends = friends;
    }

    /**
     * A null or empty collection is skipped; a null list, possible after setFriends(null), is
     * replaced by a new one before appending.
     */
    public void addFriends(Collection<WAUser> friends){
        if (null == friends || friends.isEmpty()){
            return;
        }
        if (null == this.friends){
            this.friends = new ArrayList<WAUser>();
        }
        this.friends.addAll(friends);
    }

    /**
     * A null friend is ignored; duplicates are not checked, so the same user can be added twice.
     */
    public void addFriend(WAUser friend){
        if (null == friend){
            return;
        }
        if (null == this.friends){
            this.friends = new ArrayList<WAUser>();
        }
        friends.add(friend);
    }

    @Override
    public String toString() {
        return "GhwFriendsResult{" +
                "friends=" + friends +
                "} " + super.toString();
    }
}
