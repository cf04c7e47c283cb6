/*
 * Lowercases typed or pasted text and returns null unchanged; the caret position and the field are
 * not consulted.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class LowerCaseFilter implements TextFilter
{
	final InputMask inputMask;
	LowerCaseFilter(final InputMask inputMask) { this.inputMask=inputMask; }
	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		return (null!=valueToFilter)?valueToFilter.toLowerCase():valueToFilter;
	}
}
