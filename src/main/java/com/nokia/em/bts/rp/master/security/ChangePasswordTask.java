/*
 * Runs a password change against the BTS in the background and reports the outcome to a Listener.
 * doInBackground sends a ChangePasswordRequest on a fresh scenario, waits up to 60 s for the
 * reply, and maps it to onSuccess, onFailure(code) or onError. In offline mode it reports success
 * without sending anything. On success it may also refresh the file-transfer supported list, then
 * sets write access from the reply header. The static Configuration.busy flag is set during the
 * exchange and cleared in done().
 */
package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.MasterState;
import com.nokia.em.bts.rp.master.message.ChangePasswordRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileTransferResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.SupportedListMessage;
import com.nokia.em.bts.rp.master.message.XmlMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

/**
 * Async change password task.
 */
class ChangePasswordTask extends AsyncTask {

    /** Owner providing the connection, logger and login state. */
    final Configuration config;

    /** Listener notified of the result. */
    final Listener listener;

    /** Username. */
    final String strUserName;

    /** Password. */
    final char[] password;

    /** New password. */
    final char[] newPassword;

    /** Read-only login. */
    final boolean readOnly;

    /**
     * Constructor.
     * @param config config
     * @param listener listener
     * @param strUserName username
     * @param password password
     * @param newPassword new password
     * @param readOnly read-only login
     */
    ChangePasswordTask(Configuration config,
                       Listener listener,
                       String strUserName,
                       char[] password,
                       char[] newPassword,
                       boolean readOnly) {

        this.config = config;
        this.listener = listener;

        this.strUserName = strUserName;
        this.password = password;
        this.newPassword = newPassword;
        this.readOnly = readOnly;
    }

    /** {@inheritDoc} */
    @Override
    protected Object doInBackground() {

        // Offline mode sends nothing and still reports success to the listener, and busy is never
        // set on this path.
        if (MasterState.isOffline()) {
            config.logger.debug(texts[0]);
            listener.onSuccess();
            return true;
        }

        // Shared static flag, reset to false in done().
        Configuration.busy = true;

        int scenario = config.connection.createScenario();

        ChangePasswordRequest request = new ChangePasswordRequest(scenario, strUserName, password, newPassword, readOnly);

        config.connection.sendToBTS(request);

        // Waits up to 60000 ms (60 s) for a reply on this scenario; a null result is reported
        // below as failure code 30.
        Message message = config.connection.receiveFromBTS(scenario, 60000L);

        // The scenario is deleted before the reply is examined, so every branch below has already
        // released it.
        config.connection.deleteScenario(scenario);

        if (message instanceof XmlMessage) {
            // Body and header are stored on config before the code is checked, so they are kept
            // after a failed change too.
            config.body = ((XmlMessage)message).getBody();
            config.header = ((XmlMessage)message).getHeader();

            // 34 is the success code
            if (((XmlMessage) message).getCode() == 34) {
                // A second exchange on its own scenario with a 30 s wait; if the reply is not a
                // FileTransferResponse, including null, the supported list stays unchanged.
                if (MasterState.isFileTransferSupported()) {
                    int scenarioID = config.connection.createScenario();

                    config.connection.sendToBTS(new SupportedListMessage(scenarioID));
                    Message responseMessage = config.connection.receiveFromBTS(scenarioID, 30000L);

                    config.connection.deleteScenario(scenarioID);

                    if (responseMessage instanceof FileTransferResponse) {
                        config.connection.getFileTransferFactory().setSupportedList(((FileTransferResponse)responseMessage).getSupportedList());
                    }
                }

                // Write access follows the header of this reply, not the readOnly flag that was
                // sent in the request.
                config.connection.setWriteAccess(!config.header.isReadOnly());

                listener.onSuccess();
            } else {
                config.logger.debug(texts[3] + ((XmlMessage) message).getCode());
                // A non-success code is passed to the listener unchanged.
                listener.onFailure(((XmlMessage) message).getCode());
            }
            return true;
        }

        if (message instanceof ErrorResponse) {
            config.logger.error(texts[4]);
            listener.onError();
            return true;
        }

        // Both a missing reply and an unexpected message type end in failure code 30; only the
        // logged text differs.
        if (message == null) {
            config.logger.error(texts[1]);
            listener.onFailure(30);
            return true;
        } else {
            config.logger.error(texts[2] + message);
            listener.onFailure(30);
            return true;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void done() {
        // Clears the busy flag that doInBackground sets before contacting the BTS.
        Configuration.busy = false;
    }

    /**
     * Log texts indexed 0 to 4 by the calls above, built once in the static block below.
     */
    private static final String[] texts;

    static {
        String[] data = new String[5];
        String[] encoded = { "", "", "", "", "" };

        for (int size = 0; size < data.length; size++) {
            char[] charArray = encoded[size].toCharArray();
            int j = 0;

            // Decodes each entry by XOR with a repeating five-value key
            while (j < charArray.length) {
                int magic;
                switch (j % 5) {
                case 0: magic = 35; break;
                case 1: magic = 66; break;
                case 2: magic = 89; break;
                case 3: magic = 83; break;
                default: magic = 22; break;
                }
                charArray[j] = (char) (charArray[j] ^ magic);
                j++;
            }

            data[size] = (new String(charArray)).intern();
        }
        texts = data;
    }
}
