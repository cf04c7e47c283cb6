package fr.pcsoft.wdjava.framework.ihm;

import java.util.ArrayList;

/**
 * Volet d'un champ onglet : ses champs fils, son libellé, son image, son état et sa visibilité.
 * L'onglet qui le contient l'affiche à la position {@link #indice} (-1 tant qu'il n'est pas placé).
 */
public abstract class Volet extends VoletBase {
	protected int indice = -1;
	protected WDOnglet onglet = null;
	protected int etat = 0;
	protected boolean visible = true;
	/** Nom de l'image affichée dans l'onglet, ou null. */
	protected String image = null;
	String libelle = "";
	private final ArrayList<ChampSaisie> fils = new ArrayList<ChampSaisie>();

	public void ajouterFils(String p_sNomChamp, ChampSaisie p_champ) {
		p_champ.setNom(p_sNomChamp);
		// The pane becomes the field's parent, so the field's full name is built through this
		// pane.
		p_champ.pere = this;
		fils.add(p_champ);
	}

	/** Affiche l'image dans l'onglet du volet (rien pour un volet sans onglet affiché). */
	protected void appliquerImageVolet(String p_sNomImage) {
	}

	/** Position (x, y) du contenu du volet dans le champ onglet. */
	public int[] getPositionVolet() {
		return new int[] { 0, 0 };
	}

	public void setIndice(int p_nIndice) {
		indice = p_nIndice;
	}

	public void setLibelle(String p_sLibelle) {
		libelle = p_sLibelle;
	}

	@Override
	public void setEtat(int p_nEtat) {
		// Only stored here. The view is not touched, unlike Composant.setEtat.
		etat = p_nEtat;
	}

	@Override
	public void setVisible(boolean p_bVisible) {
		visible = p_bVisible;
	}

	/** Vrai quand la fenêtre de l'onglet a son activité. */
	public boolean isFenetreCree() {
		// Each link can be null: no tab yet, a tab without a window, or a window without an
		// activity.
		return onglet != null && onglet.getFenetre() != null && onglet.getFenetre().getActivite() != null;
	}

	@Override
	public void release() {
		// Children are released first, then the list is emptied and the tab link dropped, so the
		// pane keeps no reference to them.
		for (ChampSaisie champ : fils) {
			champ.release();
		}
		fils.clear();
		onglet = null;
		super.release();
	}
}
