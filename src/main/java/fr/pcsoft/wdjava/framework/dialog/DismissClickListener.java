/*
 * Closes its dialog on any button click, which lets a waiting showDialog return.
 */
package fr.pcsoft.wdjava.framework.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AndroidDialogProvider outer;
	DismissClickListener(AndroidDialogProvider provider) {
		this.outer=provider;
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		_dialog.dismiss();
	}
}
