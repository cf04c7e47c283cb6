package fr.pcsoft.wdjava.framework.pourtout;

/**
 * Parcours en cours d'une boucle POUR TOUT, empilé sur le contexte d'exécution.
 */
public interface IWDParcours {

	/**
	 * Frees what the traversal holds once it is no longer needed.
	 */
	void release();
}
