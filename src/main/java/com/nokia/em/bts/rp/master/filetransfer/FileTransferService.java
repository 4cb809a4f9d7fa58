/*
 * Contract for fetching one file: set a FileEntry and a local path, then download with progress
 * reports or to a temporary file.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

/**
 * Transfers a file from a file transfer server.
 */
public interface FileTransferService {

	void setSettings(FileEntry settings);

	void setLocalPath(String localPath);

	File download(TransferListener listener) throws FileTransferException;

	File downloadTemp() throws FileTransferException;

	void disconnectAsync();
}
