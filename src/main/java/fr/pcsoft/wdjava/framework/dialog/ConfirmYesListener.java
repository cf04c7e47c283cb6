/*
 * Yes button of the confirmation dialog: writes 1 into the shared WDEntier the caller reads back,
 * then dismisses the dialog.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/** Bouton Oui : la réponse vaut 1. */
class ConfirmYesListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	final WDEntier reponse;
	ConfirmYesListener(AndroidDialogProvider provider, WDEntier reponse) {
		this.outer=provider;
		this.reponse=reponse;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		reponse.setValeur(1);
		_dialog.dismiss();
	}
}
