/*
 * Runnable that clears the enCours flag of its WDZoneRepetee when it runs.
 */
package fr.pcsoft.wdjava.framework.ihm;

class RepeteeResetTask implements Runnable {
	final WDZoneRepetee zoneRepetee;
	
	RepeteeResetTask(WDZoneRepetee pZoneRepetee) {
		zoneRepetee = pZoneRepetee;
	}
	
	@Override
	public void run(){
		zoneRepetee.enCours=false;
	}
}
