/*
 * Callback pair telling whether a time synchronisation finished or failed.
 */
package com.nokia.em.bts.rp.master.time;

/**
 * Told the end of a time synchronisation.
 */
public interface SyncListener {

    void onSynchronized();

    void onSyncFailed();
}
