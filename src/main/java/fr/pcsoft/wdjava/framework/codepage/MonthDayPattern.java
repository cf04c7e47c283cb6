package fr.pcsoft.wdjava.framework.codepage;

/**
 * Chaine de caractères représentant un jour de l'année <i>MM</i><b>JJ</b>.<br>
 * 
 */
final class MonthDayPattern extends DatePattern {

	/**
	 * Constructeur protégé.
	 * 
	 * @param pPattern
	 */
	MonthDayPattern(String pPattern) {
		super(pPattern);
	}

	/**
	 * Teste si le pattern correspond à la date passée.
	 * 
	 * @param pDate
	 *            la date.
	 * @return boolean
	 */
	@Override
	public boolean matches(CalendarDate pDate) {
		return pDate.getMonth() == ValueConverter
				.parseIntValue(pattern.substring(0, 2))
				&& pDate.getDay() == ValueConverter.parseIntValue(pattern
						.substring(2, 4));
	}
}
