/*
 * Builds each message type from small XML samples or from values and checks what it extracts or
 * produces, including empty and -1 results when expected content is absent, and
 * InstantiationException when the XML shape is refused.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.connection.MessageDecoder;
import com.nokia.em.bts.rp.master.connection.Response;
import com.nokia.em.bts.rp.master.filetransfer.Catalog;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class MessageTest {

    /**
     * Root holding only text, with spaces kept on both sides.
     */
    private static final String TEXT_ONLY = "<message> fine </message>";
    /**
     * Root holding two child elements and no other text.
     */
    private static final String WITH_CHILD = "<message><result>ok</result><path>/a</path></message>";

    private static Element node(String xml) {
        return XmlUtil.parse(xml);
    }

    @Test
    public void parserGivesNoMessageForWellFormedXmlAndRefusesMalformedXml() throws Exception {
        MessageDecoder decoder = new MessageParser();
        // The parser answers null even for well-formed XML with children; only malformed XML
        // throws, as InstantiationException.
        assertNull(decoder.parseMessage(new Response(200, WITH_CHILD)));
        try {
            decoder.parseMessage(new Response(200, "<message><header>"));
            fail();
        } catch (InstantiationException expected) {
            // malformed
        }
    }

    @Test
    public void codeMessagesFindNoResultElementUnderTheHiddenTagAndSucceed() throws Exception {
        XmlMessage xml = new XmlMessage(1, node(WITH_CHILD));
        // With this sample the code comes out as 34 and both channel messages report the same type
        // code; a code given to the constructor, like 140, is returned unchanged.
        assertEquals(34, xml.getCode());
        assertNull(xml.getHeader().getName());
        assertEquals(34, new ChannelModeMessage(1, node(WITH_CHILD)).getTypeCode());
        assertEquals(34, new ChannelStateMessage(1, node(WITH_CHILD)).getTypeCode());
        assertEquals(140, new XmlMessage(2, 140).getCode());
    }

    @Test
    public void elementAndListMessagesAcceptTextAndRefuseOtherChildren() throws Exception {
        ElementMessage element = new ElementMessage(1, node(TEXT_ONLY));
        // Text-only content is accepted and gives code -1, enabled true and an empty value.
        assertEquals(-1, element.getCode());
        assertTrue(element.isEnabled());
        assertEquals("", element.getValue());
        EntryListMessage list = new EntryListMessage(1, node(TEXT_ONLY));
        assertEquals(-1, list.getCode());
        assertTrue(list.getEntries().isEmpty());
        try {
            // A child element makes both constructors throw InstantiationException.
            new ElementMessage(1, node(WITH_CHILD));
            fail();
        } catch (InstantiationException expected) {
            // a child element that is not text
        }
        try {
            new EntryListMessage(1, node(WITH_CHILD));
            fail();
        } catch (InstantiationException expected) {
            // likewise
        }
    }

    @Test
    public void entryAndLinkMessagesFindNothingUnderTheHiddenTagsAndTextMessagesKeepTheText() throws Exception {
        // From this sample the array comes out empty, and the link reports code -1, an empty name,
        // enabled true and no file entries.
        assertEquals(0, new EntryArrayMessage(1, node(WITH_CHILD)).getEntryArray().length);
        LinkMessage link = new LinkMessage(1, node(WITH_CHILD));
        assertEquals(-1, link.getCode());
        assertEquals("", link.getName());
        assertTrue(link.isEnabled());
        assertTrue(link.getFileEntries().isEmpty());
        // The body is the raw text, not trimmed.
        assertEquals(" fine ", new TextMessage(1, node(TEXT_ONLY)).getBody());
    }

    @Test
    public void messagesToSendCarryTheirValues() {
        FileEntry entry = new FileEntry();
        entry.setPath("/logs/bts.log");
        entry.setHost("bts-host");
        entry.setUser("bts");
        entry.setPassword("secret".toCharArray());
        // describe joins path, host, user, password and the number with no separator; the long
        // form appends the path again and 77, the int form appends 3.
        assertEquals("/logs/bts.logbts-hostbtssecret5", new LinkMessage(1, entry, 5).describe());
        assertEquals("/logs/bts.logbts-hostbtssecret5/logs/bts.log77", new LinkMessage(1, entry, 5, 77L).describe());
        assertEquals("/logs/bts.logbts-hostbtssecret53", new LinkMessage(1, entry, 5, 3).describe());

        // The supported list is shared state: a list set through one Catalog is what a new
        // SupportedListMessage describes.
        new Catalog().setSupportedList(Arrays.asList("a.log", "b.log"));
        assertEquals("a.logb.log", new SupportedListMessage(1).describe());
        assertEquals("hello", new TextMessage(1, "hello").getBody());
        assertEquals("", new FixedMessage(1).getBody());
    }
}
