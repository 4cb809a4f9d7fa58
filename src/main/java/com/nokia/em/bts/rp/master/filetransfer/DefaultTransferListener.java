/*
 * TransferListener whose five callbacks all do nothing, so it can be passed where no progress
 * report is wanted, or extended to override only some callbacks.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Transfer listener that does nothing.
 */
public class DefaultTransferListener implements TransferListener {

	@Override
	public void transfersStarted() {
	}

	@Override
	public void fileTransferStarted(String path, long size) {
	}

	@Override
	public void fileTransferSucceeded(String path) {
	}

	@Override
	public void fileTransferFailed(String path) {
	}

	@Override
	public void transfersFinished(String message) {
	}
}
