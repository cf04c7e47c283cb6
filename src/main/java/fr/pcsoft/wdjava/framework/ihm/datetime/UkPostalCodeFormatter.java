package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/** Code postal britannique : un espace avant les trois derniers caractères (SW1A 1AA). */
class UkPostalCodeFormatter implements TextFilter {
	final InputMask masque;

	UkPostalCodeFormatter(InputMask pMasque) {
		masque = pMasque;
	}

	@Override
	public String filter(String pTextItm, int pPos, DisplayField pChamp) {
		// sw1a1aa gives SW1A 1AA; text under four characters is left unsplit.
		return pTextItm.replaceAll("[^\\p{L}\\p{Nd}]", "").toUpperCase().replaceFirst("(.)(.{3})$", "$1 $2");
	}
}
