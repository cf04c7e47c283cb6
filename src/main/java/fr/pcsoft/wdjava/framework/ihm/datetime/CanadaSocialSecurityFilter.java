/*
 * Inserts a space into a Canadian social insurance number as it is typed. Only a single typed
 * digit is changed: when the displayed text already holds two or five digits, not counting spaces,
 * the digit gets a trailing space. Anything else, such as a paste or a letter, passes through
 * unchanged.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/** Numéro d'assurance sociale canadien (123 456 789) : espace ajouté après chaque tranche de 3 chiffres. */
class CanadaSocialSecurityFilter implements TextFilter {
	final InputMask masque;

	CanadaSocialSecurityFilter(InputMask pMasque) {
		masque = pMasque;
	}

	@Override
	public String filter(String pTextItm, int pPos, DisplayField pChamp) {
		String result = pTextItm;
		if (result.length() != 1 || !Character.isDigit(result.charAt(0))) return result;
		final String texte = pChamp.getTexteAffiche();
		final int chiffres = StringUtils.replace(texte, " ", "").length();
		// With "123 45" displayed there are five digits, so typing 6 returns "6 " and both state
		// slots become 6 + 2 = 8.
		if (chiffres == 2 || chiffres == 5) {
			result += " ";
			InputMask.state[0] = InputMask.state[1] = texte.length() + result.length();
		}
		return result;
	}
}
