/*
 * Maps typed text character by character with StringUtils.replaceChars, using two strings built
 * once at class load. toChars prepares each literal and decode unmasks it. filter uses entry 1 as
 * the characters to find and entry 0 as their replacements, the reverse of most siblings.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class ReplaceKeyedFilterI implements TextFilter
{
	private final static String[] strings = {decode(toChars("")),decode(toChars(""))};
	final InputMask inputMask;
	ReplaceKeyedFilterI(final InputMask inputMask) { this.inputMask=inputMask; }

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(final char[] s)
	{
		final int len=s.length;
		for (int i=0;len>i;++i)
		{
			final char c=s[i];
			final int j=i%5;
			// The key for position i cycles through 58, 55, 28, 73, 4 according to i%5.
			final char cj=(char)((0==j)? 58:	((1==j)? 55:(2==j?28:  (3==j? 73:4))));
			s[i]=(char)(c^cj);
		}
		return new String(s).intern();
	}
	private static char[] toChars(final String text)
	{
		final char[] result=text.toCharArray();
		// Only a one-character literal gets this extra XOR with 4; empty and longer literals reach
		// decode unchanged.
		if (result.length<2 && result.length > 0) result[0]^=4;
		return result;
	}

	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		return StringUtils.replaceChars(valueToFilter, strings[1],  strings[0]);
	}
}
