/*
 * Process-wide singleton listing temporary files: callers register each file, then purge those
 * older than a given age. Both methods lock the instance, so registration and purging never
 * overlap.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the temporary files of the file transfers and deletes them.
 */
public final class FileTransferManager {

	private static final FileTransferManager instance = new FileTransferManager();

	private final List<File> tempFiles = new ArrayList<File>();

	private FileTransferManager() {
	}

	public static FileTransferManager getInstance() {
		return instance;
	}

	/** @param file a temporary file to delete later */
	public synchronized void addTempFile(File file) {
		tempFiles.add(file);
	}

	/**
	 * Deletes the temporary files last modified more than the given time ago.
	 * @param age age in milliseconds
	 */
	public synchronized void deleteTempFiles(long age) {
		// Example: now 1,000,000 and age 60,000 give a limit of 940,000, so a file last modified
		// at 930,000 is deleted.
		long limit = System.currentTimeMillis() - age;
		for (Iterator<File> it = tempFiles.iterator(); it.hasNext();) {
			File file = it.next();
			// A file already gone is dropped from the list; an old file whose delete fails stays
			// listed so a later call tries again.
			if (!file.exists() || (file.lastModified() < limit && file.delete()))
				it.remove();
		}
	}
}
