/*
 * Handles clicks on a WDBouton: unless touch events are blocked, it flips checked on toggle
 * buttons, calls appelPCode(18), and may move focus to the window's previous field.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

import fr.pcsoft.wdjava.framework.WDObjet;

class BoutonClickListener implements View.OnClickListener {
	final WDBouton owner;
	BoutonClickListener(WDBouton p_owner) {owner = p_owner;}
	
	@Override
	public void onClick(View p_view) {
		if (!owner.isBloqueTouchEvent()) {
			if (owner.toggleOnClick) {
				// The flip happens before appelPCode, so the called code sees the new state.
				owner.checked = !owner.checked;
			}
			owner.appelPCode(18);
			// Redonne le focus au champ précédent de la fenêtre
			if (owner.boutonView.isFocused() && !owner.focusBloque) { 
				String sNomChampSuivant = ((Fenetre)owner.getFenetre()).getChampPrecedent();
				if (sNomChampSuivant!=null && !sNomChampSuivant.equals("")) {
					WDObjet champSuivant = owner.getFenetre().getFils(sNomChampSuivant);
					if (champSuivant!=null && champSuivant.isChamp()) {
						((ChampSaisie)champSuivant).prendreFocus();
					}
				}
			}
		}
	}
}
