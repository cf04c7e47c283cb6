package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.framework.FrameworkConstants;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

/**
 * Chargement des classes générées par leur nom.
 */
public final class ChargeurClasse {

	private ChargeurClasse() {
	}

	/** Un nom sans paquetage est cherché dans le paquetage du code généré du projet. */
	public static Class chargerClasse(String p_nom) throws ClassNotFoundException {
		WDProjet projet = WDProjet.getInstance();
		// A bare name like "MaClasse" becomes root package, then wdgenName, then "MaClasse". A
		// dotted name, or one given with no project, goes to forName unchanged.
		if (p_nom.indexOf('.') < 0 && projet != null) {
			p_nom = projet.getPackageRacine() + '.' + FrameworkConstants.wdgenName + '.' + p_nom;
		}
		return Class.forName(p_nom);
	}
}
