package fr.pcsoft.wdjava.framework.codepage;

/**
 * Pattern de date.
 */
abstract class DatePattern {

	protected String pattern = "";

	/**
	 * Teste si le pattern correspond à la date passée.
	 * 
	 * @param pDate
	 *            la date.
	 * @return boolean
	 */
	public abstract boolean matches(CalendarDate pDate);

	/**
	 * Constructeur.
	 * 
	 * @param pPattern
	 *            pattern associé
	 */
	public DatePattern(String pPattern) {
		pattern = pPattern;
	}

	/**
	 * Indicates whether the pattern associated to obj is "equal to" this one.
	 * Two Pattern are equal if the type and the pattern are equal.
	 * 
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DatePattern) {
			return ((DatePattern) obj).pattern.equals(pattern);
		} else {
			return super.equals(obj);
		}
	}

	/**
	 * Returns the hashCode of the pattern associated.
	 */
	@Override
	public int hashCode() {
		return pattern.hashCode();
	}
}
