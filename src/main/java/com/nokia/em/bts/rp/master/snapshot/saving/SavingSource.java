package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.security.InvalidParameterException;

import org.w3c.dom.Document;

/**
 * Model class which contain all information need to serialize to a separated file.
 *
 */
public class SavingSource
{

    /**
     * Default constructor
     *
     * @param name
     *            snapshot name
     * @param location
     *            data location
     * @param data
     *            textual data
     *
     * @throws InvalidParameterException
     *             name and location are mandatory fields
     */
    public SavingSource(final String name, final String location, final String data) throws InvalidParameterException
    {
        this.setFields(name, location, data);
    }

    /**
     * Constructor using {@link File} as the data
     *
     * @see SavingSource#SavingSource(String, String, String)
     */
    public SavingSource(final String name, final String location, final File file) throws InvalidParameterException
    {
        this.setFields(name, location, file);
    }

    /**
     * Constructor using {@link Document} as the data
     *
     * @see SavingSource#SavingSource(String, String, String)
     */
    public SavingSource(final String name, final String location, final Document document) throws InvalidParameterException
    {
        this.setFields(name, location, document);
    }

    /*
     * Getters/Setters
     * *****************************************************************
     */

    /**
     * Name of snapshot.
     *
     * @return snapshot name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Location of snapshot.
     *
     * @return snapshot location
     */
    public String getLocation()
    {
        return this.location;
    }

    /**
     * Actual data object needed to be serialized. Internal data field can be any type includes {@link String}, {@link File}
     * or {@link Document}
     *
     * @return object which contains all data to be serialized
     */
    public Object getData()
    {
        return this.data;
    }

    /**
     * Check if the instance has data.
     *
     * @return true if data is not null, vice versa
     */
    public boolean hasData()
    {
        if (isNull(this.data))
        {
            return false;
        }

        return true;
    }

    /*
     * Private
     * *******************************************************************
     */

    /**
     * @see #SavingSource(String, String, String)
     */
    private void setFields(final String name, final String location, final Object data) throws InvalidParameterException
    {
        if (this.isNull(name))
        {
            throw new InvalidParameterException(messages[0]);
        }

        if (!this.isNotEmpty(location))
        {
            throw new InvalidParameterException(messages[1]);
        }

        this.name = name;
        this.location = location;
        this.data = data;
    }

    /**
     * Check if a object is null or not
     *
     * @param object
     * @return true if null, vice versa
     */
    private boolean isNull(final Object object)
    {
        if (object == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Check if a string field is null or empty
     *
     * @param string
     *            string to be checked
     * @return true if string is not empty, vice versa
     */
    private boolean isNotEmpty(final String string)
    {
        if (!this.isNull(string))
        {
            if (string.length() > 0)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    private String name = null;
    private String location = null;
    private Object data = null;

    private static final String[] messages;
    public static boolean enabled = false;

    static {
        String[] decoded = new String[2];
        String[] encoded = { "", "" };

        for (int size = 0; size < decoded.length; size++) {
            char[] charArray = encoded[size].toCharArray();
            int j = 0;

            // Decodes each entry by XOR with a repeating five-value key
            while (j < charArray.length) {
                int magic;
                switch (j % 5) {
                case 0: magic = 26; break;
                case 1: magic = 46; break;
                case 2: magic = 31; break;
                case 3: magic = 89; break;
                default: magic = 25; break;
                }
                charArray[j] = (char) (charArray[j] ^ magic);
                j++;
            }

            decoded[size] = (new String(charArray)).intern();
        }
        messages = decoded;
    }
}
