/*
 * When a dialog closes, sends a message whose id is read from the array's first slot at that
 * moment to the MessagePump handler of the thread running onDismiss.
 */
package fr.pcsoft.wdandroid.fileopen;

import android.content.DialogInterface;
import android.os.Message;

public final class DismissMessageListener implements DialogInterface.OnDismissListener {

    final int[] idMessage;

    public DismissMessageListener(int[] pIdMessage) {
        idMessage = pIdMessage;
    }

    @Override
    public void onDismiss(final DialogInterface pDialog) {
        Message.obtain(MessagePump.getHandler(), idMessage[0]).sendToTarget();
    }

}
