/*
 * Mutable header with a read-only flag, a name, a text and a value; setFlag sets the read-only
 * flag, and the text has a setter but no getter.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Header of a message.
 */
public class MessageHeader {

	private boolean readOnly;

	private String name;

	private String text;

	private String value;

	public void setFlag(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
