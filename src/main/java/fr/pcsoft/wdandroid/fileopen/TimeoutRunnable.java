package fr.pcsoft.wdandroid.fileopen;

import android.os.Handler;
import android.os.Message;

/** Fin du délai d'attente : envoie le message attendu, ce qui termine l'attente de {@link MessagePump#pumpModal}. */
final class TimeoutRunnable implements Runnable {

    private final Handler handler;
    private final int idMessage;

    TimeoutRunnable(Handler pHandler, int pIdMessage) {
        handler = pHandler;
        idMessage = pIdMessage;
    }

    @Override
    public void run() {
        // Message.obtain takes a message from the shared pool, and sendToTarget delivers it on the
        // handler's thread, not the caller's.
        Message.obtain(handler, idMessage).sendToTarget();
    }

}
