/*
 * Immutable record of one event map: its id and whether the friend finder is switched on for it.
 */
package com.allevan.android.goevent.goframework.manager.map.model;

public class Map {

    private final int id;
    private final boolean friendFinderActivated;

    public Map(int id, boolean friendFinderActivated) {
        this.id = id;
        this.friendFinderActivated = friendFinderActivated;
    }

    public int getId() {
        return id;
    }

    public boolean isFriendFinderActivated() {
        return friendFinderActivated;
    }
}
