/*
 * Visitor that applies one stored state value to each visited bridge component through
 * ChampSaisie.setEtat. Visits of a plain Composant do nothing.
 */
package fr.pcsoft.wdjava.framework.ihm;

class EtatSetter implements ItemVisitor {
	
	final WDOnglet onglet;
	final int etat;
	
	EtatSetter(WDOnglet pOnglet, int pEtat)
	{
		onglet = pOnglet;
		etat = pEtat;
	}
	
	@Override
	public void visit(Composant pComposant) {
	}

	@Override
	public void visit(ScreenFileBridge pComposant) {
		((ChampSaisie)pComposant).setEtat(etat);
	}

}
