package fr.pcsoft.wdjava.framework.ihm.utils;

import java.lang.reflect.InvocationTargetException;

import fr.pcsoft.wdjava.framework.thread.ProcedureRunner;

/** Classe utilitaire permettant de poster un runnable sur le thread de l'UI.
 */
public class UIThreadDispatcher {
	/** Exécute directement le runnable sur le thread courant.
	 * 
	 * @param parRunnable		Le runnable à exécuter.
	 */
	public static void runSynchronously( Runnable parRunnable ) {
		parRunnable.run();
	}

	public final static boolean	isUiLocked() {
		return(false);
	}

	public final static boolean	isUiLockedFor(final int parDuration) {
		return(false);
	}
	
	public static void postToUiThread( Runnable parRunnable ) {
		ProcedureRunner.getMainHandler().post(parRunnable);
	}

	public static boolean isUiThreadBusy() {
		return false;
	}

}
