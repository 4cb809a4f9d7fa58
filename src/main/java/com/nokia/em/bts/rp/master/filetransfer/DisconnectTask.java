/*
 * Closes a FileTransferClient's FTP connection as a BackgroundTask. disconnectAsync launches it
 * through start(), while the client's error paths call run() directly on their own thread.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class DisconnectTask extends BackgroundTask {

    /**
     * Read only when run executes, so whichever ftpClient the client holds at that moment is the
     * one closed.
     */
    final FileTransferClient client;

    private static final String[] messages;

    static {
	String[] encoded = { "", "" };
	messages = new String[encoded.length];
	for (int i = 0; i < encoded.length; i++)
	    messages[i] = decode(encoded[i]);
    }

    // Restores a message string stored in obfuscated form.
    private static String decode(String s) {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 100;
		break;
	    case 1:
		key = 33;
		break;
	    case 2:
		key = 47;
		break;
	    case 3:
		key = 42;
		break;
	    default:
		key = 57;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }

    DisconnectTask(FileTransferClient client) {
	this.client = client;
    }

    public void run() {
	try {
	    client.logger.debug(messages[1]);
	    client.ftpClient.disconnect();
	} catch (final Throwable t) {
	    client.logger.debug(messages[0], t);
	}

    }

}
