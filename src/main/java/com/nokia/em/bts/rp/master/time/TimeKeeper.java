/*
 * Keeps a clock offset and a time zone that count as ready only once both have been supplied, and
 * builds Calendar instances adjusted by them. Every state change happens under lock and ends with
 * notifyAll, which wakes a SyncTask started by startSync so it can re-check readiness or
 * cancellation. setTimeZone also calls the stored listener once both parts are set. The
 * constructor and reset restore the default zone, a zero offset and cleared flags.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterControl;

public class TimeKeeper implements BtsMessage,TimeZoneChangeListener{

    private static final String[] MESSAGES = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Monitor shared with SyncTask, which waits on it, and guarding the flags below.
	 */
	Object lock = new Object();
	
	private boolean timeSet;
	
	private boolean zoneSet;
	
	volatile long offsetMillis;
	
	volatile TimeZone timeZone;
	
	/**
	 * Set by stop and resetZone, and cleared only by initialize, so a waiting SyncTask can end
	 * without readiness.
	 */
	boolean cancelled;
	
	private SyncListener listener;
	
	public TimeKeeper(){
		initialize();
	}

	/** Restores an entry of the string table by XOR with a five-value key. */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++){
			int key;
			switch (index % 5){
				case 0:
					key = 82;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	private void initialize(){
        logger.debug(MESSAGES[2]);
		synchronized(lock){
			timeZone = TimeZone.getDefault();
			offsetMillis = 0;
			zoneSet = false;
			timeSet = false;
			cancelled = false;
			// Waiters wake and re-check, and since neither flag is set nor cancelled true, they go
			// back to waiting.
			lock.notifyAll();
		}
	}

	@Override
	public boolean isSupported() {
		throw new UnsupportedOperationException();
	}
	@Override
	public boolean isReady(){
		synchronized(lock){
			return timeSet && zoneSet;
		}
	}
	@Override
	public void reset() {
		initialize();
	}
	@Override
	public void onReset() {}
	
	@Override
	public void stop() {
		synchronized(lock){
			cancelled = true;
			// Clearing timeSet makes isReady false, so a task woken here reports failure.
			timeSet = false;
			lock.notifyAll();
		}
        logger.debug(MESSAGES[4]);
	}
	
	@Override
	public void onStart() {}

	@Override
	public Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		
		// While MasterControl runs but readiness is missing, only the zone is applied; otherwise,
		// if not ready, the calendar keeps the default zone and no offset.
		if (MasterControl.isRunning() && !isReady()){
			cal.setTimeZone(timeZone);
		}else if (isReady()){
			cal.setTimeZone(timeZone);
			long offset = offsetMillis;
			// Offsets that fit in an int are added in milliseconds; 3,000,000,000 ms exceeds
			// 2,147,483,647, so it is added as 3,000,000 seconds, dropping any sub-second
			// remainder.
			if (offset <= Integer.MAX_VALUE && offset >= Integer.MIN_VALUE){
				cal.add(Calendar.MILLISECOND, (int) offset);
			}else{
				cal.add(Calendar.SECOND, (int) (offset/1000));
			}
		}
		return cal;
	}

	@Override
	public void setOffsetMillis(long offset) {
		synchronized(lock){
			offsetMillis = offset;
			timeSet = true;
			lock.notifyAll();
		}
        logger.debug(MESSAGES[1] + offset);
	}

	@Override
	public void handleMessage(String message) {}

	@Override
	public void onTimeout() {}

	@Override
	public void resetZone() {
		synchronized(lock){
			zoneSet = false;
			// Cancelling here releases a waiting task, which then reports failure because the zone
			// is unset.
			cancelled = true;
			lock.notifyAll();
		}
        logger.debug(MESSAGES[0]);
		
	}
	@Override
	public void setTimeZone(TimeZone zone) {
		synchronized(lock){
			this.timeZone = zone;
			zoneSet = true;
			lock.notifyAll();
		}
		// Checked outside the lock; isReady takes the lock again, so another thread may change
		// state in between.
		if (listener != null && isReady()){
			listener.onSynchronized();
		}
        logger.debug(MESSAGES[3] + timeZone.getID());
	}

	@Override
	public void btsConnected() {}
	@Override
	public synchronized void startSync(SyncListener syncListener) {
        logger.debug(this.getClass().toString());
		new SyncTask(this, syncListener).start();
	}

    @Override
    public void setListener(SyncListener syncListener){
        listener = syncListener;
    }
}
