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
        connected = false;
        btsId = -1;
        sessionId = -1;
        connectionInfoListeners = new Vector();
        timeOffsetSet = true;
    }

    public SnapshotBTSConnectionImpl(TimeZoneChangeListener timezonechangelistener) {
        this();
        timeZoneChangeListener = timezonechangelistener;
    }

    @Override
    public final void addHandShakeListener(HandShakeListener handshakelistener) {
        if (handShakeListeners.contains(handshakelistener) || handshakelistener == null)
            return;
        else
            handShakeListeners.addElement(handshakelistener);
    }

    @Override
    public void addMessageFactory(MessageDecoder messagedecoder) {
    }

    @Override
    public int createScenario() {
        return 0;
    }

    @Override
    public void createScenario(int i) {
    }

    @Override
    public int createScenario(boolean flag) {
        return 0;
    }

    @Override
    public void createScenario(int i, boolean flag) {
    }

    @Override
    public void deleteScenario(int i) {
    }

    @Override
    public void deleteTempFiles(long l) {
        if (l < 1L) {
            FileTransferManager.getInstance().deleteTempFiles(4000L);
            if (NodeMessage.mode == 0)
                return;
        }
        FileTransferManager.getInstance().deleteTempFiles(l);
    }

    @Override
    public void destroy() {
    }

    final void handleHandShake(HandShakeInformation handshakeinformation) {
        int mode = NodeMessage.mode;
        int l = -1;
        int k = -1;
        int i = -1;
        int j = -1;
        int i1 = -1;
        try {
            l = Integer.parseInt(handshakeinformation.getMajorVersion());
            k = Integer.parseInt("");
            i = Integer.parseInt(handshakeinformation.getMinorVersion());
            j = Integer.parseInt("");
        } catch (NumberFormatException numberformatexception) {
            i1 = 1;
        }
        for (int j1 = 0; j1 < handShakeListeners.size(); j1++) {
            HandShakeListener handshakelistener = (HandShakeListener) handShakeListeners.elementAt(j1);
            report: {
                if (!handshakeinformation.isSupported()) {
                    handshakelistener.handShakeFailed(2);
                    if (mode == 0)
                        break report;
                }
                if (i1 == 1) {
                    handshakelistener.handShakeFailed(1);
                    if (mode == 0)
                        break report;
                }
                if (i != j) {
                    // A major version mismatch is reported instead of a minor one
                    if (l != k) {
                        handshakelistener.majorVersionMismatch(l, k);
                        if (mode == 0)
                            break report;
                    }
                    handshakelistener.minorVersionMismatch(i, j);
                    if (mode == 0)
                        break report;
                }
                if (l != k)
                    handshakelistener.majorVersionMismatch(l, k);
            }
            handshakelistener.handShakeCompleted(handshakeinformation.getDetails());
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
    public Scenario getScenario(int i) {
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
    public void interruptScenario(int i) {
    }

    @Override
    public void connect(String s, int i) {
        (new ConnectTask(this)).start();
    }

    @Override
    public void addConnectionInfoListener(ConnectionInfoListener connectioninfolistener) {
        if (connectionInfoListeners.contains(connectioninfolistener) || connectioninfolistener == null)
            return;
        connectionInfoListeners.addElement(connectioninfolistener);
        if (isBTSConnected()) {
            connectioninfolistener.btsConnected();
            if (NodeMessage.mode == 0)
                return;
        }
        connectioninfolistener.btsDisconnected();
    }

    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener connectioninfolistener) {
        if (connectioninfolistener == null)
            return;
        if (connectionInfoListeners.contains(connectioninfolistener))
            connectionInfoListeners.removeElement(connectioninfolistener);
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            connected = false;
            notify();
        }
    }

    @Override
    public void reEstablishConnection() {
        notifyConnected();
    }

    @Override
    public final void removeHandShakeListener(HandShakeListener handshakelistener) {
        if (!handShakeListeners.contains(handshakelistener) || handshakelistener == null)
            return;
        else
            handShakeListeners.removeElement(handshakelistener);
    }

    public void endSession() {
    }

    @Override
    public boolean sendToBTS(Message message) {
        logger.error(strings[9] + message.getClass());
        return true;
    }

    @Override
    public void setBTSId(int i) {
        btsId = i;
    }

    @Override
    public void setSessionId(int i) {
        sessionId = i;
    }

    @Override
    public void setWriteAccess(boolean flag) {
    }

    public void start() {
        logger = Logger.getLogger(getClass());
        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();
        loadSnapshotFile();
    }

    public void stop() {
    }

    final void notifyConnected() {
        int mode = NodeMessage.mode;
        timeOffsetSet = false;
        timeOffset = 0L;
        Vector vector;
        synchronized (this) {
            vector = (Vector) connectionInfoListeners.clone();
        }
        int l = vector.size();
        for (int i = 0; i < l; i++) {
            ((ConnectionInfoListener) vector.elementAt(i)).btsConnected();
            if (mode != 0)
                break;
        }
    }

    final void notifyDisconnected() {
        int mode = NodeMessage.mode;
        Vector vector;
        synchronized (this) {
            vector = (Vector) connectionInfoListeners.clone();
        }
        int l = vector.size();
        if (l == 0)
            return;
        for (int i = 0; i < l; i++) {
            ((ConnectionInfoListener) vector.elementAt(i)).btsDisconnected();
            if (mode != 0)
                break;
        }
    }

    // Reads the time difference, the offset flag and the time zone from the snapshot file.
    private void loadSnapshotFile() {
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder();
        stringbuilder.append(MasterContext.getInstallLocation().getFile());
        stringbuilder.append(MasterContext.fileSeparator);
        stringbuilder.append(strings[8]);
        stringbuilder.append(MasterContext.fileSeparator);
        stringbuilder.append(strings[4]);
        stringbuilder.append(strings[5]);
        String s = stringbuilder.toString();
        BufferedReader bufferedreader = null;
        try {
            bufferedreader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(s))));
            timeDiff1900Century = Long.parseLong(bufferedreader.readLine());
            timeOffsetSet = Boolean.valueOf(bufferedreader.readLine()).booleanValue();
            timeZone = TimeZone.getTimeZone(bufferedreader.readLine());
        } catch (FileNotFoundException filenotfoundexception) {
            logger.debug(strings[7]);
            timeDiff1900Century = 0L;
        } catch (NumberFormatException numberformatexception) {
            logger.error(strings[3], numberformatexception);
        } catch (Exception exception) {
            logger.error(strings[6], exception);
        } finally {
            if (bufferedreader != null)
                try {
                    bufferedreader.close();
                }
                catch (IOException ioexception) { }
        }
    }

    @Override
    public void clearPreviousResponse(int i) {
    }

    public void setAuthEnableBlockOn() {
    }

    public void setAuthEnableBlockOff() {
    }

    @Override
    public void subscribeNotification(NotificationListener notificationlistener) {
    }

    @Override
    public void unsubscribeNotification(NotificationListener notificationlistener) {
    }

    @Override
    public Message receiveFromBTS(int i) {
        logger.error(strings[1]);
        return null;
    }

    @Override
    public Message receiveFromBTS(int i, long l) {
        logger.error(strings[2]);
        return null;
    }

    final void startConnectTask() {
        (new StartupTask(this)).start();
    }

    @Override
    public void addTimeZoneChangeListener(TimeZoneChangeListener timezonechangelistener) {
        timeZoneChangeListener = timezonechangelistener;
    }

    private Vector handShakeListeners;
    boolean connected;
    private int btsId;
    private int sessionId;
    private Vector connectionInfoListeners;
    private long timeOffset;
    private long timeDiff1900Century;
    boolean timeOffsetSet;
    TimeZoneChangeListener timeZoneChangeListener;
    Logger logger;
    TimeZone timeZone;
}
