package com.nokia.em.bts.rp.master.connection;

/**
 * Listener of BTS notifications.
 */
public interface NotificationListener {
}
