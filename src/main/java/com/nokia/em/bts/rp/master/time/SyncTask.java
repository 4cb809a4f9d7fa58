/*
 * Waits off the caller's thread until the owning TimeKeeper has both its offset and zone set, or
 * has been cancelled, and then tells a listener which outcome happened. doInBackground waits on
 * the owner's lock, and TimeKeeper calls notifyAll on that same lock whenever its state changes.
 * done re-checks readiness to choose between the success and failure callbacks.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class SyncTask extends AsyncTask {
    private static final String[] MESSAGES = {
        decode(""), decode("")
    };

    private final SyncListener listener;
    private final  TimeKeeper owner;
    SyncTask(TimeKeeper owner, SyncListener listener){
        this.owner = owner;
        this.listener = listener;
    }

    /** Restores an entry of the string table by XOR with a five-value key. */
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++){
            int key;
            switch (index % 5){
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected Object doInBackground() throws Exception{
        synchronized(owner.lock){
            owner.logger.debug(MESSAGES[0]);
            try {
                // The loop re-checks after every wake-up, so a notification that leaves the owner
                // neither ready nor cancelled puts the task back to waiting. A cancelled flag set
                // by stop or resetZone ends the wait without readiness.
                while(!(owner.isReady()|| owner.cancelled)) {
                    owner.lock.wait();
                }
            } catch (Exception e) {
                throw e;
            }
            owner.logger.debug(MESSAGES[1] + owner.timeZone.getID() + " " + owner.offsetMillis);
            return true;
        }
    }
    @Override
    protected void done(){
        // Readiness is read again here, not taken from the background result, so a stop that lands
        // after the wait ended still reports failure.
        if (owner.isReady()){
            listener.onSynchronized();
        }else{
            listener.onSyncFailed();
        }
    }
}
