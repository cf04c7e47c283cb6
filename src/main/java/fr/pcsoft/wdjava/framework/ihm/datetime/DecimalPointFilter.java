/*
 * Screens single digits and dots typed into a field. A dot typed right after a trailing dot is
 * dropped. Two fixed displayed texts, each followed by one specific digit, are swapped for stored
 * replacement strings, and the selection is set to fixed positions in InputMask.state.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class DecimalPointFilter implements TextFilter
{
	/**
	 * Built once at class load by passing each literal through toChars and then decode; filter
	 * reads all four entries.
	 */
	private final static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};





	final InputMask inputMask;
	DecimalPointFilter(final InputMask inputMask) { this.inputMask=inputMask; }

	// XOR-decodes an embedded string with a five-value rolling key
	private static String decode(final char[] s)
	{
		final int len=s.length;
		for (int i=0;len>i;++i)
		{
			final char c=s[i];
			final int j=i%5;
			// The key for position i cycles through 66, 68, 41, 1, 3 according to i%5.
			final char cj=(char)((0==j)?66:	((1==j)?68:(2==j?41:  (3==j?1:3))));
			s[i]=(char)(c^cj);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(s).intern();
	}
	private static char[] toChars(final String text)
	{
		final char[] result=text.toCharArray();
		// Only a one-character literal gets this extra XOR with 3, the key value used at every
		// fifth position; empty and longer literals reach decode unchanged.
		if (result.length<2 && result.length > 0) result[0]^=3;
		return result;
	}


	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		String result=valueToFilter;

		if (result.length()!=1) return result;
		final char c=result.charAt(0);
		if ((Character.isDigit(c)) || (c=='.'))
		{
			final String texte=field.getTexteAffiche();
			final int len=texte.length();
			// refuse a second consecutive dot typed at the end of the text
			if ((c=='.') && (len>0) && (texte.charAt(len-1)=='.') && (field.getDebutSelection()==field.getFinSelection()) && (field.getFinSelection()==len))
			{
				result="";
			}
			else if (texte.equals(strings[2]) && (c=='7'))
			{
				// When the text equals entry 2 and 7 is typed, the keystroke becomes entry 1 and
				// the selection spans 3 to 9.
				result=strings[1];
				InputMask.state[0]=3;
				InputMask.state[1]=9;
			}
			else if (texte.equals(strings[3]) && (c=='2'))
			{
				// When the text equals entry 3 and 2 is typed, the keystroke becomes entry 0 and
				// the selection spans 3 to 8.
				result=strings[0];
				InputMask.state[0]=3;
				InputMask.state[1]=8;
			}

		}
		return result;
	}
}
