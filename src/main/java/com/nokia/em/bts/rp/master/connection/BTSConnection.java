/*
 * Contract for a link to one BTS: connect by host and port, disconnect or re-establish, register
 * listeners for hand shake, connection state, time zone and notifications, and send and receive
 * messages. Requests are grouped in scenarios addressed by an int, which getScenario,
 * interruptScenario, clearPreviousResponse, deleteScenario and receiveFromBTS all take. It also
 * carries the session and BTS ids, write access, time offset data and the file transfer catalog.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.Catalog;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * Connection to a BTS.
 */
public interface BTSConnection {

    void addHandShakeListener(HandShakeListener listener);

    void removeHandShakeListener(HandShakeListener listener);

    void addConnectionInfoListener(ConnectionInfoListener listener);

    void removeConnectionInfoListener(ConnectionInfoListener listener);

    void addMessageFactory(MessageDecoder decoder);

    void addTimeZoneChangeListener(TimeZoneChangeListener listener);

    int createScenario();

    void createScenario(int scenario);

    int createScenario(boolean flag);

    void createScenario(int scenario, boolean flag);

    void deleteScenario(int scenario);

    Scenario getScenario(int scenario);

    void interruptScenario(int scenario);

    void clearPreviousResponse(int scenario);

    void deleteTempFiles(long age);

    int getBTSId();

    void setBTSId(int id);

    int getSessionId();

    void setSessionId(int id);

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

    void connect(String host, int port);

    void disconnect();

    void reEstablishConnection();

    boolean sendToBTS(Message message);

    Message receiveFromBTS(int scenario);

    Message receiveFromBTS(int scenario, long timeout);

    void subscribeNotification(NotificationListener listener);

    void unsubscribeNotification(NotificationListener listener);
}
