/*
 * Filter that inserts a space before every third character, counting from the start of the text;
 * the position, field and mask go unused.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class ThousandsSpacer implements TextFilter {
	final InputMask inputMask;

	ThousandsSpacer(InputMask inputMask) {
		this.inputMask = inputMask;
	}

	@Override
	public String filter(String str, int i, DisplayField textField) {
		int curCharInString;
		int length = str.length();
		StringBuffer strBuffer = new StringBuffer(length + 2);
		int integerCount = 0;
		for (int curPos = 0; curPos < length; curPos++) {
			curCharInString = str.charAt(curPos);
			// Every character counts, not only digits; for example 1234567 becomes 123 456 7.
			if (integerCount > 0 && integerCount % 3 == 0) {
				strBuffer.append(' ');
			}
			strBuffer.append((char) curCharInString);
			integerCount++;
		}
		return strBuffer.toString();
	}
}
