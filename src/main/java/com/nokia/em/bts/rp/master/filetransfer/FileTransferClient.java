/*
 * Downloads files from an FTP server described by a FileEntry (host, user, password, remote path)
 * into local files, and reports progress to a TransferListener. The single-file entry points each
 * choose a target File and listener, then call the synchronized downloadToFile. That method
 * connects, logs in, retrieves settings.getPath(), disconnects and checks the reply code.
 * downloadFiles instead uses one session for several remote paths, each saved to its own temp
 * file. Temp files are registered with FileTransferManager and marked deleteOnExit, and the static
 * port set by setPort applies to every instance.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

public class FileTransferClient implements FileTransferService {
	private FileEntry settings;
	private String currentFilePath;
	/**
	 * Replaced by a new FtpClient on each connect or download; DisconnectTask and listFiles use
	 * whatever instance is current.
	 */
	com.nokia.em.poseidon.comm.ftp.FtpClient ftpClient;
	Logger logger = Logger.getLogger(getClass());
	private TransferListener listener;
	/**
	 * Static, so shared by all instances; -1 means unset and defaultPort is used instead.
	 */
	private static int port = -1;

	private final static int defaultPort = 21;
	private  String localPath;

	private static final String[] messages;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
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
				key = 122;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 29;
				break;
			default:
				key = 118;
				break;
			}
			// Each character is XORed with a key chosen by its index modulo 5, so index 7 takes
			// the key from case 2.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public FileTransferClient(FileEntry settings) {
		this();
		this.settings = settings;
	}

	public FileTransferClient() {

	}

	@Override
	public void setSettings(FileEntry settings) {
		this.settings = settings;

	}

	@Override
	public void setLocalPath(String localPath) {
		this.localPath = localPath;

	}
	/**
	 * filePath is the local target; the remote file is always settings.getPath().
	 */
	public File fetchFile(String filePath) throws FileTransferException {

		return downloadToFile(new File(filePath),  new DefaultTransferListener());
	}

	@Override
	public File download(TransferListener listener) throws FileTransferException
			 {

		if (listener == null)
			listener = new DefaultTransferListener();

		File file;
		try {
			
				// With no local path set, the target is a new temp file removed at JVM exit;
				// otherwise the download goes to localPath.
				if(this.localPath==null){
				file = File.createTempFile(messages[11], null);
				FileTransferManager.getInstance().addTempFile(file);
				file.deleteOnExit();
			}
				else
					file = new File(this.localPath);
				

		} catch (IOException ex) {
			throw new FileTransferException(messages[10]);
		}
		return downloadToFile(file, listener);

	}

	@Override
	public File downloadTemp() throws FileTransferException
			 {

		File file;
		try {
			// Ignores localPath and the caller's listener; the target is always a fresh temp file.
			file = File.createTempFile(messages[1], null);
			FileTransferManager.getInstance().addTempFile(file);
			file.deleteOnExit();
		} catch (IOException ex) {
			throw new FileTransferException(
					messages[0]);

		}
		return downloadToFile(file, new DefaultTransferListener());

	}

	public File downloadFile(String file, TransferListener listener)
			throws FileTransferException {
		if (listener == null)
			listener = new DefaultTransferListener();
		return downloadToFile(new File(file), listener);

	}

	@Override
	public void disconnectAsync() {// does not matter if exceptions are thrown
									// or not
		new DisconnectTask(this).start();
	}

	public void connect() throws com.nokia.em.poseidon.comm.ftp.FtpException {
		ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
		// settings.getHost() is passed as is, without the AddressUtil parsing used by
		// downloadToFile; settings must already be set.
		if (port > -1)
			ftpClient.connect(settings.getHost(), port);
		else
			ftpClient.connect(settings.getHost(), defaultPort);
		ftpClient.login(settings.getUser(), new String(settings.getPassword()));

	}

	public Collection listFiles(String path)
			throws com.nokia.em.poseidon.comm.ftp.FtpException {

		// Uses the ftpClient left by the last connect or download, so connect() must come first.
		return ftpClient.list(path, null, null);

	}

	public File[] downloadFiles(String[] remoteFilePaths,
			TransferListener listener) throws FileTransferException ,IOException  {
		// Kept in the field so every callback in this method goes to the same listener.
		if (listener != null)
			this.listener = listener;
		else
			this.listener = new DefaultTransferListener();

		File[] mapfiles = new File[remoteFilePaths.length];

		this.listener.transfersStarted();

		ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
		try {
			if (port > -1)
				ftpClient.connect(settings.getHost(), port);
			else
				ftpClient.connect(settings.getHost(), defaultPort);

		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			throw new FileTransferException(messages[17]);
		}

		try {

			ftpClient.login(settings.getUser(), new String(settings.getPassword()));

		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			// The connection is open by now, so it is closed on this thread before the exception
			// propagates.
			new DisconnectTask(this).run();
			throw new FileTransferException(messages[14]);
		}
		for (int i = 0; i < remoteFilePaths.length; i++) {
			// Open the file in a temporary location, let it be
			// deleted when the application exits

			try {
				mapfiles[i] = File.createTempFile(messages[15], null);
			} catch (IOException | RuntimeException ex) {
				// The same exception is rethrown after closing the session; temp files made for
				// earlier indexes stay registered for exit deletion.
				new DisconnectTask(this).run();
				throw ex;
			}
			FileTransferManager.getInstance().addTempFile(mapfiles[i]);
			mapfiles[i].deleteOnExit();

			currentFilePath = mapfiles[i].getAbsolutePath();

			com.nokia.em.poseidon.comm.ftp.FtpReply reply = null;

			try {
				// Download the map file.
				ftpClient.setTransferMode("");
				reply = ftpClient.retrieveFile(remoteFilePaths[i],
						mapfiles[i].getAbsolutePath());
				logger.debug(messages[13] + reply);
			} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
				// Unlike a bad reply, an FTP exception aborts the whole batch.
				new DisconnectTask(this).run();
				throw new FileTransferException(messages[20], ex);
			}
			// A null reply or an unexpected code fails only this entry: its slot becomes null and
			// the loop continues, so the result holds one slot per remote path.
			if (reply == null) {
				logger
						.error(messages[12]);
				this.listener.fileTransferFailed(remoteFilePaths[i]);
				mapfiles[i] = null;

			} else if (!reply.getCode().equals(messages[16])) {
				logger.error(messages[19] + reply.getCode() + messages[18]
						+ reply.getText());
				this.listener.fileTransferFailed(remoteFilePaths[i]);
				mapfiles[i] = null;
			} else {
				this.listener.fileTransferSucceeded(currentFilePath);
			}
		}

		// Disconnect from FTP server.
		try {

			// Close errors are ignored so that transfersFinished still fires and the results are
			// returned.
			this.disconnect();

		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {

			// ignored
		}
		this.listener.transfersFinished(null);
		return mapfiles;

	}

	public void disconnect() throws com.nokia.em.poseidon.comm.ftp.FtpException 
			 {

		ftpClient.disconnect();
	}

	/**
	 * Takes effect for every instance at its next connect.
	 */
	public static void setPort(int port){
		
		FileTransferClient.port=port;
	}

	/**
	 * Synchronized on the instance so that concurrent single-file downloads don't interleave their
	 * use of the ftpClient, listener and currentFilePath fields.
	 */
	private synchronized File downloadToFile(File file, TransferListener listener)
			throws FileTransferException  {
		com.nokia.em.poseidon.comm.ftp.FtpReply reply;
		// Checked before any field changes, so a failed call leaves currentFilePath and listener
		// as they were.
		if (settings == null)
			throw new FileTransferException(messages[9]);

		currentFilePath = file.getAbsolutePath();
		this.listener = listener;

		// Connect to FTP server.
		ftpClient = new com.nokia.em.poseidon.comm.ftp.FtpClient();
		try {

			String address = settings.getHost();
			// The local port shadows the static field, hence the qualified name; while the static
			// port is -1, the fallback passed to AddressUtil is 21.
			int port = com.nokia.em.poseidon.comm.http.AddressUtil.getPort(address,
					FileTransferClient.port > -1 ? FileTransferClient.port : defaultPort);
			address = com.nokia.em.poseidon.comm.http.AddressUtil.getHost(address);
			ftpClient.connect(address,port );
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			throw new FileTransferException(messages[2], ex);
		}
		// Log in to the FTP server.
		try {

			ftpClient.login(settings.getUser(), new String(settings.getPassword()));
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			// Login failed on an open connection, so it is closed synchronously before throwing.
			new DisconnectTask(this).run();
			throw new FileTransferException(
					messages[5], ex);
		}

		// The size reported is the local file's current length, not the remote size; for a fresh
		// temp file this is 0.
		this.listener.fileTransferStarted(settings.getPath(), file.length());

		// Download the file.
		try {
			ftpClient.setTransferMode("");
			reply = ftpClient.retrieveFile(settings.getPath(), file
					.getAbsolutePath());
			logger.debug(messages[6] + reply);
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			new DisconnectTask(this).run();
			throw new FileTransferException(messages[4], ex);
		}

		// close session
		try {

			// The session closes before the reply is checked, so the success and bad-reply paths
			// both leave no connection open.
			ftpClient.disconnect();
		} catch (com.nokia.em.poseidon.comm.ftp.FtpException ex) {
			// ignored
		}
		// On a null or unexpected reply, the method throws and fileTransferSucceeded is never
		// called, although the local file may already exist.
		if (reply == null)
			throw new FileTransferException(messages[3]);
		else if (!reply.getCode().equals(messages[8]))
			throw new FileTransferException(reply.getCode()
					+ messages[7] + reply.getText());

		// Connection is still working and the above
		// transfer succeeded.
		this.listener.fileTransferSucceeded(currentFilePath);
		return file;
	}

}
