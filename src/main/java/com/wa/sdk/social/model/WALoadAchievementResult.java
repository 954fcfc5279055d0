/*
 * Result object that carries an ordered list of WAAchievement entries with WAResult's status
 * fields; addAll appends to the list and getAchievement reads one entry by index.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WALoadAchievementResult extends WAResult {

    private List<WAAchievement> achievements = new ArrayList<WAAchievement>();

    public WALoadAchievementResult() {
    }

    public WALoadAchievementResult(int code, String message) {
        super(code, message);
    }

    public List<WAAchievement> getAchievements() {
        return achievements;
    }

    /**
     * Only the upper bound is checked: with three achievements, positions 0 to 2 return entries
     * and 3 or more return null.
     */
    public WAAchievement getAchievement(int position) {
        if (position >= achievements.size()) {
            return null;
        }
        return achievements.get(position);
    }

    /**
     * A null or empty collection leaves the list unchanged.
     */
    public void addAll(Collection<WAAchievement> achievements) {
        if (null == achievements || achievements.isEmpty()) {
            return;
        }
        this.achievements.addAll(achievements);
    }
}
