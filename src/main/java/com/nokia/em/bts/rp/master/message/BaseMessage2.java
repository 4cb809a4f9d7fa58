/*
 * Adds a header object, created once per message, and a description text that describe, and
 * through it getBody, returns. getName and getParameter go through getHeader, so a subclass that
 * overrides getHeader, as XmlMessage does, supplies its own header to them.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Message received from the BTS with a header and a description.
 */
public class BaseMessage2 extends BaseMessage {

	public static boolean debugEnabled;

	public static boolean flag;

	private final MessageHeader header = new MessageHeader();

	private String description = "";

	public BaseMessage2(int id) {
		super(id);
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String describe() {
		return description;
	}

	/** @return the message header */
	public MessageHeader getHeader() {
		return header;
	}

	/** @return the name of the header */
	public final String getName() {
		return getHeader().getName();
	}

	/** @return the value of the header */
	public final String getParameter() {
		return getHeader().getValue();
	}
}
