package fr.pcsoft.wdjava.framework.ihm;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.image.ImageLoader;

/**
 * A volet "tabbed sheet" inside a TAB control.
 */
public class WDVoletOnglet extends Volet {

	/**
	 * The panel instance corresponding to the volet.
	 */
	private WDLayout layout = null;

	/**
	 * Contructeur.
	 */
	public WDVoletOnglet() {
		super();
		// Create a new ViewGroup to contain child items.
		layout = new WDLayout(ActiviteHolder.getCurrentActivity());
	}

	@Override
	public String _getNom() {return "";}

	/**
	 * Add new object.
	 * Also add field conteneur as a child.
	 */
	@Override
	public void ajouterFils(String p_sNomChamp,ChampSaisie p_sChamp) {
		super.ajouterFils(p_sNomChamp,p_sChamp);
		layout.addView(p_sChamp.getVue());
	}

	@Override
	protected void appliquerImageVolet(String p_sNomImage) {
		if (indice>=0) {
			OngletView onglet = (OngletView)this.onglet.getCompPrincipal();
			Drawable image = null;
			if (p_sNomImage!=null && !p_sNomImage.equals("")) {
				image = ImageLoader.getDrawable(p_sNomImage);
			}
			if (image!=null) {
				onglet.setImageOnglet(indice,image);
			} else {
				onglet.setImageOnglet(indice,(Drawable)null);
			}
		}
	}

	public ViewGroup getPanel() {
		return layout;
	}

	@Override
	public int[] getPositionVolet() {
		int coord[] = new int[2];
		coord[0]=0;
		coord[1]=65;
		return coord;
	}

	public boolean isChampDuVolet(ChampSaisie p_sChamp) {
		return p_sChamp.getVue().getParent()==getPanel();
	}

	@Override
	public void release() {
		super.release();
		layout = null;
	}

	/**
	 * Choose a different visible volet, if the current one has just been disabled or hidden.
	 */
	private void selectVoletVisible() {
		int size = onglet.getNbVoletTotal();
		WDVoletOnglet btn=null;
		for (int i=indice-1;i>=0;i--) {
			btn = (WDVoletOnglet)onglet.get(i+1);
			if (btn.visible) {
				onglet.setValeur(i+1);
				return;
			}
		}
		for (int i=indice+1;i<size;i++) {
			btn = (WDVoletOnglet)onglet.get(i+1);
			if (btn.visible) {
				onglet.setValeur(i+1);
				return;
			}
		}
	}

	/**
	 * Enable/disable the volet.
	 * Select a different volet if the current one has been disabled,
	 * @param p_nEtat The 'etat'.
	 */
	@Override
	public void setEtat(int p_nEtat) {
		etat=p_nEtat;
		if (indice>=0) {
			ViewGroup comp = (ViewGroup)onglet.getVoletUI(indice);
			if (comp!=null) comp.setEnabled(etat==0);

			if (p_nEtat!=0 && onglet.getIndiceVoletCourant()==indice) {
				selectVoletVisible();
			}
		}
	}

	@Override
	public void setIndice(int p_nIndice) {
		super.setIndice(p_nIndice);
		// On applique l'image au volet à chaque changement d'indice.
		if (indice!=-1 && image!=null) {
			appliquerImageVolet(image);
		}
	}

	@Override
	public void setLibelle(String p_sLibelle) {
		super.setLibelle(p_sLibelle);
		if (indice != -1) {
			OngletView onglet=(OngletView)this.onglet.getCompPrincipal();
			onglet.setLibelleOnglet(indice,p_sLibelle);
		}
	}

	/**
	 * Show/hide the volet.
	 * If the current volet was hidden, shows a different volet.
	 * @param p_bVisible True for making the control visible.
	 */
	@Override
	public void setVisible(boolean p_bVisible) {
		if (visible != p_bVisible || !isFenetreCree()) {
			visible = p_bVisible;

			onglet.getVoletUI(indice).setVisibility(p_bVisible ? View.VISIBLE:View.GONE);

			if (!p_bVisible && onglet.getIndiceVoletCourant()==indice) {
				selectVoletVisible();
			}
		}
	}
}
