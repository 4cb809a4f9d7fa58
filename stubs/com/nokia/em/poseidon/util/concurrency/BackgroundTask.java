/*
 * Stand-in for the host framework's BackgroundTask: runs the task on a thread of its own.
 */
package com.nokia.em.poseidon.util.concurrency;

public abstract class BackgroundTask implements Runnable {

    /** Runs {@link #run()} on a new thread. */
    public void start() {
        new Thread(this).start();
    }
}
