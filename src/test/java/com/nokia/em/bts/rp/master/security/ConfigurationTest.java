/*
 * Drives password changes through Configuration against an in-memory BTSDevice and a started
 * snapshot connection, checking which listener method is told, whether the static busy flag is
 * still set at that moment, and the effects on write access and the file catalog.
 */
package com.nokia.em.bts.rp.master.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.device.BTSDevice;
import com.nokia.em.bts.rp.master.MasterState;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.Catalog;

public class ConfigurationTest {

    private BTSDevice device;

    /** Queues each result with the busy flag seen when it was told. */
    static class Results implements Listener {
        /**
         * A blocking queue so the test thread can wait for a result told on another thread.
         */
        final LinkedBlockingQueue<String> told = new LinkedBlockingQueue<String>();

        /**
         * Captures busy at the moment of success, so tests can tell whether the flag is cleared
         * before or after the listener runs.
         */
        public void onSuccess() { told.add("success busy=" + Configuration.busy); }
        public void onFailure(int code) { told.add("failure " + code); }
        public void onError() { told.add("error"); }
    }

    @Before
    public void setUp() {
        // One user, admin with password old, and two file names for the catalog.
        device = new BTSDevice(Collections.singletonMap("admin", "old"), Arrays.asList("bts.log", "alarms.log"));
        MasterState.setOffline(false);
        MasterState.setFileTransferSupported(false);
    }

    @After
    public void tearDown() {
        // File transfer support is static and would otherwise carry into later tests.
        MasterState.setFileTransferSupported(false);
    }

    private static String change(BTSConnection connection, String user, String password, String newPassword,
            boolean readOnly) throws InterruptedException {
        Results results = new Results();
        new Configuration(connection).changePassword(results, user, password.toCharArray(), newPassword.toCharArray(),
                readOnly);
        String result = results.told.poll(5, TimeUnit.SECONDS);
        // Waits up to about a second for busy to clear, since online success is told while the
        // flag is still set.
        for (int i = 0; i < 100 && Configuration.busy; i++)
            Thread.sleep(10);
        assertFalse(Configuration.busy);
        return result;
    }

    @Test
    public void offlineSucceedsWithoutSending() throws Exception {
        MasterState.setOffline(true);
        // Offline, success comes with busy already false; online, busy is still true when the
        // listener hears.
        assertEquals("success busy=false", change(device, "admin", "old", "new", false));
        MasterState.setOffline(false);
        assertEquals("success busy=true", change(device, "admin", "old", "new", false));
    }

    @Test
    public void rightPasswordChangesItAndSetsWriteAccessAndTheCatalog() throws Exception {
        MasterState.setFileTransferSupported(true);
        // A read-only change clears write access and, with file transfer supported, fills the
        // catalog from the device.
        assertEquals("success busy=true", change(device, "admin", "old", "new", true));
        assertFalse(device.hasWriteAccess());
        assertArrayEquals(new String[] {"bts.log", "alarms.log"}, Catalog.getNames());
        // The password is now new, so old fails with the device's wrong-password code.
        assertEquals("failure " + BTSDevice.WRONG_PASSWORD, change(device, "admin", "old", "other", false));
        assertEquals("success busy=true", change(device, "admin", "new", "other", false));
        assertTrue(device.hasWriteAccess());
    }

    @Test
    public void unknownUserIsAnErrorAndNoAnswerIsAFailure() throws Exception {
        assertEquals("error", change(device, "guest", "old", "new", false));
        SnapshotBTSConnectionImpl snapshot = new SnapshotBTSConnectionImpl();
        snapshot.start();
        // The snapshot connection refuses the change with failure code 30.
        assertEquals("failure 30", change(snapshot, "admin", "old", "new", false));
    }
}
