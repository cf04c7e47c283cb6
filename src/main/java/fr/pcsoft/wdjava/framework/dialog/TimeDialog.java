package fr.pcsoft.wdjava.framework.dialog;

import android.app.Activity;
import android.app.TimePickerDialog;

/** Sélecteur d'heure (sur 24 h ou non), avec le texte donné pour titre. */
class TimeDialog extends TimePickerDialog {
	final AndroidDialogProvider outer;
	TimeDialog(AndroidDialogProvider provider, Activity activite, TimeSetListener listener, int heure, int minute, boolean mode24h, String titre) {
		super(activite,listener,heure,minute,mode24h);
		this.outer=provider;
		// Set after the superclass constructor so the given title replaces the picker's own.
		setTitle(titre);
	}
}
