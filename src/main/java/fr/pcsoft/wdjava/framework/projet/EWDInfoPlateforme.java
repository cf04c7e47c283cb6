package fr.pcsoft.wdjava.framework.projet;

/**
 * Informations sur la plateforme de référence du projet (voir {@link WDProjet#getInfoPlateforme}).
 */
public enum EWDInfoPlateforme {
	/**
	 * Each value is answered by the generated project class through getInfoPlateforme.
	 */
	LARGEUR_ECRAN,
	HAUTEUR_ECRAN,
	DPI_ECRAN,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_BAS
}
