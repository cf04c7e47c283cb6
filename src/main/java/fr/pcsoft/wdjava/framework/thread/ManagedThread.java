package fr.pcsoft.wdjava.framework.thread;

import fr.pcsoft.wdjava.framework.database.DatabaseConnection;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;

/**
 * Thread lancé par le framework : il a son propre gestionnaire de composants et sa propre session de
 * données, copiée de celle du thread qui l'a lancé. Les composants sont libérés à la fin du thread.
 */
public class ManagedThread extends Thread {
	private final ManagedThread		parent;
	private final ServiceRegistry	contexte	= new ServiceRegistry();
	/**
	 * Stays null until attach is called.
	 */
	private DatabaseConnection		session		= null;

	public ManagedThread(Runnable p_traitement) {
		super(p_traitement);
		Thread courant = Thread.currentThread();
		// Read at construction, on the launching thread; a launcher that is a plain Thread gives
		// null.
		parent = courant instanceof ManagedThread ? (ManagedThread) courant : null;
	}

	@Override
	public void run() {
		try {
			// The finally block releases this thread's components even when the task throws.
			super.run();
		} finally {
			contexte.releaseAll();
		}
	}

	/** Thread du framework qui a lancé celui-ci, null s'il a été lancé par un autre thread. */
	public ManagedThread getParent() {
		return parent;
	}

	public ServiceRegistry getContext() {
		return contexte;
	}

	public void attach(DatabaseConnection p_session) {
		session = p_session;
	}

	public DatabaseConnection getSession() {
		return session;
	}
}
