/*
 * Runs a nested modal loop on the current thread's message queue until a message with a chosen id
 * arrives through that thread's own handler, the queue read returns null, or a message without a
 * target is read. Each thread gets one Handler through a ThreadLocal, and a Looper is prepared
 * first on threads other than the main one. counters, shared by all threads, records which ids are
 * being waited for; messages for other waited ids are reposted, and everything else is dispatched
 * as the Looper would. During the wait a window's touch events can be blocked, and the previous
 * setting is restored however the loop ends.
 */
package fr.pcsoft.wdandroid.fileopen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.SparseArray;

import fr.pcsoft.wdjava.framework.exception.ControlError;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.thread.ProcedureRunner;

import java.lang.reflect.Method;

public class MessagePump {

    /**
     * Last id given out by nextMessageId; starting at ID_FIRST_MESSAGE_LOOP makes the first
     * returned id 5501.
     */
    public static int ms_nIdLastMessage = MessagePump.ID_FIRST_MESSAGE_LOOP;

    public final static int ID_MESSAGE_VIDE = 3183;

    public final static int ID_MESSAGE_OUVERTURE_FENETRE = 5182;

    public static final int ID_FIRST_MESSAGE_LOOP = 5500;

    public final static ThreadLocal ms_handler = new ThreadLocal();

    /**
     * Four message strings for the error reports below, built once at class load by passing each
     * literal through stringToChars and then decodeChars.
     */
    private static final String[] lookupStrings = new String[] { decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")) };

    // XOR-decodes the buffer in place with a five-value rotating key.
    private static String decodeChars(char[] buffer) {
        int length = buffer.length;
        for (int i = 0; length > i; i++) {
            // Positions where i % 5 is 4 match no case and keep this starting key.
            int bitParempattern = 18;

            switch (i % 5) {
                case 0:
                    bitParempattern = 45;
                    break;
                case 1:
                    bitParempattern = 99;
                    break;
                case 2:
                    bitParempattern = 91;
                    break;
                case 3:
                    bitParempattern = 121;
                    break;
            }

            buffer[i] = (char) (buffer[i] ^ bitParempattern);
        }

        // Interning returns the pooled instance, so equal results share one String.
        return new String(buffer).intern();
    }

    // Single-character strings get an extra XOR on their first character.
    private static char[] stringToChars(String param_string) {
        char[] convertedString = param_string.toCharArray();
        // Only strings of exactly one character take this extra step.
        if (convertedString.length < 2 && convertedString.length > 0) {
            convertedString[0] = (char) (convertedString[0] ^ 18);
        }
        return convertedString;
    }

    public final static synchronized Handler getHandler() {
        // Synchronized so two callers cannot both see null and each create a handler.
        Handler tempHandler = (Handler) ms_handler.get();
        if (tempHandler == null) {
            // new Handler() binds to the calling thread's Looper and throws if there is none, so
            // one is prepared first.
            prepareLooper();
            tempHandler = new Handler();
            ms_handler.set(tempHandler);
        }
        return tempHandler;
    }

    @SuppressWarnings("rawtypes")
    private static final SparseArray counters = new SparseArray();

    @SuppressWarnings("unchecked")
    public static void pumpModal(long time, int nIdAttenteMessage, boolean bBloquerTouchEvent, WDComposantFenetre refFenetreBloquante) {

        boolean bAncienBloqueTouchEvent = false;
        // Falls back to the window currently in use and saves its old touch-blocking flag, which
        // the finally block restores.
        if (bBloquerTouchEvent) {
            if (refFenetreBloquante == null) {
                refFenetreBloquante = WDAppelContexte.getContexte().getFenetreEnCours();
            }
            if (refFenetreBloquante != null) {
                bAncienBloqueTouchEvent = refFenetreBloquante.isBloqueTouchEvent();
                refFenetreBloquante.setBloqueTouchEvent(true);
            }
        }
        try {
            // A nested wait on an id that is already registered adds to its counter; a first wait
            // registers it with a count of 1.
            final RefCounter counter = (RefCounter)counters.get(nIdAttenteMessage);
            if (counter != null) {
                counter.acquire();
            } else {
                counters.put(nIdAttenteMessage, new RefCounter(1));
            }
            Message msg;



            final Handler handler = getHandler();
            final MessageQueue queue = Looper.myQueue();
            Method next = getNextMethod();
            if (next != null) {
                next.setAccessible(true);
            } else {
                WDErreurManager
                        .throwError(WDMSG.formatDefaultMessage(lookupStrings[2]));
            }
            // Zero means wait with no timeout; a negative time counts as its absolute value, so
            // -3000 and 3000 both schedule after 3000 ms.
            if (time != 0) {
                handler.postDelayed(new TimeoutRunnable(handler, nIdAttenteMessage),
                        Math.abs(time));
            }
            do {
                msg = null;
                try {
                    // Blocks until the queue hands over a message; an exception is reported and
                    // leaves msg null, which ends the wait at the final else.
                    msg = (Message) next.invoke(queue, (Object[]) null);
                } catch (final Exception e) {
                    WDErreurManager.reportErrorWithStack(e.getMessage(), e.getStackTrace());
                }
                if (msg != null) {
                    int nIndex = -1;
                    // nIndex is only assigned when the target is this thread's handler, so a
                    // message with no target keeps -1 and returns at once.
                    if (msg.getTarget() == null
                            || (msg.getTarget() == handler && (nIndex = counters
                            .indexOfKey(msg.what)) >= 0)) {
                        if (nIndex < 0) {
                            return;
                        }
                        // On a match the entry is removed when its count is 1 or less; otherwise
                        // it stays registered so an outer wait on the same id can still match.
                        if (msg.what == nIdAttenteMessage) {
                            final RefCounter compteur = (RefCounter) counters
                                    .get(msg.what);
                            if (compteur != null && compteur.getCount() > 1) {
                                compteur.increment();
                            } else {
                                counters.remove(msg.what);
                            }
                            return;
                        }
                        // A message for another waited id is copied to the back of the queue so an
                        // outer pumpModal call waiting on it can pick it up after this one
                        // returns.
                        handler.sendMessage(Message.obtain(msg));
                        msg = null;
                    } else {
                        try {
                            // Other messages are dispatched as the Looper would; a
                            // StackOverflowError or ControlError is logged and the loop goes on to
                            // the next message.
                            msg.getTarget().dispatchMessage(msg);
                        } catch (final StackOverflowError e) {
                            DebugLog
                                    .reportException(lookupStrings[1], null );
                        } catch (final ControlError s) {
                            DebugLog
                                    .reportException(lookupStrings[0], null );
                        }
                        // Pas de recycle() : un message lu dans la file est encore "en cours d'utilisation"
                        msg = null;
                    }
                } else {
                    return;
                }
            } while (true);
        } finally {
            if (bBloquerTouchEvent && refFenetreBloquante != null) {
                refFenetreBloquante.setBloqueTouchEvent(bAncienBloqueTouchEvent);
            }
        }
    }

    /**
     * Lecture bloquante du message suivant de la file (non publique) : la seule méthode de MessageQueue
     * sans paramètre qui renvoie un Message, hors copies d'instrumentation (nom avec '$').
     */
    private static Method getNextMethod() {
        // Returns the first match in the order getDeclaredMethods lists them, or null, which
        // pumpModal reports as an error.
        for (Method m : MessageQueue.class.getDeclaredMethods()) {
            if (m.getReturnType() == Message.class && m.getParameterTypes().length == 0 && m.getName().indexOf('$') < 0) {
                return m;
            }
        }
        return null;
    }

    public final static void prepareLooper() {
        // The main thread already has a Looper; any other thread gets one the first time it needs
        // a handler.
        if (!ProcedureRunner.isMainThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    public static final int nextMessageId() {
        // After Integer.MAX_VALUE the sequence restarts at ID_FIRST_MESSAGE_LOOP itself, so the id
        // after MAX_VALUE is 5500, not 5501.
        if (ms_nIdLastMessage == Integer.MAX_VALUE) {
            ms_nIdLastMessage = ID_FIRST_MESSAGE_LOOP;
        } else {
            ms_nIdLastMessage++;
        }
        return ms_nIdLastMessage;
    }

}
