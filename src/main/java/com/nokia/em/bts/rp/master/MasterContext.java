/*
 * Static helpers that report where the plug-in's classes were loaded from and mark the master
 * offline when the BTS connection closes, through the flag that MasterState.isOffline returns.
 */
package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.URL;

/**
 * Where the plug-in lives, and what the connection tells the master.
 */
public final class MasterContext {

    /** Separator of the parts of a file path. */
    public static String fileSeparator = File.separator;

    private MasterContext() {
    }

    /**
     * @return where the plug-in's classes were loaded from
     */
    public static URL getInstallLocation() {
        // getCodeSource can return null for a class with no code source, and then this call throws
        // NullPointerException.
        return MasterContext.class.getProtectionDomain().getCodeSource().getLocation();
    }

    /** The connection to the BTS is closed: the master goes offline. */
    public static void connectionClosed() {
        MasterState.setOffline(true);
    }
}
