/*
 * Provides a BTSConnection and plugin Service with no live link: connect() only runs a ConnectTask
 * that simulates a handshake, and most scenario, notification and messaging methods are empty, log
 * an error or return fixed values. start() must run before listeners or messages are used, because
 * it creates the logger and both listener vectors and loads time settings from a snapshot file.
 * The connected flag is shared with ConnectTask, which waits on this object's monitor until
 * disconnect() clears it. Listener notifications iterate over copies taken under that lock.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.Catalog;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.NodeMessage;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BTSConnection, Service {
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] ac = encoded[n].toCharArray();
            int i = 0;
            while (i < ac.length) {
                int c;
                switch (i % 5) {
                    case 0:
                        c = 112;
                        break;
                    case 1:
                        c = 43;
                        break;
                    case 2:
                        c = 121;
                        break;
                    case 3:
                        c = 79;
                        break;
                    default:
                        c = 83;
                        break;
                }
                ac[i] = (char) (ac[i] ^ c);
                i++;
            }
            decoded[n] = (new String(ac)).intern();
        }
        strings = decoded;
    }

    public SnapshotBTSConnectionImpl() {
        // btsId and sessionId start at -1, and timeOffsetSet starts true until the snapshot file
        // or notifyConnected changes it.
        connected = false;
        btsId = -1;
        sessionId = -1;
        // start() replaces this vector with an empty one, so listeners added between construction
        // and start() are dropped.
        connectionInfoListeners = new Vector<ConnectionInfoListener>();
        timeOffsetSet = true;
    }

    public SnapshotBTSConnectionImpl(TimeZoneChangeListener listener) {
        this();
        timeZoneChangeListener = listener;
    }

    @Override
    public final void addHandShakeListener(HandShakeListener listener) {
        // Null and duplicate listeners are ignored; handShakeListeners is created only in start().
        if (handShakeListeners.contains(listener) || listener == null)
            return;
        else
            handShakeListeners.addElement(listener);
    }

    @Override
    public void addMessageFactory(MessageDecoder decoder) {
    }

    /**
     * Scenario handling is absent here: creators return 0 and the other scenario methods do
     * nothing.
     */
    @Override
    public int createScenario() {
        return 0;
    }

    @Override
    public void createScenario(int scenario) {
    }

    @Override
    public int createScenario(boolean flag) {
        return 0;
    }

    @Override
    public void createScenario(int scenario, boolean flag) {
    }

    @Override
    public void deleteScenario(int scenario) {
    }

    @Override
    public void deleteTempFiles(long age) {
        // An age below 1 first deletes with 4000; when mode is 0 that is the only call, otherwise
        // a second call uses the original age. For example, age 0 with mode 0 gives one call with
        // 4000.
        if (age < 1L) {
            FileTransferManager.getInstance().deleteTempFiles(4000L);
            if (NodeMessage.mode == 0)
                return;
        }
        FileTransferManager.getInstance().deleteTempFiles(age);
    }

    @Override
    public void destroy() {
    }

    /**
     * Reports the handshake result to each listener and then always calls handShakeCompleted for
     * it.
     */
    final void handleHandShake(HandShakeInformation information) {
        int mode = NodeMessage.mode;
        int major = -1;
        int expectedMajor = -1;
        int minor = -1;
        int expectedMinor = -1;
        int versionError = -1;
        try {
            major = Integer.parseInt(information.getMajorVersion());
            expectedMajor = Integer.parseInt("");
            minor = Integer.parseInt(information.getMinorVersion());
            expectedMinor = Integer.parseInt("");
        } catch (NumberFormatException exception) {
            versionError = 1;
        }
        for (int index = 0; index < handShakeListeners.size(); index++) {
            HandShakeListener listener = handShakeListeners.elementAt(index);
            // With mode 0 this block reports at most one problem per listener, checked in order:
            // unsupported gives handShakeFailed(2), a parse failure gives handShakeFailed(1), then
            // version mismatches. For example, major 3 against 3 and minor 1 against 2 gives
            // minorVersionMismatch(1, 2) and then handShakeCompleted.
            report: {
                if (!information.isSupported()) {
                    listener.handShakeFailed(2);
                    if (mode == 0)
                        break report;
                }
                if (versionError == 1) {
                    listener.handShakeFailed(1);
                    if (mode == 0)
                        break report;
                }
                if (minor != expectedMinor) {
                    // A major version mismatch is reported instead of a minor one
                    if (major != expectedMajor) {
                        listener.majorVersionMismatch(major, expectedMajor);
                        if (mode == 0)
                            break report;
                    }
                    listener.minorVersionMismatch(minor, expectedMinor);
                    if (mode == 0)
                        break report;
                }
                if (major != expectedMajor)
                    listener.majorVersionMismatch(major, expectedMajor);
            }
            listener.handShakeCompleted(information.getDetails());
            // With a nonzero mode only the first listener is handled.
            if (mode != 0)
                break;
        }
    }

    @Override
    public int getBTSId() {
        return btsId;
    }

    @Override
    public Catalog getFileTransferFactory() {
        return null;
    }

    @Override
    public String getLocalIPAddress() {
        return strings[0];
    }

    @Override
    public Scenario getScenario(int scenario) {
        // Returns a new Scenario(0, false) for any scenario number.
        return new Scenario(0, false);
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    @Override
    public final long getTimeDiff1900Century() {
        return timeDiff1900Century;
    }

    @Override
    public final long getTimeOffset() {
        return timeOffset;
    }

    /**
     * Access, NTP and security queries return fixed true values.
     */
    @Override
    public boolean hasWriteAccess() {
        return true;
    }

    @Override
    public final boolean isBTSConnected() {
        return connected;
    }

    @Override
    public boolean isNtpTimeExpected() {
        return true;
    }

    @Override
    public boolean isSecureConnection() {
        return true;
    }

    @Override
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }

    @Override
    public void interruptScenario(int scenario) {
    }

    /**
     * Host and port are ignored, and each call starts a separate ConnectTask.
     */
    @Override
    public void connect(String host, int port) {
        new ConnectTask(this).start();
    }

    @Override
    public void addConnectionInfoListener(ConnectionInfoListener listener) {
        if (connectionInfoListeners.contains(listener) || listener == null)
            return;
        // A new listener is told the current state at once: btsConnected when connected (followed
        // by btsDisconnected if mode is nonzero), otherwise btsDisconnected.
        connectionInfoListeners.addElement(listener);
        if (isBTSConnected()) {
            listener.btsConnected();
            if (NodeMessage.mode == 0)
                return;
        }
        listener.btsDisconnected();
    }

    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener listener) {
        if (listener == null)
            return;
        if (connectionInfoListeners.contains(listener))
            connectionInfoListeners.removeElement(listener);
    }

    @Override
    public void disconnect() {
        // Clears the flag and wakes a ConnectTask waiting on this monitor; notify() wakes only one
        // waiter if several tasks are waiting.
        synchronized (this) {
            connected = false;
            notify();
        }
    }

    @Override
    public void reEstablishConnection() {
        // Sends btsConnected again without starting a new ConnectTask.
        notifyConnected();
    }

    @Override
    public final void removeHandShakeListener(HandShakeListener listener) {
        if (!handShakeListeners.contains(listener) || listener == null)
            return;
        else
            handShakeListeners.removeElement(listener);
    }

    public void endSession() {
    }

    @Override
    public boolean sendToBTS(Message message) {
        // Nothing is sent; the message class is logged as an error and true is still returned.
        logger.error(strings[9] + message.getClass());
        return true;
    }

    @Override
    public void setBTSId(int id) {
        btsId = id;
    }

    @Override
    public void setSessionId(int id) {
        sessionId = id;
    }

    @Override
    public void setWriteAccess(boolean flag) {
    }

    public void start() {
        // Creates the logger and both listener vectors before reading the file, since
        // loadSnapshotFile logs through logger.
        logger = Logger.getLogger(getClass());
        connectionInfoListeners = new Vector<ConnectionInfoListener>();
        handShakeListeners = new Vector<HandShakeListener>();
        loadSnapshotFile();
    }

    public void stop() {
    }

    final void notifyConnected() {
        int mode = NodeMessage.mode;
        // Resets the offset state on every connect, overriding the timeOffsetSet value read from
        // the snapshot file.
        timeOffsetSet = false;
        timeOffset = 0L;
        Vector<ConnectionInfoListener> listeners;
        synchronized (this) {
            // Copying under the lock lets listeners register or unregister during callbacks
            // without changing this iteration.
            listeners = new Vector<ConnectionInfoListener>(connectionInfoListeners);
        }
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            listeners.elementAt(i).btsConnected();
            if (mode != 0)
                break;
        }
    }

    final void notifyDisconnected() {
        int mode = NodeMessage.mode;
        Vector<ConnectionInfoListener> listeners;
        synchronized (this) {
            listeners = new Vector<ConnectionInfoListener>(connectionInfoListeners);
        }
        int count = listeners.size();
        if (count == 0)
            return;
        for (int i = 0; i < count; i++) {
            listeners.elementAt(i).btsDisconnected();
            if (mode != 0)
                break;
        }
    }

    // Reads the time difference, the offset flag and the time zone from the snapshot file.
    private void loadSnapshotFile() {
        // The path is the install location, a separator, a directory entry from the table, another
        // separator, and a file name built from two table entries.
        StringBuilder path = new StringBuilder();
        path.append(MasterContext.getInstallLocation().getFile());
        path.append(MasterContext.fileSeparator);
        path.append(strings[8]);
        path.append(MasterContext.fileSeparator);
        path.append(strings[4]);
        path.append(strings[5]);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path.toString()))));
            // The file is read as three lines in order: a long time difference, a boolean offset
            // flag, and a time zone ID.
            timeDiff1900Century = Long.parseLong(reader.readLine());
            // Boolean.valueOf yields false for any text other than "true", ignoring case,
            // including a missing line.
            timeOffsetSet = Boolean.valueOf(reader.readLine()).booleanValue();
            timeZone = TimeZone.getTimeZone(reader.readLine());
        } catch (FileNotFoundException exception) {
            // A missing file is not an error: the time difference becomes 0 and timeOffsetSet
            // keeps its constructor value.
            logger.debug(strings[7]);
            timeDiff1900Century = 0L;
        } catch (NumberFormatException exception) {
            // A bad first line leaves timeDiff1900Century, timeOffsetSet and timeZone unchanged.
            logger.error(strings[3], exception);
        } catch (Exception exception) {
            logger.error(strings[6], exception);
        } finally {
            if (reader != null)
                try {
                    reader.close();
                }
                catch (IOException exception) { }
        }
    }

    @Override
    public void clearPreviousResponse(int scenario) {
    }

    public void setAuthEnableBlockOn() {
    }

    public void setAuthEnableBlockOff() {
    }

    @Override
    public void subscribeNotification(NotificationListener listener) {
    }

    @Override
    public void unsubscribeNotification(NotificationListener listener) {
    }

    @Override
    public Message receiveFromBTS(int scenario) {
        logger.error(strings[1]);
        return null;
    }

    @Override
    public Message receiveFromBTS(int scenario, long timeout) {
        logger.error(strings[2]);
        return null;
    }

    final void startConnectTask() {
        new StartupTask(this).start();
    }

    @Override
    public void addTimeZoneChangeListener(TimeZoneChangeListener listener) {
        // Only one time zone listener is kept; each call replaces the previous one.
        timeZoneChangeListener = listener;
    }

    private Vector<HandShakeListener> handShakeListeners;
    /**
     * Package-visible so ConnectTask can set and clear it; disconnect() writes it under this
     * object's lock.
     */
    boolean connected;
    private int btsId;
    private int sessionId;
    private Vector<ConnectionInfoListener> connectionInfoListeners;
    private long timeOffset;
    private long timeDiff1900Century;
    boolean timeOffsetSet;
    TimeZoneChangeListener timeZoneChangeListener;
    Logger logger;
    TimeZone timeZone;
}
