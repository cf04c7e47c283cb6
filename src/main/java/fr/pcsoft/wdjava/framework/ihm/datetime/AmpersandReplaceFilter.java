/*
 * Turns every ampersand in typed text into the digit 1 before it reaches the field, and returns
 * null input as is.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class AmpersandReplaceFilter implements TextFilter
{
	final InputMask inputMask;
	AmpersandReplaceFilter(final InputMask inputMask) { this.inputMask=inputMask; }
	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		return (null!=valueToFilter)?StringUtils.replace(valueToFilter, "&", "1"):valueToFilter;
	}
}
