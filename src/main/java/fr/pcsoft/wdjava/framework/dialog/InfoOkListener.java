package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

/** Bouton OK d'un message d'information : ferme le dialogue. */
class InfoOkListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	InfoOkListener(AndroidDialogProvider provider) {
		this.outer=provider;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		// Closing is the only effect, because an information message records no answer.
		_dialog.dismiss();
	}
}
