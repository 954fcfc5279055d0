/*
 * Result object that indexes WAGroup entries by their gid, next to WAResult's status code and
 * message. addGroup and addGroups insert by that key, so a later group with the same gid replaces
 * the earlier one, and getGroup returns null for an unknown gid.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WAGroupResult extends WAResult {

    /**
     * 创建/加入/查询到的群组
     */
    private Map<String, WAGroup> groups = new HashMap<String, WAGroup>();

    public WAGroupResult() {
    }

    public WAGroupResult(int code, String message) {
        super(code, message);
    }

    public Map<String, WAGroup> getGroups() {
        return groups;
    }

    public void setGroups(Map<String, WAGroup> groups) {
        this.groups = groups;
    }

    public WAGroup getGroup(String gid){
        if (groups.containsKey(gid)){
            return groups.get(gid);
        }
        return null;
    }

    /**
     * Each group is keyed by its getGid value; if two groups in the input both have gid "g1", only
     * the one iterated last remains.
     */
    public void addGroups(Collection<WAGroup> groups){
        if (null == groups || groups.isEmpty()){
            return;
        }
        for (WAGroup group : groups){
            this.groups.put(group.getGid(), group);
        }
    }

    /**
     * A null group is ignored, leaving the map unchanged.
     */
    public void addGroup(WAGroup group){
        if (null == group){
            return;
        }
        groups.put(group.getGid(), group);
    }

    @Override
    public String toString() {
        return "WAGroupResult{" +
                "groups=" + groups +
                "} " + super.toString();
    }
}
