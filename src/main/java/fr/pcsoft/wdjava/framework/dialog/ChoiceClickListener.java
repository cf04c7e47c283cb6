package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

/** Élément choisi dans une liste de choix : son indice est mémorisé. */
class ChoiceClickListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	final int[] choix;
	ChoiceClickListener(AndroidDialogProvider provider, int[] choix) {
		this.outer=provider;
		this.choix=choix;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		// _which is the position of the chosen item; only slot 0 of the caller's array is written.
		choix[0]=_which;
		_dialog.dismiss();
	}
}
