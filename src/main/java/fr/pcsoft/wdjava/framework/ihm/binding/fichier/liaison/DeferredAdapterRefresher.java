/*
 * A Runnable that sets the scroller's enabled flag to true and then notifies the bound
 * ArrayAdapter that its data changed. It finds the adapter the same way as AdapterRefresher: the
 * saved state for a WDZoneRepetee, otherwise the model itself.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison;

import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.ihm.WDZoneRepetee;
import fr.pcsoft.wdjava.framework.ihm.attribut.AttributeModel;

class DeferredAdapterRefresher extends Object implements Runnable {
	final ScrollerFichierAccesDirect	scrollerFichier;
	DeferredAdapterRefresher(ScrollerFichierAccesDirect scrollerFichierAccesDirect) {
		this.scrollerFichier = scrollerFichierAccesDirect;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		ArrayAdapter<Object> modeleDonnees;
		// Enabled is set before the notification, so anything that reads it while the adapter
		// refreshes already sees true.
		scrollerFichier.enabled = true;
		if (scrollerFichier.liaisonFichier instanceof WDZoneRepetee) {
			// Pour une zone répétée, l'adapter est porté par le modèle de données
			modeleDonnees = (ArrayAdapter<Object>) ((AttributeModel) scrollerFichier.liaisonFichier.getModeleDonnees()).getSavedState();
		} else {
			modeleDonnees = (ArrayAdapter<Object>) scrollerFichier.liaisonFichier.getModeleDonnees();
		}
		modeleDonnees.notifyDataSetChanged();

	}
}
