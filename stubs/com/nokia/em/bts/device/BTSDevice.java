/*
 * Stand-in for a BTS (the device): a connection that answers what the plug-in sends it from its
 * own table of users and passwords and its own list of supported files.
 */
package com.nokia.em.bts.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.Catalog;
import com.nokia.em.bts.rp.master.message.ChangePasswordRequest;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileTransferResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.SupportedListMessage;
import com.nokia.em.bts.rp.master.message.XmlMessage;

public class BTSDevice extends SnapshotBTSConnectionImpl {

    /** Code of a refused password change. */
    public static final int WRONG_PASSWORD = 75;

    private final Map<String, char[]> passwords = new HashMap<String, char[]>();

    private final List<String> supportedFiles;

    private final Map<Integer, Message> answers = new HashMap<Integer, Message>();

    private final Catalog catalog = new Catalog();

    private int lastScenario;

    private boolean writeAccess;

    /**
     * @param users user names and their passwords
     * @param supportedFiles names of the files this BTS supports
     */
    public BTSDevice(Map<String, String> users, List<String> supportedFiles) {
        for (Map.Entry<String, String> user : users.entrySet())
            passwords.put(user.getKey(), user.getValue().toCharArray());
        this.supportedFiles = new ArrayList<String>(supportedFiles);
    }

    @Override
    public synchronized int createScenario() {
        return ++lastScenario;
    }

    @Override
    public synchronized boolean sendToBTS(Message message) {
        int scenario = message.getId();
        if (message instanceof ChangePasswordRequest) {
            ChangePasswordRequest request = (ChangePasswordRequest) message;
            char[] password = passwords.get(request.getUser());
            if (password == null) {
                answers.put(scenario, new ErrorResponse(scenario));
            } else if (Arrays.equals(password, request.getPassword())) {
                passwords.put(request.getUser(), request.getNewPassword().clone());
                XmlMessage answer = new XmlMessage(scenario, 34);
                answer.getHeader().setFlag(request.isReadOnly());
                answers.put(scenario, answer);
            } else {
                answers.put(scenario, new XmlMessage(scenario, WRONG_PASSWORD));
            }
        } else if (message instanceof SupportedListMessage) {
            answers.put(scenario, new FileTransferResponse(scenario, new ArrayList<String>(supportedFiles)));
        }
        return true;
    }

    @Override
    public synchronized Message receiveFromBTS(int scenario, long timeout) {
        return answers.remove(scenario);
    }

    @Override
    public Catalog getFileTransferFactory() {
        return catalog;
    }

    @Override
    public synchronized void setWriteAccess(boolean flag) {
        writeAccess = flag;
    }

    @Override
    public synchronized boolean hasWriteAccess() {
        return writeAccess;
    }
}
