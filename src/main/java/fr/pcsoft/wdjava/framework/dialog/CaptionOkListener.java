package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.projet.WDProjet;

/** Bouton OK du message bloquant avec titre : ferme le dialogue puis termine l'application. */
class CaptionOkListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	CaptionOkListener(AndroidDialogProvider provider) {
		this.outer=provider;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		// The dialog is dismissed before terminerApplication is called, so it is closed whatever
		// that call does.
		_dialog.dismiss();
		WDProjet.getInstance().terminerApplication();
	}
}
