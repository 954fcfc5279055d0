package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The user center's notices, each a title and its text.
 */
public class WAUserCenterResult extends WAResult {
    private final List<String[]> notices = new ArrayList<>();

    public List<String[]> getNotices() {
        return notices;
    }
}
