/*
 * Runs on its own background task for the ConnectTask that created it, calling the connection's
 * startup task, handshake reporting and connected notification in that order.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class HandShakeTask extends AsyncTask {

    HandShakeTask(ConnectTask connectTask, HandShakeInformation handShakeInformation) {
        this.connectTask = connectTask;
        this.handShakeInformation = handShakeInformation;
    }

    @Override
    protected Object doInBackground() {
        connectTask.connection.startConnectTask();
        connectTask.connection.handleHandShake(handShakeInformation);
        connectTask.connection.notifyConnected();
        return null;
    }

    final ConnectTask connectTask;
    final HandShakeInformation handShakeInformation;
}
