package fr.pcsoft.wdjava.framework.ihm;

/**
 * A field able to show the calendar popup.
 */
public interface CalendarPopupHost extends ChampInterface {

	/**
	 * Affiche le popup associé au calendrier attaché au champ.
	 */
	public void afficherPopupCalendrier();
}
