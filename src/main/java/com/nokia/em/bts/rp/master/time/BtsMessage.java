/*
 * Contract for keeping the BTS clock: callers check support and readiness, start, reset or stop
 * syncing, feed in messages and timeouts, and read the calendar.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

/**
 * Time keeping of the BTS.
 */
public interface BtsMessage {

    boolean isSupported();

    boolean isReady();

    void reset();

    void onReset();

    void stop();

    void onStart();

    Calendar getCalendar();

    void handleMessage(String message);

    void onTimeout();

    void btsConnected();

    void startSync(SyncListener syncListener);

    void setListener(SyncListener syncListener);
}
