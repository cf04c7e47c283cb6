package fr.pcsoft.wdjava.framework.ihm.datetime;

import java.util.Arrays;

/**
 * A helper class for handling text cursor position changes and character filtering for formatted text fields. The <i>mask</i> text has the following
 * characters to specify types of input: <br>
 * # for digits<br>
 * U for capital letters<br>
 * <br>
 * You can also use a single quote to escape any character.
 *
 */
public class MaskedText {
	private final char ESCAPE_CHAR = '\'';
	private final char PLACEHOLDERS[] = { '#', 'U' }; // Sorted
	private String mask;
	private String text; // Current stored text
	private int caretPosition;

	/**
	 * Constructor
	 */
	public MaskedText() {
		mask	= "";
		text	= "";
		caretPosition = 0;
	}

	/**
	 * Applies a placeholder to a character, and returns the result.
	 */
	private char applyPlaceholder(final char valeur, final char placeholder) {
		char toReturn = 0x0004;
		switch (placeholder) {
			case '#':
				if (Character.isDigit(valeur)) {
					toReturn = valeur;
				}
				break;
			case 'U':
				if (Character.isLetter(valeur)) {
					toReturn = Character.toUpperCase(valeur);
				}
		}
		return toReturn;
	}

	/**
	 * Remove the mask and all text
	 */
	public void clear() {
		mask = null;
		text = null;
	}

	/**
	 * Insert a string in a specific area
	 * 
	 * @param debut
	 * 			start index of the insertion
	 * @param longueur
	 * 			length of the inserted text
	 * @param textAAjouter
	 * 			string to insert
	 */
	public void overwriteMask(final int debut, final int longueur, final String textAAjouter) {
		final int maskLength = mask.length();
		final StringBuffer textCopy = new StringBuffer(text);
		int absent = 0, c = 0;

		for (int i = 0; i < maskLength; i++) {
			final char curChar = mask.charAt(i);
			if (Arrays.binarySearch(PLACEHOLDERS, curChar) > -1) {
				// C'est un placeholder, donc on se déplace dans textCopy
				if (i >= debut) {
					if (c < textAAjouter.length()) {
						if (applyPlaceholder(textAAjouter.charAt(c), curChar) != 0x0004) {
							textCopy.setCharAt(i - absent, applyPlaceholder(textAAjouter.charAt(c++), curChar));
						} else
							// Character rejected.
							return;
					} else if (c < longueur) {
						textCopy.setCharAt(i - absent, '_');
						c++;
					} else
						break;
				}
			} else if (curChar == ESCAPE_CHAR) {
				i++;
				absent++;
			}
		}
		caretPosition = Math.min(maskLength, textAAjouter.length() + debut);
		text = textCopy.toString();
	}

	/**
	 * Define mask properties
	 * 
	 * @param pMask
	 *            mask in string
	 */
	public void setMask(final String pMask) {
		this.mask = pMask;
		final int maskLength = pMask.length();
		char curChar;
		final StringBuffer textCopy = new StringBuffer(pMask.length());
		for (int i = 0; i < maskLength; i++) {
			curChar = pMask.charAt(i);
			if (Arrays.binarySearch(PLACEHOLDERS, curChar) > -1) {
				textCopy.append('_');
			} else if (curChar == ESCAPE_CHAR) {
					if (++i < maskLength) {
						textCopy.append(pMask.charAt(i));
					}
			} else
				textCopy.append(curChar);
		}
		text = textCopy.toString();
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Insert text at position 0 in the mask
	 * 
	 * @param pNewText
	 *            - text to insert
	 */
	public void fillMask(final String pNewText) {
		overwriteMask(0, text.length(), pNewText);
	}

	/**
	 * @return the position of the caret after a fillMask or overwriteMask
	 */
	public int getCaretPosition() {
		return caretPosition;
	}
}
