/*
 * Runs a subclass's work once on a new daemon thread, logs any exception the work throws, and then
 * always calls the done hook on that same thread.
 */
package com.nokia.em.bts.rp.master.tool;

import org.apache.log4j.Logger;

/**
 * Task that runs its work on a thread of its own and then finishes on that thread.
 */
public abstract class AsyncTask {

    /** Starts a new thread that runs {@link #doInBackground()}, then {@link #done()}. */
    public final void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned result is discarded.
                    doInBackground();
                } catch (Exception exception) {
                    Logger.getLogger(AsyncTask.this.getClass()).error(exception.getMessage(), exception);
                } finally {
                    // Runs even when the work threw, so cleanup placed in done always happens.
                    done();
                }
            }
        });
        // A daemon thread does not keep the JVM alive on exit.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The work of the task.
     * @return the result of the work
     * @throws Exception when the work fails
     */
    protected abstract Object doInBackground() throws Exception;

    /** Called when the work has ended. */
    protected void done() {
    }
}
