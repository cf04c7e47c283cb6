package fr.pcsoft.wdjava.framework.ihm;

/**
 * Visiteur des composants d'un conteneur lors de la restauration de leurs valeurs.
 */
interface ComposantVisiteur {
	/**
	 * Called for each plain component whose value is restored.
	 */
	void restoreValue(Composant p_composant);

	void ignoreEvent(ScreenFileBridge p_screenFileBridge);
}
