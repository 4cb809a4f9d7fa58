/*
 * Package-private holder for hand shake results: a secure flag, the BTS version and an interface
 * version string that the getters split at its first dot into major and minor parts.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * What the hand shake with the BTS tells.
 */
class HandShakeInformation {

    private boolean secure;

    private String btsVersion;

    private String interfaceVersion;

    void setSecure(boolean secure) {
        this.secure = secure;
    }

    void setBtsVersion(String btsVersion) {
        this.btsVersion = btsVersion;
    }

    void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    /** @return the interface version's part before its first '.' */
    String getMajorVersion() {
        // Example: "3.1.4" gives "3" here and "1.4" from getMinorVersion; "7" gives "7" and "". A
        // null interface version throws NullPointerException.
        int dot = interfaceVersion.indexOf('.');
        return dot < 0 ? interfaceVersion : interfaceVersion.substring(0, dot);
    }

    /** @return the interface version's part after its first '.' */
    String getMinorVersion() {
        int dot = interfaceVersion.indexOf('.');
        return dot < 0 ? "" : interfaceVersion.substring(dot + 1);
    }

    /** @return whether a BTS version was given */
    boolean isSupported() {
        // Both a null and an empty BTS version count as not supported.
        return btsVersion != null && btsVersion.length() > 0;
    }

    String getDetails() {
        return btsVersion;
    }
}
