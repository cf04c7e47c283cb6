package fr.pcsoft.wdjava.framework.projet;

/**
 * Collection de procédures globales : chaque procédure encadre son code par
 * {@link #initExecProcGlobale(String)} et {@link #finExecProcGlobale()}.
 */
public class WDCollProcAndroid extends WDCollProc {

	/**
	 * Must be paired with finExecProcGlobale on the same thread, since each works on that thread's
	 * context.
	 */
	public static void initExecProcGlobale(String p_nomProc) {
		WDAppelContexte.getContexte().initPCodeExecProcGlobale(p_nomProc);
	}

	public static void finExecProcGlobale() {
		WDAppelContexte.getContexte().finPCode();
	}
}
