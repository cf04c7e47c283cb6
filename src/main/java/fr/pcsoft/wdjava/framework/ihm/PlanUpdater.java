/*
 * Visitor that applies one stored plan number to each visited bridge component through
 * ChampSaisie.setPlan. Plain Composant visits do nothing.
 */
package fr.pcsoft.wdjava.framework.ihm;

class PlanUpdater implements ItemVisitor {
	
	final WDConteneurManager manager;
	final int plan;
	
	PlanUpdater(WDConteneurManager pManager, int pPlan)
	{
		manager = pManager;
		plan = pPlan;
	}

	@Override
	public void visit(Composant pComposant) {
	}

	@Override
	public void visit(ScreenFileBridge pComposant) {
		((ChampSaisie)pComposant).setPlan(plan);
	}
}
