/*
 * Message subclass that adds only its constructor, passing the id to Message.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Message received from the BTS.
 */
public class BaseMessage extends Message {

	public BaseMessage(int id) {
		super(id);
	}
}
