/*
 * Tests TimeKeeper's synchronization and calendar. A SyncListener is told of success only after
 * both an offset and a time zone have been set, in either order, and is told of failure if the
 * keeper is stopped first. resetZone and reset clear readiness, and a listener set with
 * setListener hears zones set while an offset is known. getCalendar follows the zone and the
 * offset. Callbacks go into a queue and are read with a timed wait, and MasterControl's static
 * running flag is cleared after every test.
 */
package com.nokia.em.bts.rp.master.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.nokia.em.bts.rp.master.MasterControl;

public class TimeKeeperTest {

    private static final TimeZone ZONE = TimeZone.getTimeZone("America/Sao_Paulo");

    /** Queues what it is told. */
    static class Results implements SyncListener {
        /**
         * The blocking queue lets callbacks be added from any thread while the test thread waits
         * on it.
         */
        final LinkedBlockingQueue<String> told = new LinkedBlockingQueue<String>();

        public void onSynchronized() { told.add("synchronized"); }
        public void onSyncFailed() { told.add("failed"); }

        /**
         * Waits up to five seconds and returns null on timeout, so a missing callback fails the
         * assertEquals instead of hanging the test.
         */
        String next() throws InterruptedException {
            return told.poll(5, TimeUnit.SECONDS);
        }
    }

    @After
    public void stopMaster() {
        // The calendar test sets this static flag, and clearing it keeps that setting out of the
        // other tests run in the same JVM.
        MasterControl.setRunning(false);
    }

    @Test
    public void syncSucceedsOnceOffsetAndZoneAreKnownInEitherOrder() throws Exception {
        TimeKeeper keeper = new TimeKeeper();
        Results results = new Results();
        keeper.startSync(results);
        keeper.setTimeZone(ZONE);
        // With only the zone known, nothing may be reported even after a 100 ms wait; the offset
        // set next completes the pair.
        Thread.sleep(100);
        assertTrue(results.told.isEmpty());
        keeper.setOffsetMillis(1000L);
        assertEquals("synchronized", results.next());

        // This covers the other order, with both values set before startSync; the shared Results
        // queue is already empty again.
        TimeKeeper early = new TimeKeeper();
        early.setOffsetMillis(5L);
        early.setTimeZone(ZONE);
        early.startSync(results);
        assertEquals("synchronized", results.next());
    }

    @Test
    public void syncFailsWhenStoppedFirst() throws Exception {
        TimeKeeper keeper = new TimeKeeper();
        Results results = new Results();
        keeper.setTimeZone(ZONE);
        keeper.startSync(results);
        // Stopping before any offset arrives must end the sync with "failed".
        keeper.stop();
        assertEquals("failed", results.next());
        assertFalse(keeper.isReady());
    }

    @Test
    public void resetsMakeItNotReadyAndTheListenerHearsEachNewZone() throws Exception {
        TimeKeeper keeper = new TimeKeeper();
        Results listener = new Results();
        keeper.setListener(listener);
        keeper.setTimeZone(ZONE);
        assertTrue(listener.told.isEmpty());
        keeper.setOffsetMillis(0L);
        keeper.setTimeZone(ZONE);
        assertTrue(keeper.isReady());
        keeper.resetZone();
        assertFalse(keeper.isReady());
        keeper.setTimeZone(ZONE);
        assertTrue(keeper.isReady());
        keeper.reset();
        assertFalse(keeper.isReady());
        // Two entries in all, although the zone was set three times; the first zone, set before
        // any offset, was shown above to add none.
        assertEquals(2, listener.told.size());
    }

    @Test
    public void calendarFollowsZoneAndOffset() {
        TimeKeeper keeper = new TimeKeeper();
        // Before any zone is set the calendar uses the JVM's default zone.
        assertEquals(TimeZone.getDefault(), keeper.getCalendar().getTimeZone());

        keeper.setTimeZone(ZONE);
        MasterControl.setRunning(true);
        assertEquals(ZONE, keeper.getCalendar().getTimeZone());
        assertNear(System.currentTimeMillis(), keeper.getCalendar());

        keeper.setOffsetMillis(3600000L);
        assertEquals(ZONE, keeper.getCalendar().getTimeZone());
        assertNear(System.currentTimeMillis() + 3600000L, keeper.getCalendar());

        // 40 days plus 999 ms is 3,456,000,999 ms, more than an int holds. The expected time drops
        // those 999 ms, which the 500 ms tolerance could not absorb.
        long large = 40L * 24 * 3600000L + 999L;
        keeper.setOffsetMillis(large);
        assertNear(System.currentTimeMillis() + large - 999L, keeper.getCalendar());
    }

    private static void assertNear(long expected, Calendar calendar) {
        // The longs widen to doubles for JUnit's delta overload, allowing 500 ms of drift between
        // the two clock reads.
        assertEquals(expected, calendar.getTimeInMillis(), 500.0);
    }
}
