/*
 * Immutable pair of a status code and a body text, both fixed at construction.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * A response of the BTS: its status code and body.
 */
public class Response {

    private final int statusCode;

    private final String body;

    public Response(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
