/*
 * Contract each mask filter follows to rewrite typed text before insertion.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

interface TextFilter
{
	String filter(final String valueToFilter, final int curseurPosition, final DisplayField field);
}
