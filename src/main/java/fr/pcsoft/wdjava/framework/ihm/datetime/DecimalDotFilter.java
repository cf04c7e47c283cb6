/*
 * Appends a dot when a digit is typed at the end of the text right after another digit, with no
 * selection active. The text must stay under 14 characters. The shared caret position is then
 * moved past the dot.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class DecimalDotFilter implements TextFilter
{

	final InputMask inputMask;
	DecimalDotFilter(final InputMask inputMask) { this.inputMask=inputMask; }

	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		String result=valueToFilter;

		if (result.length()!=1) return result;

		final String texte=field.getTexteAffiche();

		// digit typed after a digit at the end of the text: append a dot
		if ((field.getDebutSelection()==field.getFinSelection()) && (curseurPosition>=1) && (curseurPosition==texte.length()) && (Character.isDigit(texte.charAt(curseurPosition -1)) && (Character.isDigit(result.charAt(0)))))
		{
			// Example: with 12 characters shown the dot is added, since 12+1<14; with 13 it is
			// not.
			if (texte.length()+1 < 14)
			{
				result+=".";
				InputMask.state[0]=InputMask.state[1]=field.getDebutSelection()+2;
			}
		}

		return result;
	}
}
