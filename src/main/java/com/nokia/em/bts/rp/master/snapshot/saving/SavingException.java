package com.nokia.em.bts.rp.master.snapshot.saving;

/**
 * Exception raised while saving a snapshot.
 */
public class SavingException extends Exception
{

    private static final long serialVersionUID = -6717316844996634809L;

    public SavingException(final String arg0, final Throwable arg1)
    {
        super(arg0, arg1);
    }

    public SavingException(final String string)
    {
        super(string);
    }

}
