/*
 * Ordered list of the groups on one pivot axis, with a map from path to group for quick lookup.
 * The add methods update both, and remove repairs the map; changes made through the list from
 * getList bypass the map. The order encodes the hierarchy: a group's descendants follow it with
 * higher levels, which getNextIndex and getPreviousIndex rely on.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PivotAreaFieldValues implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<GroupInfo> groups;
    private final Map<String, GroupInfo> groupMap;

    public PivotAreaFieldValues() {
        groups = new ArrayList<GroupInfo>();
        groupMap = new HashMap<String, GroupInfo>();
    }

    public void addAfter(GroupInfo group, int index) {
        // Inserts at index + 1; when several groups share a path, the map keeps the one added
        // last.
        groups.add(index + 1, group);
        groupMap.put(group.getPath(), group);
    }

    public void add(GroupInfo group) {
        groups.add(group);
        groupMap.put(group.getPath(), group);
    }

    public void add(int index, GroupInfo group) {
        groups.add(index, group);
        groupMap.put(group.getPath(), group);
    }

    public void clear() {
        groups.clear();
        groupMap.clear();
    }

    public PivotAreaFieldValues copy() {
        PivotAreaFieldValues copy = new PivotAreaFieldValues();

        for (GroupInfo tmp : groups) {
            copy.add(tmp.copy());
        }

        return copy;
    }

    public boolean contains(GroupInfo group) {
        // Uses GroupInfo's inherited equals, so only the same instance counts; containsEquals
        // matches by path instead.
        return groups.contains(group);
    }

    public GroupInfo containsEquals(GroupInfo group) {
        return groupMap.get(group.getPath());
    }

    public GroupInfo containsEquals(String path) {
        return groupMap.get(path);
    }

    public int count() {
        return groups.size();
    }

    public List<GroupInfo> getList() {
        return groups;
    }

    public GroupInfo get(int index) {
        // Out-of-range indexes, including -1 from the index helpers, return the shared grand total
        // group.
        return (index >= 0 && index < groups.size()) ? groups.get(index) : GroupInfo.GrandTotal;
    }

    public GroupInfo getFromPath(String path) {
        for (GroupInfo info : groups) {

            if (info.getPath().equals(path)) {
                return info;
            }
        }

        // Unlike get, a miss returns a new GrandTotalGroupInfo rather than the shared instance.
        return new GrandTotalGroupInfo();
    }

    public int getMaxLevel() {
        // Stays -1 for an empty list.
        int maxLevel = -1;

        for (GroupInfo group : groups) {
            if (maxLevel < group.getLevel()) {
                maxLevel = group.getLevel();
            }
        }

        return maxLevel;
    }

    /**
     * Skips the group's descendants: with levels [0, 1, 2, 1, 0], getNextIndex(1) returns 3; -1
     * means no later group at the same or a lower level.
     */
    public int getNextIndex(int index) {
        int i;
        int level = get(index).getLevel();

        for (i = index + 1; i < count(); i++) {
            if (get(i).getLevel() <= level) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Mirror of getNextIndex: with the same levels, getPreviousIndex(3) returns 1.
     */
    public int getPreviousIndex(int index) {
        int i;
        int level = get(index).getLevel();

        for (i = index - 1; i >= 0; i--) {
            if (get(i).getLevel() <= level) {
                return i;
            }
        }

        return -1;
    }

    public int indexOf(GroupInfo group) {
        return groups.indexOf(group);
    }

    public void remove(int index) {
        if (index >= 0 && index < count()) {
            GroupInfo removed = groups.remove(index);
            String path = removed.getPath();
            // The map entry changes only if it pointed at the removed object; it is then rebuilt
            // from the remaining groups with that path, the last one in list order winning.
            if (groupMap.get(path) == removed) {
                groupMap.remove(path);
                for (GroupInfo g : groups) {
                    String p = g.getPath();
                    if ((p == null && path == null) || (p != null && p.equals(path))) {
                        groupMap.put(path, g);
                    }
                }
            }
        }
    }

    public GroupInfo getGroupByValue(Object value) {
        for (int i = 0; i < groups.size(); i++) {

            Object v = groups.get(i).getValue();
            if ((v == null && value == null) || (v != null && v.equals(value))) {
                return groups.get(i);
            }
        }
        return null;
    }

    public GroupInfo getGroupByPath(String path) {
        for (int i = 0; i < groups.size(); i++) {

            String p = groups.get(i).getPath();
            if ((p == null && path == null) || (p != null && p.equals(path))) {
                return groups.get(i);
            }
        }
        return null;
    }

}
