package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.framework.FrameworkConstants;

/**
 * Noms des procédures et méthodes tels qu'ils sont affichés (pile d'appels, messages).
 */
public final class OutilsNomPOO {

	private OutilsNomPOO() {
	}

	/** Retire le préfixe des méthodes générées et remet la majuscule initiale ; null donne "". */
	public static String formaterNom(String p_nom) {
		if (p_nom == null) {
			return "";
		}
		// The length check keeps a name equal to the prefix unchanged, and avoids charAt(0) on an
		// empty rest. Prefix plus "ouvrir" gives "Ouvrir".
		if (p_nom.startsWith(FrameworkConstants.fwdPrefix) && p_nom.length() > FrameworkConstants.fwdPrefix.length()) {
			String nom = p_nom.substring(FrameworkConstants.fwdPrefix.length());
			return Character.toUpperCase(nom.charAt(0)) + nom.substring(1);
		}
		return p_nom;
	}
}
