/*
 * When seven characters are shown and a digit is typed, appends the check digit that
 * StringUtils.checkDigit returns for all eight characters, then selects it through
 * InputMask.state.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class SevenDigitSuffixFilter implements TextFilter
{
	final InputMask inputMask;
	SevenDigitSuffixFilter(final InputMask inputMask) { this.inputMask=inputMask; }
	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		String result=valueToFilter;
		if (result.length()!=1) return result;
		final char c=result.charAt(0);
		// Non-digits and multi-character input return before the field text is read.
		if (!Character.isDigit(c)) return result;

		final String texte=field.getTexteAffiche();
		// eighth digit typed: append the computed check digit
		if ((texte.length()==7) && (c>'/') && (c<':'))
		{
			result+=StringUtils.checkDigit(texte+result);
			// Positions 8 and 9 bracket the appended check digit, the ninth character.
			InputMask.state[0]=8;
			InputMask.state[1]=9;
		}
		return result;
	}
}
