/*
 * Defines an Error that carries the Composant it concerns and reports itself only through a fixed
 * text table. The table is built once at class load, each entry by decode(toChars(...)), and is
 * then served by getMessage and by the PrintStream overload of printStackTrace.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.ihm.Composant;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ControlError extends Error
{
	/**
	 * Filled in the static block: index 0 backs getMessage and index 1 backs the PrintStream
	 * trace.
	 */
	private static final String[] texts;
	static
	{
		texts = new String[] { decode(toChars("")),
				decode(toChars("")) };
	}

	private static String decode(char[] cs)
	{
		int j = cs.length;
		// Each char is XORed with a key picked by its index modulo 5, so index 7 uses
		// getCompteur(2), which is 111.
		for (int i = 0; j > i; i++)
			cs[i] = ((char) (cs[i] ^ getCompteur(i)));
		return new String(cs).intern();
	}

	private static char[] toChars(String text)
	{
		char[] cs = text.toCharArray();
		// Only a one-character input has its first char XORed with 0x68; empty and longer inputs
		// come back unchanged.
		if (cs.length < 2 && cs.length > 0)
		{
			int b = 0;
			b = cs[0];
			b ^= 0x68;
			cs[0] = ((char) b);
		}
		return cs;
	}

	private static int getCompteur(int cmpt)
	{
		int result = 0;
		switch (cmpt % 5)
		{
		case 0:
			result = 86;
			break;
		case 1:
			result = 32;
			break;
		case 2:
			result = 111;
			break;
		case 3:
			result = 63;
			break;
		case 4:
			result = 104;
			break;
		}
		return result;
	}

	private Composant control = null;

	public ControlError(Composant control)
	{
		this.control = control;
	}

	public final Composant getControl()
	{
		return this.control;
	}

	/**
	 * Prints nothing, as does the PrintWriter overload; only the PrintStream overload writes
	 * anything.
	 */
	public void printStackTrace()
	{
	}

	@Override
	public String getMessage()
	{
		return texts[0];
	}

	public void printStackTrace(PrintStream s)
	{
		s.println(texts[1]);
	}

	public void printStackTrace(PrintWriter s)
	{
	}
}
