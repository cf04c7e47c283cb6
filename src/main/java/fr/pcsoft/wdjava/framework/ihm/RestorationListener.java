/*
 * Visitor for a WDConteneurManager that calls restaurerValeur on each visited Composant and does
 * nothing for ScreenFileBridge events.
 */
package fr.pcsoft.wdjava.framework.ihm;

class RestorationListener implements ComposantVisiteur{
	final WDConteneurManager owner;
	RestorationListener(WDConteneurManager p_owner){owner = p_owner;}
	@Override
	public void restoreValue(Composant p_composant) {p_composant.restaurerValeur();}
	@Override
	public void ignoreEvent(ScreenFileBridge p_screenFileBridge) {}
}
