/*
 * Checked exception for snapshot saving failures, carrying a message and optionally the underlying
 * cause.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

/**
 * Exception raised while saving a snapshot.
 */
public class SavingException extends Exception
{

    private static final long serialVersionUID = -6717316844996634809L;

    public SavingException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

    public SavingException(final String message)
    {
        super(message);
    }

}
