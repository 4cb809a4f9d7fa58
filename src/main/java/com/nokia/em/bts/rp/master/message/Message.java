/*
 * Base of all messages: a final id plus settable sub id, rate and valid flag. describe gives the
 * text, empty by default, and getBody returns describe's result unless a subclass overrides it, so
 * a subclass that overrides only describe changes both.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * A message sent to or received from the BTS.
 */
public class Message {

	/** Count shared by the message classes. */
	public static int counter;

	private final int id;

	private int subId;

	private int rate;

	private boolean valid;

	/** Handles a message. */
	public interface Handler {
	}

	public Message(int id) {
		this.id = id;
	}

	/** The context is not kept: no member reads it. */
	public Message(int id, MessageContext context) {
		this(id);
	}

	/** The handler is not kept: no member reads it. */
	public Message(int id, Handler handler) {
		this(id);
	}

	public final int getId() {
		return id;
	}

	public final void setSubId(int subId) {
		this.subId = subId;
	}

	public final void setRate(int rate) {
		this.rate = rate;
	}

	public final void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @return the text of the message, "" where it has none
	 */
	public String describe() {
		return "";
	}

	/**
	 * @return the body of the message
	 */
	public Object getBody() {
		return describe();
	}

	/**
	 * @param code code
	 * @return the code as text
	 */
	public static String codeName(int code) {
		// Example: 42 gives "42"; the code is only turned into decimal text.
		return String.valueOf(code);
	}
}
