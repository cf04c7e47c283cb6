package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/** Code postal portugais : tiret entre les 4 et 3 premiers chiffres, la localité qui suit est gardée. */
class PortugalPostalCodeFormatter implements TextFilter {
	final InputMask masque;

	PortugalPostalCodeFormatter(InputMask pMasque) {
		masque = pMasque;
	}

	@Override
	public String filter(String pTextItm, int pPos, DisplayField pChamp) {
		// Only seven leading digits are split: 1234567 gives 1234-567. Text already holding the
		// hyphen no longer matches and stays as is.
		return pTextItm.toUpperCase().replaceFirst("^(\\d{4})(\\d{3})", "$1-$2");
	}
}
