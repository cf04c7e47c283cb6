package fr.pcsoft.wdjava.framework.codepage;

/**
 * Chaine de caractères représentant les mois, semaines et jour de la semaine <i>MM</i> <b>m</b> <i>j</i>.<br/>
 */
final class MonthWeekDayPattern extends DatePattern{

	/**
	 * Constructeur protégé.
	 * 
	 * @param pPattern
	 */
	MonthWeekDayPattern(String pPattern) {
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
		return pDate.getMonth() == ValueConverter.parseIntValue(pattern.substring(0, 2))
				&& pDate.getWeekOfMonth() == ValueConverter.parseIntValue(pattern.substring(3, 4))
				&& pDate.getWeekday() == ValueConverter.parseIntValue(pattern.substring(5, 6));
	}	
}
