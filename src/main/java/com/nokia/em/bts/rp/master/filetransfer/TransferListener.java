/*
 * Progress callbacks: a batch starts, each file starts with its size and then succeeds or fails,
 * and the batch finishes with a message.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Told the progress of file transfers.
 */
public interface TransferListener {

	void transfersStarted();

	void fileTransferStarted(String path, long size);

	void fileTransferSucceeded(String path);

	void fileTransferFailed(String path);

	void transfersFinished(String message);
}
