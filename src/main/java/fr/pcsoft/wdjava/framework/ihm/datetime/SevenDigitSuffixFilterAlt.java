/*
 * Completes eight-digit codes. When seven characters are shown and a digit is typed, it appends
 * the check digit StringUtils.checkDigit computes over all eight characters; any other input
 * passes through unchanged.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class SevenDigitSuffixFilterAlt implements TextFilter
{
	final InputMask inputMask;
	SevenDigitSuffixFilterAlt(final InputMask inputMask) { this.inputMask=inputMask; }

	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		String valeurRetour=valueToFilter;
		if (valeurRetour.length()!=1) return valeurRetour;
		
		final char c=valeurRetour.charAt(0);
		if (!Character.isDigit(c)) return valeurRetour;
		
		final String texte=field.getTexteAffiche();
		// eighth digit typed: append the computed check digit
		if ((texte.length()==7) && (c>'/') && (c<':'))
		{
			valeurRetour+=StringUtils.checkDigit(texte + valeurRetour);
			// Positions 8 and 9 bracket the appended check digit, so it ends up selected after
			// insertion.
			InputMask.state[0]=8;
			InputMask.state[1]=9;
		}
		
		return valeurRetour;
	}
}
