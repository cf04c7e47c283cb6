/*
 * Date picker callback that puts the chosen date into the first slot of a shared one-element
 * array, for the caller to read.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fr.pcsoft.wdjava.framework.WDDate;

/** Date validée dans le sélecteur : mémorisée au format AAAAMMJJ. */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final AndroidDialogProvider outer;
	final WDDate[] date;
	DateSetListener(AndroidDialogProvider provider, WDDate[] date) {
		this.outer=provider;
		this.date=date;
	}

	@Override
	public void onDateSet(DatePicker _view, int _annee, int _mois, int _jour) {
		// The picker's month runs from 0 to 11, hence the +1; year is zero-padded to four digits,
		// month and day to two, so month index 0 becomes "01".
		date[0]=new WDDate(String.format("%04d%02d%02d",_annee,_mois+1,_jour));
	}
}
