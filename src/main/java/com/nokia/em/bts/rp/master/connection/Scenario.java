package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario of the BTS connection.
 */
public class Scenario {

    final int id;

    final boolean interrupted;

    public Scenario(int id, boolean interrupted) {
        this.id = id;
        this.interrupted = interrupted;
    }
}
