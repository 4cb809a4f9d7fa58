/*
 * Message carrying the list of file names the BTS supports, held as passed;
 * Catalog.setSupportedList takes a list of the same kind.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.List;

/**
 * Answer of the BTS with the names of the files it supports.
 */
public class FileTransferResponse extends Message {

	private final List<String> supportedList;

	public FileTransferResponse(int id, List<String> supportedList) {
		super(id);
		this.supportedList = supportedList;
	}

	public List<String> getSupportedList() {
		return supportedList;
	}
}
