package com.talletia.sports.home;

/**
 * A home tab that can be told to redraw itself (the sport tab).
 */
public interface SportTabCallback {
    void onRefreshRequested();
}
