/*
 * Mutable name and value pair with setters only; XmlMessage fills it from body elements.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Body of a message.
 */
public class MessageBody {

	private String name;

	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
