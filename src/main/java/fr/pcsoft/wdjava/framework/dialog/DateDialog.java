package fr.pcsoft.wdjava.framework.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;

/** Sélecteur de date (mois de 0 à 11), avec le texte donné pour titre. */
class DateDialog extends DatePickerDialog {
	final AndroidDialogProvider outer;
	DateDialog(AndroidDialogProvider provider, Activity activite, DateSetListener listener, int annee, int mois, int jour, String titre) {
		// mois is 0-based, as DatePickerDialog expects, e.g. 0 for January.
		super(activite,listener,annee,mois,jour);
		this.outer=provider;
		// The given text becomes the title, set once the picker is built.
		setTitle(titre);
	}
}
