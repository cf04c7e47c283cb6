package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/**
 * Mise en forme d'une valeur complète : garde les lettres et chiffres (en majuscules) et les regroupe en
 * tranches séparées ; au-delà des tranches données, la dernière taille se répète.
 */
class SegmentFormatter implements TextFilter {
	final InputMask masque;
	private final String separateur;
	private final int[] tranches;

	SegmentFormatter(InputMask pMasque, String pSeparateur, int... pTranches) {
		masque = pMasque;
		separateur = pSeparateur;
		tranches = pTranches;
	}

	@Override
	public String filter(String pTextItm, int pPos, DisplayField pChamp) {
		// Separators already in the text are dropped, so formatting a formatted value gives the
		// same result.
		final String texte = pTextItm.replaceAll("[^\\p{L}\\p{Nd}]", "").toUpperCase();
		final StringBuilder buffer = new StringBuilder(texte.length() + tranches.length);
		// n counts characters in the current group; at each boundary a separator goes in and the
		// next size applies, the last repeating. Sizes 3, 2, 4: 123456789 gives 123-45-6789.
		for (int i = 0, tranche = 0, n = 0; i < texte.length(); i++, n++) {
			if (n == tranches[tranche]) {
				buffer.append(separateur);
				n = 0;
				tranche = Math.min(tranche + 1, tranches.length - 1);
			}
			buffer.append(texte.charAt(i));
		}
		return buffer.toString();
	}
}
