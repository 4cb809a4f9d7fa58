/*
 * Turns one BTS Response into a Message, throwing InstantiationException when it cannot build one.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Makes messages from BTS responses.
 */
public interface MessageDecoder {

    Message parseMessage(Response response) throws InstantiationException;
}
