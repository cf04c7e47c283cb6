/*
 * Runnable that applies a requested size to a WDFenetre. A window that is not maximised and has an
 * activity gets its activity window set to the size plus margins. A maximised window gets its root
 * view measured, laid out at the origin and given that size as its minimum.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.view.View.MeasureSpec;

class WindowResizeTask implements Runnable {
	
	final WDFenetre fenetre;
	final int largeur;
	final int hauteur;
	final boolean fenetreCree;
	
	WindowResizeTask(WDFenetre pFenetre,int pLargeur,int pHauteur,boolean pFenetreCree) {
		fenetre = pFenetre;
		largeur = pLargeur;
		hauteur = pHauteur;
		fenetreCree = pFenetreCree;
	}
	
	@Override
	public void run(){
		if(!fenetre.isMaximisee()) {
			if(fenetre.getActivite()!=null) {
				// The margin is added on both sides: a width of 300 with margeFenetre 10 gives
				// 320.
				int nLargeur = largeur+WDFenetre.margeFenetre*2;
				int nHauteur = hauteur+WDFenetre.margeFenetre*2;
			
				
				fenetre.getActivite().getWindow().setLayout(nLargeur, nHauteur);
			} 
		} else {
			// Adding EXACTLY to a size that fits the size bits builds the same exact spec as
			// MeasureSpec.makeMeasureSpec.
			fenetre.vueFenetre.measure(largeur+MeasureSpec.EXACTLY, hauteur+MeasureSpec.EXACTLY);
			fenetre.vueFenetre.layout(0,0,largeur,hauteur);
			fenetre.vueFenetre.setMinimumWidth(largeur);
			fenetre.vueFenetre.setMinimumHeight(hauteur);
		}
	}
}
