/*
 * Uppercases typed text. For a single digit or space, it inserts a space when that character
 * completes a four-character group, counted without spaces, up to 42 unspaced characters. It then
 * writes the caret position to InputMask.state.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class GroupSpacingFilter implements TextFilter
{
	final InputMask inputMask;
	GroupSpacingFilter(final InputMask inputMask) { this.inputMask=inputMask; }
	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		String result=valueToFilter.toUpperCase();
		if (result.length()!=1) return result;

		final char c=result.charAt(0);
		if ((Character.isDigit(c)) || (c==' '))
		{
			final String texte=field.getTexteAffiche();
			final String texteMasque=StringUtils.replace(texte," ","");
			// Example: 7 unspaced characters gives 7%4=3, so the typed character completes a group
			// and a space follows it.
			final int len=texteMasque.length() % 4;
			// insert a space after every group of four characters
			if ((3==len) && (texteMasque.length()<42))
			{
				result+=" ";
				InputMask.state[0]=InputMask.state[1]=texte.length()+result.length();
			}
		}
		return result;
	}
}
