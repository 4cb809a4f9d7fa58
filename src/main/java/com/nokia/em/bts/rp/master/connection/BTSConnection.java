package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.Catalog;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * Connection to a BTS.
 */
public interface BTSConnection {

    void addHandShakeListener(HandShakeListener handshakelistener);

    void removeHandShakeListener(HandShakeListener handshakelistener);

    void addConnectionInfoListener(ConnectionInfoListener connectioninfolistener);

    void removeConnectionInfoListener(ConnectionInfoListener connectioninfolistener);

    void addMessageFactory(MessageDecoder messagedecoder);

    void addTimeZoneChangeListener(TimeZoneChangeListener timezonechangelistener);

    int createScenario();

    void createScenario(int i);

    int createScenario(boolean flag);

    void createScenario(int i, boolean flag);

    void deleteScenario(int i);

    Scenario getScenario(int i);

    void interruptScenario(int i);

    void clearPreviousResponse(int i);

    void deleteTempFiles(long l);

    int getBTSId();

    void setBTSId(int i);

    int getSessionId();

    void setSessionId(int i);

    Catalog getFileTransferFactory();

    String getLocalIPAddress();

    long getTimeDiff1900Century();

    long getTimeOffset();

    boolean isTimeOffsetSet();

    boolean hasWriteAccess();

    void setWriteAccess(boolean flag);

    boolean isBTSConnected();

    boolean isNtpTimeExpected();

    boolean isSecureConnection();

    void connect(String s, int i);

    void disconnect();

    void reEstablishConnection();

    boolean sendToBTS(Message message);

    Message receiveFromBTS(int i);

    Message receiveFromBTS(int i, long l);

    void subscribeNotification(NotificationListener notificationlistener);

    void unsubscribeNotification(NotificationListener notificationlistener);
}
