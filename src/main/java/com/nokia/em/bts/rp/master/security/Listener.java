package com.nokia.em.bts.rp.master.security;

/**
 * Listener of a password change.
 */
public interface Listener {

    /** The password was changed. */
    void onSuccess();

    /**
     * The BTS refused the change.
     * @param code the code of the answer
     */
    void onFailure(int code);

    /** The BTS answered with an error. */
    void onError();
}
