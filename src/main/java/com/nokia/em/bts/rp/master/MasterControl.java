/*
 * Holds one process-wide run flag in a volatile field, so a value the host sets on one thread is
 * seen by readers on other threads.
 */
package com.nokia.em.bts.rp.master;

/**
 * Run state of the master, set by the host.
 */
public final class MasterControl {

    private static volatile boolean running;

    private MasterControl() {
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean isRunning) {
        running = isRunning;
    }
}
