/*
 * Stand-in for the host program's part: starts the plug-in's snapshot connection service,
 * connects, prints what it is told, disconnects and stops the service.
 * Usage: HostExample host port
 */
package com.nokia.em.poseidon.host;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.nokia.em.bts.rp.master.MasterControl;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.MessageParser;
import com.nokia.em.bts.rp.master.time.TimeKeeper;

public final class HostExample {

    private HostExample() {
    }

    public static void main(String[] args) throws InterruptedException {
        MasterControl.setRunning(true);
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(new TimeKeeper());
        connection.start();
        connection.addMessageFactory(new MessageParser());
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch disconnected = new CountDownLatch(1);
        connection.addConnectionInfoListener(new ConnectionInfoListener() {
            public void btsConnected() {
                System.out.println("btsConnected");
                connected.countDown();
            }

            public void btsDisconnected() {
                System.out.println("btsDisconnected");
                if (connected.getCount() == 0)
                    disconnected.countDown();
            }
        });
        connection.addHandShakeListener(new HandShakeListener() {
            public void handShakeFailed(int reason) {
                System.out.println("handShakeFailed " + reason);
            }

            public void majorVersionMismatch(int version, int expected) {
                System.out.println("majorVersionMismatch " + version + " " + expected);
            }

            public void minorVersionMismatch(int version, int expected) {
                System.out.println("minorVersionMismatch " + version + " " + expected);
            }

            public void handShakeCompleted(String details) {
                System.out.println("handShakeCompleted \"" + details + "\"");
            }
        });
        connection.connect(args[0], Integer.parseInt(args[1]));
        connected.await(10, TimeUnit.SECONDS);
        System.out.println("connected: " + connection.isBTSConnected());
        connection.disconnect();
        disconnected.await(10, TimeUnit.SECONDS);
        System.out.println("connected: " + connection.isBTSConnected());
        connection.stop();
        connection.destroy();
        System.exit(0);
    }
}
