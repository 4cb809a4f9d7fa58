/*
 * Builds alarm records from parsed alarm XML through AlarmMessage and pins down what each getter
 * returns, which XML differences break equality, and how toXml behaves once custom data is stored.
 */
package com.nokia.em.bts.rp.master.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.DOMException;

import com.nokia.em.bts.rp.master.message.AlarmMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class AlarmRecordTest {

    /**
     * One alarm using every element the record reads, including nested details, attributes, extras
     * and a two-item list.
     */
    private static final String ALARM = "<alarm>"
            + "<alarmType>7</alarmType><objectId>12</objectId><siteId>3</siteId><slot>4</slot>"
            + "<unitName>TRX-1</unitName><description>Cooling fan broken</description><reason>fan</reason>"
            + "<priority>2</priority><level>1</level><group>5</group><errorCode>1011</errorCode><state>1</state>"
            + "<status>0</status><text>check the fan</text><subType>9</subType><location>cabinet A</location>"
            + "<flags>6</flags><category>8</category>"
            + "<details><vendorCode>V1</vendorCode><productName>Flexi</productName><module>FAN</module></details>"
            + "<attributes><severity>major</severity></attributes><extras><ticket>42</ticket></extras>"
            + "<items><item><kind>1</kind><id>10</id><value>100</value></item>"
            + "<item><kind>2</kind><id>20</id><value>200</value></item></items>"
            + "</alarm>";

    private static AlarmRecord record(String xml) {
        // Parses the XML and wraps it in an AlarmMessage before building the record, the same path
        // every test uses.
        return new AlarmRecord(new AlarmMessage(1, XmlUtil.parse(xml)));
    }

    @Test
    public void recordHoldsWhatTheAlarmMessageReads() {
        AlarmRecord record = record(ALARM);
        assertEquals(7, record.getAlarmType());
        assertEquals(12, record.getObjectId());
        // The XML carries no instanceId element, and the record reports -1 for it.
        assertEquals(-1, record.getInstanceId());
        assertEquals(4, record.getSlot());
        assertEquals("TRX-1", record.getUnitName());
        assertEquals("cabinet A", record.getLocation());
        assertEquals(1011, record.getErrorCode());
        assertEquals(8, record.getCategory());
        assertEquals("FAN", record.getDetails().getModule());
        // The details block has no title element, so the title comes back as an empty string
        // rather than null.
        assertEquals("", record.getDetails().getTitle());
        assertEquals("major", record.getAttribute("severity"));
        assertEquals("42", record.getExtra("ticket"));
        assertEquals(Arrays.asList(new AlarmItem(1, 10, 100), new AlarmItem(2, 20, 200)), record.getItems());
        // Custom data is kept apart from extras: an extra named ticket exists, yet there is no
        // custom data of that name until it is put.
        assertNull(record.getCustomData("ticket"));
        record.putCustomData("ticket", "43");
        assertEquals("43", record.getCustomData("ticket"));
    }

    @Test
    public void recordsOfTheSameXmlAreEqualAndAnyComparedChangeMakesThemUnequal() {
        AlarmRecord record = record(ALARM);
        assertEquals(record, record(ALARM));
        assertEquals(record.hashCode(), record(ALARM).hashCode());
        // Each pair replaces one fragment; an empty replacement drops the element entirely, so a
        // missing element also counts as a difference.
        String[][] changes = {
            {"<value>200</value>", "<value>201</value>"},
            {"<module>FAN</module>", "<module>PSU</module>"},
            {"<severity>major</severity>", "<severity>minor</severity>"},
            {"<slot>4</slot>", "<slot>5</slot>"},
            {"<reason>fan</reason>", ""},
            {"<text>check the fan</text>", ""},
            {"<location>cabinet A</location>", ""},
        };
        for (String[] change : changes) {
            AlarmRecord other = record(ALARM.replace(change[0], change[1]));
            // Equality is checked in both directions, since assertNotEquals calls equals only on
            // its first value.
            assertNotEquals(change[0], record, other);
            assertFalse(change[0], other.equals(record));
        }
    }

    @Test
    public void toXmlEndsOnTheHiddenTagName() {
        AlarmRecord record = record(ALARM);
        record.putCustomData("ticket", "43");
        try {
            // With custom data present, toXml is expected to throw a DOMException with
            // INVALID_CHARACTER_ERR, the DOM code for an illegal character in an XML name.
            record.toXml();
            fail();
        } catch (DOMException expected) {
            assertEquals(DOMException.INVALID_CHARACTER_ERR, expected.code);
        }
    }
}
