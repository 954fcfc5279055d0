package com.wa.sdk.wa.core.model;

import com.wa.sdk.common.model.WAResult;

/**
 * The online parameters the server gives the client.
 */
public class WAParameterResult extends WAResult {
    /** Which customer service page opens; 0 when the service is off. */
    private int isOpenKefu = 0;

    public int getIsOpenKefu() {
        return isOpenKefu;
    }

    public void setIsOpenKefu(int isOpenKefu) {
        this.isOpenKefu = isOpenKefu;
    }
}
