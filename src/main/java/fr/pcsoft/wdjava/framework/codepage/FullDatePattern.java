package fr.pcsoft.wdjava.framework.codepage;

/**
 * Chaine de caractères représentant une date exacte <b>AAAA</b><i>MM</i><b>JJ</b>.<br>
 * 
 */
final class FullDatePattern extends DatePattern {

	/**
	 * Constructeur protégé.
	 * 
	 * @param pPattern
	 */
	FullDatePattern(String pPattern) {
		super(pPattern);
	}

	@Override
	public boolean matches(CalendarDate pDate) {
		return pDate.getYear() == ValueConverter.parseIntValue(pattern.substring(0, 4))
				&& pDate.getMonth() == ValueConverter.parseIntValue(pattern.substring(4, 6))
				&& pDate.getDay() == ValueConverter.parseIntValue(pattern.substring(6, 8));
	}	
}
