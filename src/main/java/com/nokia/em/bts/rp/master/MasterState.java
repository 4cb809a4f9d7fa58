/*
 * Holds two process-wide flags, offline and file-transfer support, each in a volatile field so a
 * write on one thread is seen by others; MasterContext.connectionClosed sets offline to true.
 */
package com.nokia.em.bts.rp.master;

/**
 * State of the master, set by the host.
 */
public final class MasterState {

    private static volatile boolean offline;

    private static volatile boolean fileTransferSupported;

    private MasterState() {
    }

    public static boolean isOffline() {
        return offline;
    }

    public static void setOffline(boolean isOffline) {
        offline = isOffline;
    }

    public static boolean isFileTransferSupported() {
        return fileTransferSupported;
    }

    public static void setFileTransferSupported(boolean supported) {
        fileTransferSupported = supported;
    }
}
