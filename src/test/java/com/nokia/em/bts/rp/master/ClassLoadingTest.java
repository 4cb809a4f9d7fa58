/*
 * Loads each listed class with initialization on, so any exception from a static initializer fails
 * the test.
 */
package com.nokia.em.bts.rp.master;

import org.junit.Test;

public class ClassLoadingTest {

    /** Classes whose string tables once failed to decode on empty strings. */
    private static final String[] CLASSES = {
        "connection.ConnectTask", "connection.SnapshotBTSConnectionImpl", "security.ChangePasswordTask",
        "snapshot.saving.SavingSource", "snapshot.saving.SnapshotWriter", "message.FixedMessage",
        "message.TextMessage", "message.XmlMessage", "message.ElementMessage", "message.EntryListMessage",
        "message.EntryArrayMessage",
    };

    @Test
    public void everyStringTableDecodes() throws Exception {
        // Passing true forces static initializers to run; names are relative to the master
        // package.
        for (String name : CLASSES)
            Class.forName("com.nokia.em.bts.rp.master." + name, true, getClass().getClassLoader());
    }
}
