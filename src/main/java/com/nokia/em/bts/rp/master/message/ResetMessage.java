/*
 * BaseMessage2 built from an id alone; header and description keep their defaults.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Message of the BTS without a body.
 */
public class ResetMessage extends BaseMessage2 {

	public ResetMessage(int id) {
		super(id);
	}
}
