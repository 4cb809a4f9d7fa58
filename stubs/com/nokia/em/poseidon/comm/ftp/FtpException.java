/*
 * Stand-in for the host framework's FtpException: an FTP command failed.
 */
package com.nokia.em.poseidon.comm.ftp;

public class FtpException extends Exception {

    private static final long serialVersionUID = 1L;

    public FtpException(String message) {
        super(message);
    }

    public FtpException(String message, Throwable cause) {
        super(message, cause);
    }
}
