/*
 * Runs one simulated connection attempt for a SnapshotBTSConnectionImpl on a background AsyncTask.
 * doInBackground sets the connection's shared connected flag, starts a HandShakeTask that does the
 * startup, handshake and connected notification, then waits on the connection's monitor until
 * disconnect() clears the flag and notifies. done() disconnects and cleans up only if the
 * connection then reports not connected.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.NodeMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ConnectTask extends AsyncTask {
    /**
     * Log message table, built once when the class loads.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a key picked by its index modulo 5, so index 0 uses 109 and
        // index 6 uses 78.
        for (int n = 0; n < encoded.length; n++) {
            char[] ac = encoded[n].toCharArray();
            int i = 0;
            while (i < ac.length) {
                int c;
                switch (i % 5) {
                    case 0:
                        c = 109;
                        break;
                    case 1:
                        c = 78;
                        break;
                    case 2:
                        c = 97;
                        break;
                    case 3:
                        c = 112;
                        break;
                    default:
                        c = 53;
                        break;
                }
                ac[i] = (char) (ac[i] ^ c);
                i++;
            }
            decoded[n] = (new String(ac)).intern();
        }
        strings = decoded;
    }

    ConnectTask(SnapshotBTSConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    protected Object doInBackground() {
        int mode = NodeMessage.mode;
        try {
            HandShakeInformation information = new HandShakeInformation();
            information.setSecure(false);
            information.setBtsVersion("");
            information.setInterfaceVersion("");
            // Set before the handshake task starts so the wait loop below does not exit at once
            // and isBTSConnected reports true during the handshake.
            connection.connected = true;
            connection.logger.debug(strings[2]);
            new HandShakeTask(this, information).start();
            // wait() needs this monitor; disconnect() clears connected and calls notify under the
            // same lock, and the while re-check covers wakeups without a state change.
            synchronized (connection) {
                try {
                    while (connection.connected) {
                        connection.wait();
                        if (mode != 0)
                            break;
                    }
                }
                catch (Exception exception) {
                    // An interrupt or other failure while waiting is only logged, and the method
                    // goes on to return normally.
                    connection.logger.debug(strings[0], exception);
                }
            }
            connection.logger.debug(strings[1]);
        }
        catch (Exception exception) {
            // A setup failure clears the flag, and reEstablishConnection in this connection class
            // only re-sends btsConnected to listeners.
            connection.connected = false;
            connection.logger.error(strings[3], exception);
            connection.reEstablishConnection();
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected void done() {
        // Teardown runs only when the flag is already false, so a task ending while still
        // connected leaves state untouched.
        if (!connection.isBTSConnected()) {
            connection.deleteTempFiles(4000L);
            connection.logger.debug(strings[4]);
            connection.logger.debug(strings[5]);
            MasterContext.connectionClosed();
            connection.notifyDisconnected();
            connection.connected = false;
        }
    }

    final SnapshotBTSConnectionImpl connection;
}
