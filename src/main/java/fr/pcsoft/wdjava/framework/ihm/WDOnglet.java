package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Champ onglet : une barre d'onglets et, dessous, le contenu du volet sélectionné.
 * Sa valeur est le numéro (à partir de 1) du volet affiché.
 */
public class WDOnglet extends ChampSaisie {
	private final ArrayList<Volet> volets = new ArrayList<Volet>();
	/**
	 * This counts from 0 while the value counts from 1: value 2 stores 1.
	 */
	private int indiceCourant = 0;
	private OngletView barre = null;
	private FrameLayout contenu = null;

	/** Volet de numéro p_nNumero (à partir de 1). */
	public Volet get(int p_nNumero) {
		// Numbering starts at 1, so 0 or a number beyond the volet count throws
		// IndexOutOfBoundsException.
		return volets.get(p_nNumero - 1);
	}

	public int getNbVoletTotal() {
		return volets.size();
	}

	public int getIndiceVoletCourant() {
		return indiceCourant;
	}

	/** Onglet affiché pour le volet d'indice p_nIndice, null tant que la vue n'est pas construite. */
	public View getVoletUI(int p_nIndice) {
		// getChildAt returns null for an index outside the bar's children.
		return barre == null ? null : barre.getChildAt(p_nIndice);
	}

	@Override
	public View getCompPrincipal() {
		return barre;
	}

	@Override
	public WDObjet getValeur() {
		return new WDEntier(indiceCourant + 1);
	}

	@Override
	public void setValeur(WDObjet p_valeur) {
		// Before the view exists, only the index changes, because afficherVoletCourant does
		// nothing while contenu is null.
		indiceCourant = p_valeur.getInt() - 1;
		afficherVoletCourant();
		signalerModification();
	}

	private void afficherVoletCourant() {
		for (int i = 0; contenu != null && i < contenu.getChildCount(); i++) {
			// Only the current panel is VISIBLE. The others are GONE, so the FrameLayout shows a
			// single panel.
			contenu.getChildAt(i).setVisibility(i == indiceCourant ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected View construireVue(Activity activite) {
		LinearLayout vue = new LinearLayout(activite);
		vue.setOrientation(LinearLayout.VERTICAL);
		// The bar is built before the loop so the setLibelle and setEtat calls below can reach its
		// tabs.
		barre = new OngletView(activite, this, volets.size());
		contenu = new FrameLayout(activite);
		vue.addView(barre);
		vue.addView(contenu);
		for (int i = 0; i < volets.size(); i++) {
			Volet volet = volets.get(i);
			if (volet instanceof WDVoletOnglet) {
				contenu.addView(((WDVoletOnglet) volet).getPanel());
			}
			// The index, label and state stored before the view existed are replayed onto the new
			// tab.
			volet.setIndice(i);
			volet.setLibelle(volet.libelle);
			volet.setEtat(volet.etat);
		}
		afficherVoletCourant();
		return vue;
	}
}
