/*
 * Contract for components that copy data between screen and file for a position list string, and
 * that expose their underlying UI object.
 */
package fr.pcsoft.wdjava.framework.ihm;

public interface ScreenFileBridge extends Composable
{
	public abstract void ecranVersFichier(String pListePosition);
	
	public abstract void fichierVersEcran(String pListePosition);
	public abstract Object getUIComp();
}
