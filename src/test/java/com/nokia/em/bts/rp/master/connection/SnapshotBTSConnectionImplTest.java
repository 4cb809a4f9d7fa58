/*
 * Exercises the snapshot connection on localhost: the order of events listeners hear through
 * connect and disconnect, duplicate, null and removed listeners, temp file cleanup on disconnect,
 * and passing a snapshot time zone to a TimeKeeper. Events arrive on other threads, so tests poll
 * a Recorder instead of asserting at once.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import com.nokia.em.bts.rp.master.MasterState;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.time.TimeKeeper;

public class SnapshotBTSConnectionImplTest {

    /** Records every event it is told, in order. */
    static class Recorder implements ConnectionInfoListener, HandShakeListener {
        /**
         * One ordered list shared by connection and handshake events; connection threads append,
         * and reads go through the synchronized copy below.
         */
        final List<String> events = new ArrayList<String>();

        public synchronized void btsConnected() { events.add("connected"); }
        public synchronized void btsDisconnected() { events.add("disconnected"); }
        public synchronized void handShakeFailed(int reason) { events.add("failed " + reason); }
        public synchronized void majorVersionMismatch(int v, int e) { events.add("major"); }
        public synchronized void minorVersionMismatch(int v, int e) { events.add("minor"); }
        public synchronized void handShakeCompleted(String details) { events.add("completed " + details); }

        /**
         * Returns a copy under the lock so callers never iterate while a connection thread
         * appends.
         */
        synchronized List<String> events() { return new ArrayList<String>(events); }

        void awaitEvents(int count) throws InterruptedException {
            // Polls every 10 ms for at most 500 rounds, about five seconds, and returns quietly on
            // timeout; the assertions that follow then fail.
            for (int i = 0; i < 500 && events().size() < count; i++)
                Thread.sleep(10);
        }
    }

    @Test
    public void connectThenDisconnectTellsEveryListenerInOrder() throws Exception {
        // Offline is static state that disconnect sets, so it is cleared before connecting.
        MasterState.setOffline(false);
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(new TimeKeeper());
        connection.start();
        assertEquals(0L, connection.getTimeDiff1900Century());
        Recorder recorder = new Recorder();
        connection.addConnectionInfoListener(recorder);
        connection.addHandShakeListener(recorder);

        connection.connect("localhost", 2000);
        recorder.awaitEvents(4);
        // The leading disconnected is the state told on adding the listener, as the removed
        // listener in the next test shows; the handshake then fails with 2, completes with empty
        // details, and connected comes last.
        assertEquals(Arrays.asList("disconnected", "failed 2", "completed ", "connected"), recorder.events());
        assertTrue(connection.isBTSConnected());

        File old = File.createTempFile("old", null);
        // Backdating one file by a minute lets the disconnect cleanup tell an old temp file from a
        // fresh one.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 60000L));
        File fresh = File.createTempFile("new", null);
        FileTransferManager.getInstance().addTempFile(old);
        FileTransferManager.getInstance().addTempFile(fresh);

        connection.disconnect();
        recorder.awaitEvents(5);
        assertEquals("disconnected", recorder.events().get(4));
        assertFalse(connection.isBTSConnected());
        assertTrue(MasterState.isOffline());
        assertFalse(old.exists());
        // The fresh file survives the cleanup and is removed here by the test itself.
        assertTrue(fresh.delete());
        connection.stop();
        connection.destroy();
    }

    @Test
    public void listenersAreAddedOnceAndRemovedOnesAreToldNothing() throws Exception {
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl();
        connection.start();
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        connection.addConnectionInfoListener(kept);
        connection.addConnectionInfoListener(kept);
        // Adding kept twice and null once must still give kept each event exactly once.
        connection.addConnectionInfoListener(null);
        connection.addHandShakeListener(kept);
        connection.addHandShakeListener(kept);
        connection.addHandShakeListener(null);
        connection.addConnectionInfoListener(removed);
        connection.addHandShakeListener(removed);
        connection.removeConnectionInfoListener(removed);
        connection.removeHandShakeListener(removed);
        connection.removeConnectionInfoListener(null);
        connection.removeHandShakeListener(null);

        connection.connect("localhost", 2000);
        kept.awaitEvents(4);
        assertEquals(Arrays.asList("disconnected", "failed 2", "completed ", "connected"), kept.events());
        // Removed heard only the state told on adding, before it was removed, and nothing after.
        assertEquals(Arrays.asList("disconnected"), removed.events());

        Recorder late = new Recorder();
        connection.addConnectionInfoListener(late);
        // A listener added while connected is told connected at once, on the calling thread, since
        // no wait precedes this check.
        assertEquals(Arrays.asList("connected"), late.events());
        connection.disconnect();
        late.awaitEvents(2);
    }

    @Test
    public void startupTaskFeedsTheTimeKeeperWhenTheSnapshotGaveAZone() throws Exception {
        TimeKeeper withZone = new TimeKeeper();
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(withZone);
        connection.start();
        // Writes the package-visible field directly before connecting, so the startup task finds a
        // zone.
        connection.timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        connection.connect("localhost", 2000);
        for (int i = 0; i < 500 && !withZone.isReady(); i++)
            Thread.sleep(10);
        assertTrue(withZone.isReady());
        assertEquals("Asia/Tokyo", withZone.getCalendar().getTimeZone().getID());
        connection.disconnect();

        TimeKeeper withoutZone = new TimeKeeper();
        SnapshotBTSConnectionImpl plain = new SnapshotBTSConnectionImpl();
        plain.start();
        plain.addTimeZoneChangeListener(withoutZone);
        Recorder recorder = new Recorder();
        plain.addConnectionInfoListener(recorder);
        plain.connect("localhost", 2000);
        recorder.awaitEvents(2);
        // Extra grace time, so a late startup task would have had the chance to make the keeper
        // ready.
        Thread.sleep(100);
        assertFalse(withoutZone.isReady());
        plain.disconnect();
    }
}
