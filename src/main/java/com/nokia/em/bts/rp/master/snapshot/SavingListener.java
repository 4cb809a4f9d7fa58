package com.nokia.em.bts.rp.master.snapshot;

/**
 * Snapshot saving listener interface
 *
 */
public interface SavingListener
{
}
