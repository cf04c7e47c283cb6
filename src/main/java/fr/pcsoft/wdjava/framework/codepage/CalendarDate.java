package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.WDDate;

import java.util.Calendar;

/**
 * Représente une date sous forme d'un tuple dans le but d'optimiser l'accès en
 * mémoire.<br/>
 * Cet objet est <em>immutable</em>.<br/>
 * 
 */
public class CalendarDate implements Comparable {

	// Format de stockage des données :
	// bits 0-7 : jour, bits 8-15 : mois, bits 16-31 : année,
	// bits 32-39 : numéro du jour de la semaine, bits 40-47 : numéro de semaine dans le mois
	private long packed = 0;

	/**
	 * Constructeur paramétré
	 */
	private CalendarDate(final byte day, final byte month, final short year) {
		packed |= (month & 0xFF) << 8;
		packed |= day;
		packed |= ((year & 0xFFFF) << 16);
	}

	/**
	 * Constructeur paramétré.
	 * 
	 * @param date
	 *            la date d'origine (non nulle)
	 */
	public CalendarDate(final WDDate date) {
		this((byte) date._getJour(), (byte) date._getMois(), (short) date
				._getAnnee());
		 // Calcul du numéro de semaine
		final byte weekOfMonth = (byte) (int) Math.ceil(date._getJour() / 7d);
		packed |= (long) (date.getNumeroJour() & 0xFF) << 32;
		packed |= (long) (weekOfMonth & 0xFF) << 40;
	}

	/**
	 * Constructeur paramétré.
	 * @param cal l'instance de Calendar
	 */
	public CalendarDate(final Calendar cal) {
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		packed |= day;
		packed |= (CalendarUtil.increment(cal.get(Calendar.MONTH)) & 0xFF) << 8;
		packed |= (cal.get(Calendar.YEAR) & 0xFFFF) << 16;
		packed |= ((long) (CalendarUtil.toWDDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)) & 0xFF)) << 32;
		packed |= ((long) ((byte) (int) Math.ceil(day / 7d) & 0xFF)) << 40;
	}

	/**
	 * Retourne l'année associée à la date
	 */
	public final short getYear() {
		 return (short)(int)((packed >> 16) & 0xFFFF);
	}

	public final byte getWeekday()
	{
		return (byte)(int)((packed >> 32) & 0xFF);
	}
	
	public final byte getWeekOfMonth()
	{
		return (byte)(int)((packed >> 40) & 0xFF);
	}

	

	/**
	 * Compare la date à la date passée
	 * 
	 * @param date
	 *            la <i>CalendarDate</i> de comparaison.
	 * @return -1 si la date est antérieure à <code>date</code> ou 0 si c'est la
	 *         même date ou 1 sinon
	 */
	public int compareDate(final CalendarDate date) {
		if (isAfter(date)) {
			return 1;
		} else if (equalsDate(date)) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * Indique si la date est postérieure à la date passée
	 * 
	 * @param date
	 *            la <i>CalendarDate</i> de comparaison.
	 * @return true si cette CalendarDate est postérieure strictement à la date
	 *         passée
	 */
	public boolean isAfter(final CalendarDate date) {
		final short annee = getYear();
		final byte mois = getMonth();

		return annee > date.getYear()
				|| (annee == date.getYear() && (mois > date.getMonth() || (mois == date
						.getMonth() && getDay() > date.getDay())));
	}

	/**
	 * Indique si la date est identique à la date passée
	 * 
	 * @param date
	 *            la <i>CalendarDate</i> de comparaison.
	 * @return true si la date passée et cette CalendarDate représente la même
	 *         date.
	 */
	public boolean equalsDate(final CalendarDate date) {
		return date != null && getDay() == date.getDay()
				&& getMonth() == date.getMonth()
				&& getYear() == date.getYear();
	}

	// //////////////////////////////////////////////////////
	// Méthodes dérivées (et héritées)
	// /////////////////////////////////////////////////////

	/**
	 * Retourne le jour de la date.
	 */
	public final byte getDay() {
		return (byte) (packed & 0xFF);
	}

	/**
	 * Retourne le mois de l'année associé à la date
	 */
	public final byte getMonth() {
		return (byte)(int)((packed >> 8) & 0xFF);
	}
	/**
	 * Renvoie une clé (String) correspondant à la <i>CalendarDate</i>
	 */
	public String toKey() {
		return new StringBuffer(8)
				.append(ValueConverter.pad(getYear(), 4))
				.append(ValueConverter.pad(getMonth(), 2))
				.append(ValueConverter.pad(getDay(), 2)).toString();
	}

	@Override
	public boolean equals(final Object date) {
		if (date instanceof CalendarDate) {
			return equalsDate((CalendarDate)date);
		} else {
			return super.equals(date);
		}
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode |= (getYear() & 0xFFFF) << 16;
		hashCode |= (getMonth() & 0xFF) << 8;
		hashCode |= (getDay() & 0xFF);

		return hashCode;
	}

	@Override
	public String toString() {
		return getDay() + "/" + getMonth() + "/" + getYear();
	}

	@Override
	public int compareTo (final Object o){
		return compareDate((CalendarDate) o);
	}

}
