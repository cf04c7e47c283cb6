/*
 * Matches a date whose month and day equal row holidayIndex of the HolidayTable cache for that
 * date's year.
 */
package fr.pcsoft.wdjava.framework.codepage;

/**
 * Pattern représentant un jour férié.<br>
 * 
 */
final class HolidayPattern extends DatePattern {

	final int holidayIndex;

	/**
	 * Constructeur protégé.
	 * 
	 * @param pPattern
	 */
	HolidayPattern(String pPattern, int holiday) {
		super(pPattern);
		holidayIndex = holiday;
	}

	@Override
	public boolean matches(CalendarDate pDate) {
		// loadYear fills the shared cache before it is read. A null cache gives no match.
		HolidayTable.loadYear(pDate.getYear());
		return HolidayTable.cachedDates != null
				&& (pDate.getMonth() == HolidayTable.cachedDates[holidayIndex][0] && pDate.getDay() == HolidayTable
						.cachedDates[holidayIndex][1]);
	}
}
