/*
 * Runnable that, when run, gives focus to the component passed at construction; it also keeps the
 * FocusReleaseError it belongs to.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.ihm.Composant;

class FocusRunnable implements Runnable
{
	final FocusReleaseError owner;
	final Composant obj;

	FocusRunnable(FocusReleaseError errorFocus, Composant controle)
	{
		owner = errorFocus;
		obj = controle;
	}

	public void run()
	{
		obj.prendreFocus();
	}
}
