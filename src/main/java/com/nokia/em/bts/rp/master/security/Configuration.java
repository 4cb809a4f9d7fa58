/*
 * Holds one BTS connection and starts password changes against it. changePassword passes this
 * configuration to a ChangePasswordTask in the same package, so the task can reach the connection,
 * the logger and the body and header fields; busy is static and so shared by every instance.
 */
package com.nokia.em.bts.rp.master.security;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.MessageBody;
import com.nokia.em.bts.rp.master.message.MessageHeader;

/**
 * Security configuration of a BTS connection.
 */
public class Configuration {

    /** True while a password change runs. */
    static volatile boolean busy;

    /** Connection to the BTS. */
    final BTSConnection connection;

    /** Logger. */
    final Logger logger = Logger.getLogger(getClass());

    /** Body of the last answer. */
    MessageBody body;

    /** Header of the last answer. */
    MessageHeader header;

    /**
     * Constructor.
     * @param connection connection to the BTS
     */
    public Configuration(BTSConnection connection) {
        this.connection = connection;
    }

    /**
     * Changes the password of a user in the background.
     * @param listener listener told the result
     * @param user username
     * @param password password
     * @param newPassword new password
     * @param readOnly read-only login
     */
    public void changePassword(Listener listener, String user, char[] password, char[] newPassword, boolean readOnly) {
        // All arguments pass through unchanged, including the password arrays themselves, and
        // start is called on the new task at once.
        new ChangePasswordTask(this, listener, user, password, newPassword, readOnly).start();
    }
}
