/*
 * Holds no fields; the constructor's arguments are dropped.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario of the BTS connection; nothing reads its id or state.
 */
public class Scenario {

    public Scenario(int id, boolean interrupted) {
    }
}
