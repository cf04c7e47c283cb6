/*
 * Runs work started by execute() and blocks the caller in waitFor until finish() is called or the
 * timeout ends. The constructor records whether the task was created on the main thread, and that
 * choice drives both sides. Off the main thread, waitFor waits on a private lock that finish
 * notifies. On the main thread, waitFor runs a modal message pump, optionally with an hourglass,
 * until finish posts the task's message id. After the wait, an error stored by setError is
 * rethrown, and an unfinished task raises an exception only if OPTION_EXCEPTION_TIMEOUT is set.
 */
package fr.pcsoft.wdjava.framework.codepage;

import android.os.Message;

import fr.pcsoft.wdandroid.fileopen.MessagePump;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteStateTracker;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.thread.ProcedureRunner;

public abstract class AsyncTask
{
	/**
	 * Bit flags for the options argument of waitFor, combinable with |; for example 3 sets both.
	 */
	public static final int OPTION_AFFICHE_SABLIER = 1;
	public static final int OPTION_EXCEPTION_TIMEOUT = 2;

	private final boolean mainThread;
	private final Object lock;
	private int messageId;
	private boolean done;
	private Exception error;
	private Object result;
	private static final String message = decode(decodeChars(""));

	private static String decode(char[] c)
	{
		char mask = 0;
		for(int i=0, l=c.length;l>i;i++)
		{
			switch(i%5)
			{
				case 0:mask = 't';break;
				case 1:mask = 'L';break;
				case 2:mask = '9';break;
				case 3:mask = '\'';break;
				case 4:mask = 'a';break;
			}
			c[i]^=mask;
		}
		return new String(c).intern();
	}
	private static char[] decodeChars(String st)
	{
		char[] cs = st.toCharArray();
		if(cs.length<2 && cs.length > 0)
		{
			cs[0] = (char)( (int)cs[0] ^ 0x61);
		}
		return cs;			
	}	
	public AsyncTask()
	{
		mainThread = ProcedureRunner.isMainThread();
		// A lock object exists only off the main thread, because the main thread waits through the
		// message pump instead.
		lock = mainThread ? null : new Object();
		messageId = -1;
		done = false;
		error = null;
		result = null;
	}

	protected abstract void execute();

	protected void setError(Exception e) {
		error = e;
	}

	public final Object getResult() {		
		return result;
	}

	public final void setResult(Object obj) {
		result = obj;
	}
	
	/**
	 * Does nothing if the task is already done; otherwise it wakes whichever kind of wait waitFor
	 * started.
	 */
	public void finish() {
		if (!isFinished())
		{
			boolean finished = false;
			if (!mainThread)
			{
				synchronized (lock) {						
					done = true;
					lock.notifyAll();						
					finished = true;
				}				
			}
			else
			{
				// Posting messageId ends the modal pump in waitFor, so waitFor must have allocated
				// the id before this runs.
				Message.obtain(MessagePump.getHandler(), messageId).sendToTarget();				
				finished = true;
			}			
			if (finished) {
				done = true;
			}
		}		
	}		
	public boolean isFinished() {
		return done;
	}

	public final void waitFor(int options, String messageAttente, int timeout) throws Exception {		
		
		// A negative timeout becomes 0, which both Object.wait and the pump call receive as the
		// wait length.
		if (timeout < 0) timeout = 0;
		// The id is allocated before execute(), because execute may call finish() straight away
		// and the posted message must carry this id.
		if (mainThread) messageId = MessagePump.nextMessageId();
					
		execute();

		boolean afficherSacleier  = (options & OPTION_AFFICHE_SABLIER) == OPTION_AFFICHE_SABLIER;
		if (!mainThread)
		{
			try								
			{
				// On est dans un Thread différent du Thread principal
				synchronized (lock){
					// Checking done under the lock skips the wait when finish already ran, so the
					// notify cannot be missed.
					if (!done) lock.wait(timeout);
				}						
			}			
			catch (InterruptedException e) { }						
		} 
		else
		{
			// Thread principal : attente via une pompe de messages modale
												
			if (afficherSacleier)
			{
				// An empty wait message falls back to the project's next title, and a null title
				// becomes an empty string.
				String sMessageAttente = messageAttente.equals("") ? WDProjet.getInstance().getTitreSuivant() : messageAttente;				
				if (sMessageAttente == null) sMessageAttente = "";
				ActiviteStateTracker.getInstance().showHourglass(sMessageAttente, false);
			}
			MessagePump.pumpModal(timeout, messageId, true, null);
			if (afficherSacleier) ActiviteStateTracker.getInstance().hideHourglass();					
		}
		// A stored error takes precedence over the timeout check.
		if (error != null) throw error;
		if (!done) {
			if ((options & OPTION_EXCEPTION_TIMEOUT) == OPTION_EXCEPTION_TIMEOUT)
			{
				throw new WDException(WDMSG.formatDefaultMessage(message));
			}
		}	
	}
}
