/*
 * Callback pair telling a listener when the BTS link comes up and when it goes down.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * Told when the BTS connection opens and closes.
 */
public interface ConnectionInfoListener {

    void btsConnected();

    void btsDisconnected();
}
