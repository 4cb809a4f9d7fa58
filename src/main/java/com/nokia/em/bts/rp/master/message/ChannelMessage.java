/*
 * BaseMessage2 whose constructor ignores the DOM node, so only the id is set.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Message of the BTS made from a DOM node.
 */
public class ChannelMessage extends BaseMessage2 {

	public ChannelMessage(int id, Node node) {
		super(id);
	}
}
