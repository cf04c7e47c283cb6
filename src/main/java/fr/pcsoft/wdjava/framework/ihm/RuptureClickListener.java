package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

/**
 * Clic sur le bouton d'une rupture : enroule ou déroule les lignes de la zone répétée.
 */
class RuptureClickListener implements View.OnClickListener {
	final RuptureView vue;
	final RuptureManager manager;

	RuptureClickListener(RuptureView pVue, RuptureManager pManager) {
		vue = pVue;
		manager = pManager;
	}

	@Override
	public void onClick(View v) {
		manager.enroule = !manager.enroule;
		// Arrow down when rolled up, arrow up when unrolled.
		vue.setIconDrawable(v.getResources().getDrawable(
				manager.enroule ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float, null));
		// The layout is redone to show or hide lines. Without a view, the new state only waits in
		// the manager.
		if (manager.container.getVue() != null) {
			manager.container.getVue().requestLayout();
		}
	}
}
