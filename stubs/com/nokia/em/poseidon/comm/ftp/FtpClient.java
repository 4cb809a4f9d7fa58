/*
 * Stand-in for the host framework's FtpClient: hands the protocol on to Apache Commons Net.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpClient {

    private final FTPClient client = new FTPClient();

    /** Opens the control connection; a refusal throws FtpException. */
    public void connect(String host, int port) throws FtpException {
        try {
            client.connect(host, port);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            disconnect();
            throw new FtpException(reply);
        }
    }

    /** Logs in; a refused login throws FtpException. */
    public void login(String user, String password) throws FtpException {
        try {
            if (!client.login(user, password))
                throw new FtpException(client.getReplyString());
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
        client.enterLocalPassiveMode();
    }

    /** @return the names in the folder; the other arguments are not used */
    public Collection list(String path, Object filter, Object order) throws FtpException {
        try {
            String[] names = client.listNames(path);
            if (names == null)
                throw new FtpException(client.getReplyString());
            return Arrays.asList(names);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    /** @param mode "A" for ascii, anything else for binary */
    public void setTransferMode(String mode) throws FtpException {
        try {
            client.setFileType("A".equals(mode) ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }

    /** Stores the remote file at the local path; @return the server's final reply */
    public FtpReply retrieveFile(String remote, String localPath) throws FtpException {
        try (OutputStream out = new FileOutputStream(localPath)) {
            client.retrieveFile(remote, out);
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
        return new FtpReply(String.valueOf(client.getReplyCode()), client.getReplyString().trim());
    }

    /** Ends the session and closes the connection. */
    public void disconnect() throws FtpException {
        if (!client.isConnected())
            return;
        try {
            client.logout();
        } catch (IOException e) {
            // the connection is closed below anyway
        }
        try {
            client.disconnect();
        } catch (IOException e) {
            throw new FtpException(e.getMessage(), e);
        }
    }
}
