package com.nokia.em.bts.rp.master.message;

/**
 * Context a message is sent in.
 */
public class MessageContext {
}
