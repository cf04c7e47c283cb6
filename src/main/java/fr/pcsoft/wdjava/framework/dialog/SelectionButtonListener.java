package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.framework.WDEntier;

/** Bouton d'un dialogue à boutons multiples : la réponse est la valeur associée au bouton. */
class SelectionButtonListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	final WDEntier reponse;
	final int valeur;
	SelectionButtonListener(AndroidDialogProvider provider, WDEntier reponse, int valeur) {
		this.outer=provider;
		this.reponse=reponse;
		this.valeur=valeur;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		// The button index passed in is not used. The value fixed at construction is the answer,
		// so each button needs its own listener.
		reponse.setValeur(valeur);
		_dialog.dismiss();
	}
}
