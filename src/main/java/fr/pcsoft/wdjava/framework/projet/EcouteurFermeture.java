package fr.pcsoft.wdjava.framework.projet;

/**
 * Auditeur prévenu de la fermeture du projet (voir {@link WDProjet#ajouterEcouteurFermeture}).
 */
public interface EcouteurFermeture {

	/**
	 * Called at most once per registration; terminerApplication unregisters every listener before
	 * calling them.
	 */
	void onFermetureProjet();
}
