/*
 * Writes the data of a SavingSource as text into a file through the FileWriter base class.
 * writeSource checks that the source exists and has data, then writes the data's toString() and
 * flushes. Otherwise it throws SavingException.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.io.IOException;

import com.nokia.em.poseidon.util.file.FileWriter;

/**
 * Implementation of {@link FileWriter} which specific for serialize snapshot
 *
 * @see FileWriter
 */
public class SnapshotWriter extends FileWriter
{

    /**
     * @see FileWriter#FileWriter(File)
     */
    public SnapshotWriter(final File file) throws IOException
    {
        super(file);
    }

    public void writeSource(
	final SavingSource savingSource) throws Exception {


	if (isValid(savingSource)){
	    // toString() is used for every data type, so a File writes its path text, and a Document
	    // writes whatever its implementation returns, which need not be serialized XML.
	    write(savingSource.getData().toString());
	    // Flushes so the text is pushed out before the method returns; the writer is not closed
	    // here.
	    flush();
	}
	else {
	    throw new SavingException(errorMessage);
	}

    }
    /*
     * Private methods
     * **************************************************************
     */

    private boolean isValid(final SavingSource savingSource){
	// A null source or null data fails, but an empty string passes and writes nothing.
	return savingSource != null && savingSource.hasData();
    }

    private static final String errorMessage;

    static {
        char[] charArray = "".toCharArray();
        int i = 0;

        // Decodes the message by XOR with a repeating five-value key
        while (i < charArray.length)
        {
            int magic;
            switch (i % 5)
            {
            case 0: magic = 6; break;
            case 1: magic = 93; break;
            case 2: magic = 44; break;
            case 3: magic = 27; break;
            default: magic = 63; break;
            }
            charArray[i] = (char) (charArray[i] ^ magic);
            i++;
        }

        errorMessage = (new String(charArray)).intern();
    }

}
