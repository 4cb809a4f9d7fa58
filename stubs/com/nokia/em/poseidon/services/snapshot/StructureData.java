/*
 * Stand-in for the host framework's snapshot StructureData; the plug-in only names its Line type.
 */
package com.nokia.em.poseidon.services.snapshot;

public class StructureData {

    /** A line of the snapshot structure. */
    public static class Line {
    }
}
