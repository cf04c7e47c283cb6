/*
 * Receives the hour and minute chosen in a TimePickerDialog. It stores them as a WDHeure in the
 * first slot of an array passed in by the caller.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import fr.pcsoft.wdjava.framework.WDHeure;

/** Heure validée dans le sélecteur : mémorisée au format HHMM00. */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final AndroidDialogProvider outer;
	/**
	 * One-element array used as an output slot, so the caller can read the chosen time after the
	 * callback runs.
	 */
	final WDHeure[] heure;
	TimeSetListener(AndroidDialogProvider provider, WDHeure[] heure) {
		this.outer=provider;
		this.heure=heure;
	}

	@Override
	public void onTimeSet(TimePicker _view, int _heure, int _minute) {
		// For example, 9 h 5 gives "090500"; the seconds are always 00.
		heure[0]=new WDHeure(String.format("%02d%02d00",_heure,_minute));
	}
}
