package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/** Première lettre de chaque mot en majuscule, les suivantes en minuscules. */
class CapitalizeFilter implements TextFilter {
	final InputMask masque;

	CapitalizeFilter(InputMask pMasque) {
		masque = pMasque;
	}

	@Override
	public String filter(String pTextItm, int pPos, DisplayField pChamp) {
		final String texte = pChamp.getTexteAffiche();
		// Caractère qui précède la saisie dans le champ
		char precedent = (pPos > 0 && pPos <= texte.length()) ? texte.charAt(pPos - 1) : ' ';
		final StringBuilder buffer = new StringBuilder(pTextItm.length());
		for (int i = 0; i < pTextItm.length(); i++) {
			final char c = pTextItm.charAt(i);
			// Case follows whether the previous character is a letter: "jean-paul" gives
			// "Jean-Paul", and "mcDONALD" gives "Mcdonald".
			buffer.append(Character.isLetter(precedent) ? Character.toLowerCase(c) : Character.toUpperCase(c));
			precedent = c;
		}
		return buffer.toString();
	}
}
