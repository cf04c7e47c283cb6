/*
 * Runs typed text through StringUtils.normalize and then uppercases it, so the field holds
 * normalized capitals; null skips both steps and is returned as is.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class NormalizedUpperCaseFilter implements TextFilter
{
	final InputMask inputMask;
	NormalizedUpperCaseFilter(final InputMask inputMask) { this.inputMask=inputMask; }
	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		return (null!=valueToFilter)?StringUtils.normalize(valueToFilter).toUpperCase():valueToFilter;
	}
}
