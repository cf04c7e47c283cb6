/*
 * Runnable posted by WDAbstractLanceur that runs the launcher's main and then finishes the
 * activity.
 */
package fr.pcsoft.wdandroid;

class MainStarter implements Runnable {

	final WDAbstractLanceur lanceur;

	MainStarter(WDAbstractLanceur lanceur) {
		this.lanceur = lanceur;
	}

	@Override
	public void run() {

		lanceur.main();
		lanceur.finish();

	}

}
