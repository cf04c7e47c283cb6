package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/** Bouton Non : la réponse vaut 0. */
class QuestionNoListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	final WDEntier reponse;
	QuestionNoListener(AndroidDialogProvider provider, WDEntier reponse) {
		this.outer=provider;
		this.reponse=reponse;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		reponse.setValeur(0);
		_dialog.dismiss();
	}
}
