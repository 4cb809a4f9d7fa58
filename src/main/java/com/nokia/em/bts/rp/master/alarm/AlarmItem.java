/*
 * Immutable triple of kind, id and value that compares and hashes on all three, so equal items
 * collapse in sets and as map keys.
 */
package com.nokia.em.bts.rp.master.alarm;

/**
 * One item of an alarm: its kind, id and value.
 */
public class AlarmItem {
    private final int kind;
    private final int id;
    private final int value;

    public AlarmItem(int kind, int id, int value) {
        this.kind = kind;
        this.id = id;
        this.value = value;
    }

    public int getKind() {
        return kind;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object inObject) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(inObject instanceof AlarmItem))
            return false;
        AlarmItem other = (AlarmItem) inObject;
        return kind == other.kind && id == other.id && value == other.value;
    }

    @Override
    public int hashCode() {
        // Example: kind 1, id 2, value 3 gives (31 + 2) * 31 + 3 = 1026; equal items always give
        // equal hashes.
        return (31 * kind + id) * 31 + value;
    }
}
