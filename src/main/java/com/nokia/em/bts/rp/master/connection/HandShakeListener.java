/*
 * Callbacks for hand shake outcomes: failure with a reason, a major or minor version mismatch, or
 * completion with details.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * Told the outcome of the hand shake with the BTS.
 */
public interface HandShakeListener {

    void handShakeFailed(int reason);

    void majorVersionMismatch(int version, int expected);

    void minorVersionMismatch(int version, int expected);

    void handShakeCompleted(String details);
}
