package fr.pcsoft.wdjava.framework.projet;

import fr.pcsoft.wdjava.framework.registry.Releasable;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;
import fr.pcsoft.wdjava.framework.thread.ManagedThread;

/**
 * Accès au contexte d'exécution du thread courant et à ses composants (connexion aux données, ...).
 * Les threads lancés par le framework ({@link ManagedThread}) ont leur propre gestionnaire de composants ;
 * les autres threads partagent celui du thread principal.
 */
public final class WDAppelContexte {
	/**
	 * Every thread, managed or not, gets its own WDContexte, created on first access.
	 */
	private static final ThreadLocal<WDContexte>	contextes	= new ThreadLocal<WDContexte>() {
		@Override
		protected WDContexte initialValue() {
			return new WDContexte();
		}
	};
	private static final ServiceRegistry		ctxManagerThreadPrincipal	= new ServiceRegistry();

	private WDAppelContexte() {
	}

	public static WDContexte getContexte() {
		return contextes.get();
	}

	public static ServiceRegistry getCtxManagerThreadPrincipal() {
		return ctxManagerThreadPrincipal;
	}

	private static ServiceRegistry getCtxManager() {
		Thread thread = Thread.currentThread();
		// Only ManagedThread has its own registry. Any other thread, including pool threads,
		// shares the main thread's components.
		return thread instanceof ManagedThread ? ((ManagedThread) thread).getContext() : ctxManagerThreadPrincipal;
	}

	/** Composant enregistré de ce type pour le thread courant, null s'il n'y en a pas. */
	public static <T extends Releasable> T getContexte(Class<T> p_classe) {
		// Never creates. Use getOrCreateContexte when the component must exist.
		return getCtxManager().getComponent(p_classe);
	}

	public static <T extends Releasable> T getOrCreateContexte(Class<T> p_classe) {
		return getCtxManager().getOrCreateComponent(p_classe);
	}
}
