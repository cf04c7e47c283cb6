package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ zone répétée. Ce runtime ne construit pas de zone répétée : le type est connu des liaisons
 * fichier, qui traitent son modèle à part.
 */
public abstract class WDZoneRepetee extends ChampSaisie
{
	/** Un remplissage de la zone est en cours. */
	boolean enCours = false;
}
