/*
 * Console debug logging that is switched on only if a particular file exists when the class is
 * loaded. enabled is computed once during static initialisation, so creating or deleting the file
 * later has no effect until the class is loaded again. Each entry starts with a prefix, a
 * timestamp and a separator. Messages and exceptions go to standard output, and stack traces go to
 * standard error.
 */
package fr.pcsoft.wdjava.framework.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog
{
	public static final String marker = decode(toChars(""));
	/**
	 * Must be declared before enabled, because static fields initialise in textual order and
	 * hasDebugFile reads strings[6].
	 */
	private static final String[] strings = new String[]{decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};
	private final static boolean enabled = hasDebugFile();
	/**
	 * Created on first use by currentTime and reused afterwards.
	 */
	private static SimpleDateFormat dateFormat = null;
	
	private static final String currentTime() {
		if ( dateFormat == null ) {
			dateFormat = new SimpleDateFormat(strings[5]);
		}
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Prints the message line, then the exception's class, its message and only its top stack
	 * frame. A null exception prints just the message line.
	 */
	public static final void logException(String message,Exception e) {
		if ( enabled ) {
			System.out.println(strings[1]+currentTime()+strings[4]+message);
			if ( e != null ) {
				StackTraceElement[] aste = e.getStackTrace();
				System.out.println(strings[2]+e.getClass());
				System.out.println(strings[0]+e.getMessage());
				if ( aste != null && aste.length > 0 ) {
					System.out.println(strings[3]+aste[0]);
				}
			}
		}
	}
	
	/**
	 * Unlike logException, this prints every frame, and it writes to standard error.
	 */
	public static final void logStackTrace(String message,StackTraceElement[] aste) {
		if ( enabled ) {
			System.err.println(strings[1]+currentTime()+strings[4]+message);
			if ( aste != null ) {
				for ( StackTraceElement ste : aste ) {
					System.err.println(ste);
				}
			}
		}
	}
	
	public static final void logMessage(boolean now,String message) {
		if ( !now && enabled ) {
			System.out.println(strings[7]+currentTime()+strings[4]+message);
		}
	}

	/**
	 * Passes false, so the message is printed whenever logging is enabled.
	 */
	public static final void log(String message) {
		logMessage(false,message);
	}

	public final static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Log l'exception (identique a logException).
	 * @param message Message affich? avec l'exception
	 * @param e Exception
	 */
	public final static void reportException(String message, Exception e) {
		logException(message, e);
	}

	/**
	 * Evaluated once during class initialisation to set enabled.
	 */
	private final static boolean hasDebugFile() {
		final File f = new File(strings[6]);
		return f.exists();
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then returns the
	 * interned string.
	 */
	private static String decode(final char[] values) {
		String input = ""; //$NON-NLS-1$
		int length = values.length;
		char answer = 0;

		for (int i = 0; length > i; i++) {
			switch (i % 5) {
			case 0:
				answer = 51;
				break;
			case 1:
				answer = 38;
				break;
			case 2:
				answer = 88;
				break;
			case 3:
				answer = 98;
				break;
			default:
				answer = 71;
				break;
			}
			values[i] = (char) (values[i] ^ answer);
		}
        input = new String(values);
		return input.intern();
	}

	/**
	 * Only a one-character input is changed, XORed with 71, the key decode uses for positions 4, 9
	 * and so on.
	 */
	private static char[] toChars(final String input) {
		char[] data = input.toCharArray();
		if (data.length < 2 && data.length > 0) {
			data[0] = (char) (data[0] ^ 71);
		}
		return data;
	}
}
