package fr.pcsoft.wdjava.framework.ihm;

/**
 * Gère les ruptures d'une zone répétée et le sens (enroulé ou déroulé) de leurs lignes.
 */
class RuptureManager {
	final WDZoneRepetee container;
	/**
	 * Starts unrolled. It is a single flag for the whole zone, not one per rupture.
	 */
	boolean enroule = false;

	RuptureManager(WDZoneRepetee pContainer) {
		container = pContainer;
	}
}
