/*
 * Stand-in for the host framework's AddressUtil: splits "host[:port]" addresses.
 */
package com.nokia.em.poseidon.comm.http;

public final class AddressUtil {

    private AddressUtil() {
    }

    /** @return the host part of "host[:port]" */
    public static String getHost(String address) {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }

    /** @return the port of "host[:port]", or the default port where none is given */
    public static int getPort(String address, int defaultPort) {
        int colon = address.lastIndexOf(':');
        return colon < 0 ? defaultPort : Integer.parseInt(address.substring(colon + 1));
    }
}
