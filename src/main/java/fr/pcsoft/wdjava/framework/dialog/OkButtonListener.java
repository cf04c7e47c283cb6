/*
 * Click listener for the confirming button of an OK/Cancel dialog. It writes true into a WDBooleen
 * supplied by the caller, then dismisses the dialog.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDBooleen;

/** Bouton du dialogue OK/Annuler : la réponse vaut true. */
class OkButtonListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	/**
	 * The holder belongs to the caller, and this listener only ever sets it to true.
	 */
	final WDBooleen reponse;
	OkButtonListener(AndroidDialogProvider provider, WDBooleen reponse) {
		this.outer=provider;
		this.reponse=reponse;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		reponse.setValeur(true);
		_dialog.dismiss();
	}
}
