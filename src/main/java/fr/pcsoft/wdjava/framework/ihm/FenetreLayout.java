package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Rect;

import fr.pcsoft.wdjava.framework.ihm.utils.Dimension;
import fr.pcsoft.wdjava.framework.ihm.graphics.Temporisation;

/**
 * An internal panel class helping to controle the {@link WDFenetre} resizing and focus. 
 */
class FenetreLayout extends WDLayout {
	final WDFenetre owner;
	
	private Dimension zoneUtile = null;
	
	FenetreLayout(WDFenetre p_owner, Context p_context) {
		super(p_context);
		owner = p_owner;
	}

	/**
	 * Handle the re-sizing and moving of the window.<br>
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// On détermine la variation de taille de la zone utile de la fenêtre
		if (zoneUtile==null) {
			zoneUtile = new Dimension(getWidth(),getHeight());
			owner.dimensionInitialisee = true;
		}
		int deltaLargeur = getWidth()-zoneUtile.m_nLargeur;
		int deltaHauteur = getHeight()-zoneUtile.m_nHauteur;

		if (deltaLargeur!=0 || deltaHauteur!=0) {
			owner.redimensionne  = true;
			// Mise à jour réalisée dans un second temps
			post(new RedimensionnementDiffere(this, deltaLargeur, deltaHauteur));
			zoneUtile.m_nLargeur=getWidth();
			zoneUtile.m_nHauteur=getHeight();
			// On lance le réajustement de la fenêtre et le redimensionnement de ses 
			// enfants en désactivant temporairement la temporisation
			boolean bSave = Temporisation.ms_bTemporisationActive;
			Temporisation.ms_bTemporisationActive = false;
			try {
				owner.appelPCode(13);
				owner.appelPCode(5);
			} 
			finally {
				Temporisation.ms_bTemporisationActive = bSave;
			}
		}
		
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int p_nWidthMS, int p_nHeightMS) {
		measureContent(p_nWidthMS, p_nHeightMS);
	}

	protected void measureContent(int p_nWidthMS, int p_nHeightMS) {
		super.onMeasure(p_nWidthMS, p_nHeightMS);
		if (owner.contenu != null && owner.isMaximisee()) {
			// Pour le mode maximisé on force ici la taille de la fenêtre
			Dimension zoneUtile = owner.getTailleZoneUtileActivite();
			int nLargeur = zoneUtile.m_nLargeur;
			int nHauteur = zoneUtile.m_nHauteur;
			if (owner.isAvecAscenseurAuto()) {
				nLargeur = owner.largeurContenu;
				nHauteur = owner.hauteurContenu;
				nLargeur = Math.max(nLargeur, zoneUtile.m_nLargeur);
				nHauteur = Math.max(nHauteur, zoneUtile.m_nHauteur);
			}
			setMeasuredDimension(nLargeur, nHauteur);
		}
	}
	
	@Override
	protected boolean onRequestFocusInDescendants(int direction,Rect previouslyFocusedRect) {
		boolean result;
		if ((direction&FOCUS_FORWARD)!=0) {
			owner.focusInitial();
			result = true;
		} else {
			result = super.onRequestFocusInDescendants(direction,previouslyFocusedRect);
		}
		return result;
	}	
	
}
