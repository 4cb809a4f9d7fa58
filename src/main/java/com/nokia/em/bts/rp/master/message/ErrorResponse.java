/*
 * Message carrying only the id given to its constructor.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Error answer of the BTS.
 */
public class ErrorResponse extends Message {

	public ErrorResponse(int id) {
		super(id);
	}
}
