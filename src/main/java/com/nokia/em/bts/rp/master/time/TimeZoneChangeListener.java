/*
 * Receives the BTS zone and its millisecond offset, and a call to reset the zone.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * Told the time zone and the time offset of the BTS.
 */
public interface TimeZoneChangeListener {

    void setTimeZone(TimeZone zone);

    void setOffsetMillis(long offset);

    void resetZone();
}
