/*
 * Checked exception for a failed file transfer, with a message and an optional cause.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A file transfer failed.
 */
public class FileTransferException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileTransferException(String message) {
		super(message);
	}

	public FileTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
