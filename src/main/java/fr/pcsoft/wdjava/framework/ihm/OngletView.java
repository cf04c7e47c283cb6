/*
 * Builds a tab bar with one equal-width item per pane, each holding a single TextView; clicking an
 * item sets the tab control's value, and the label and image setters reach an item's TextView by
 * its child position.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Barre des onglets d'un champ onglet : un onglet (libellé et image) par volet ; un clic sélectionne le volet.
 */
class OngletView extends LinearLayout {

	OngletView(Context p_context, final WDOnglet p_onglet, int p_nbVolet) {
		super(p_context);
		for (int i = 0; i < p_nbVolet; i++) {
			LinearLayout item = new LinearLayout(p_context);
			item.addView(new TextView(p_context));
			// Pane values are 1-based: the item at child 0 sets value 1.
			final int valeur = i + 1;
			item.setOnClickListener(v -> p_onglet.setValeur(valeur));
			// Width 0 with weight 1 shares the bar equally among all items.
			addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * p_nIndice is the 0-based child position.
	 */
	private TextView getTexte(int p_nIndice) {
		return (TextView) ((LinearLayout) getChildAt(p_nIndice)).getChildAt(0);
	}

	void setImageOnglet(int p_nIndice, Drawable p_image) {
		getTexte(p_nIndice).setCompoundDrawablesWithIntrinsicBounds(p_image, null, null, null);
	}

	void setLibelleOnglet(int p_nIndice, String p_sLibelle) {
		getTexte(p_nIndice).setText(p_sLibelle);
	}
}
