/*
 * Cancel button listener of the OK/Cancel dialog: writes false into the shared WDBooleen that the
 * caller reads back, then closes the dialog.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDBooleen;

/** Bouton du dialogue OK/Annuler : la réponse vaut false. */
class CancelButtonListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	final WDBooleen reponse;
	CancelButtonListener(AndroidDialogProvider provider, WDBooleen reponse) {
		this.outer=provider;
		this.reponse=reponse;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		reponse.setValeur(false);
		_dialog.dismiss();
	}
}
