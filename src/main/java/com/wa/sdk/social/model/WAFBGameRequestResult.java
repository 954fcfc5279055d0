/*
 * Result object that collects WAFBGameRequestData entries on top of WAResult's status fields;
 * getRequests returns the stored list itself, not a copy.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WAFBGameRequestResult extends WAResult {

    /**
     * 返回的游戏请求结果
     */
    private List<WAFBGameRequestData> requests = new ArrayList<WAFBGameRequestData>();

    public List<WAFBGameRequestData> getRequests() {
        return requests;
    }

    public void setRequests(List<WAFBGameRequestData> requests) {
        this.requests = requests;
    }

    /**
     * Null or empty input is ignored. If setRequests left the list null, a new list is created
     * first; entries are then appended after the existing ones in the collection's iteration
     * order.
     */
    public void addRequests(Collection<WAFBGameRequestData> requests){
        if (null == requests || requests.isEmpty()){
            return;
        }
        if (null == this.requests){
            this.requests = new ArrayList<WAFBGameRequestData>();
        }
        this.requests.addAll(requests);
    }

    @Override
    public String toString() {
        return "GhwAppRequestResult{" +
                "requests=" + requests +
                "} " + super.toString();
    }
}
