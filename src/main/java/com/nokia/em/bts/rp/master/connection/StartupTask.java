/*
 * Task that, only when both the connection's time zone listener and its time zone are set, pushes
 * the connection's time offset and then its time zone to that listener. It reads those
 * package-private fields directly, and its result is always null.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Hands what the snapshot file gave to the connection's time zone listener.
 */
class StartupTask extends AsyncTask {

    StartupTask(SnapshotBTSConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    protected Object doInBackground() {
        if (connection.timeZoneChangeListener != null && connection.timeZone != null) {
            connection.timeZoneChangeListener.setOffsetMillis(connection.getTimeOffset());
            connection.timeZoneChangeListener.setTimeZone(connection.timeZone);
        }
        return null;
    }

    final SnapshotBTSConnectionImpl connection;
}
