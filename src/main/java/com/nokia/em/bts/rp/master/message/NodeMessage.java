/*
 * BaseMessage2 whose constructor ignores the DOM node; the static mode is one value shared by all
 * instances.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Message of the BTS made from a DOM node.
 */
public class NodeMessage extends BaseMessage2 {

	/** Mode read by the connection's loops. */
	public static int mode;

	public NodeMessage(int id, Node node) {
		super(id);
	}
}
