/*
 * Keeps one process-wide selection state for the alarm list: whether the action mode is on, the
 * ids of the rows picked for deletion, and an item count the callers set. Turning the action mode
 * off clears the picked ids, so picks last only while the mode lasts.
 */
package com.talletia.sports.home.alarmsetting;

import java.util.HashSet;
import java.util.Set;

/**
 * The alarm list's action mode (rows picked for deletion) and the ids picked.
 */
class StateMode {
    /**
     * Created when the class loads; getInstance always returns this same object, so every caller
     * shares one mode and one set of picks.
     */
    private static final StateMode sInstance = new StateMode();
    /**
     * Because it is a set, picking an id twice keeps it once, and removing an id that was never
     * picked does nothing.
     */
    private final Set<Integer> mDeleteList = new HashSet<>();
    private boolean mAlarmActionMode;
    private int mTotalItemCount;

    static StateMode getInstance() {
        return sInstance;
    }

    boolean isAlarmActionMode() {
        return mAlarmActionMode;
    }

    /** Leaving the action mode forgets the ids picked. */
    void setAlarmActionMode(boolean actionMode) {
        mAlarmActionMode = actionMode;
        if (!actionMode) {
            mDeleteList.clear();
        }
    }

    boolean containsDeleteList(int id) {
        return mDeleteList.contains(id);
    }

    void addDeleteList(int id) {
        mDeleteList.add(id);
    }

    void removeDeleteList(int id) {
        mDeleteList.remove(id);
    }

    /**
     * Returns the live set, not a copy, so changes made through it show up in containsDeleteList.
     */
    Set<Integer> getDeleteList() {
        return mDeleteList;
    }

    void setTotalItemCount(int count) {
        mTotalItemCount = count;
    }

    int getTotalItemCount() {
        return mTotalItemCount;
    }
}
