/*
 * Stand-in for the host framework's FtpReply: the code and text of a server reply.
 */
package com.nokia.em.poseidon.comm.ftp;

public class FtpReply {

    private final String code;

    private final String text;

    FtpReply(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return code + " " + text;
    }
}
