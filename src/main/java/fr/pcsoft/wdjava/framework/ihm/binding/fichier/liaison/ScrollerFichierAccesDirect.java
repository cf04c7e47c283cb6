/*
 * Concrete list binding that scrolls by selecting elements and, after each selection, posts an
 * AdapterRefresher or DeferredAdapterRefresher to the main component's handler. synchroniser grows
 * the display by one record when fewer are shown than fit, or trims it while more are shown.
 * deplacerEnregistrement, ensureLastVisible and scrollToPosition all go through
 * selectionnerElement.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison;

import fr.pcsoft.wdjava.framework.ihm.ChampListe;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ListeFichierBinding;
import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;

public class ScrollerFichierAccesDirect extends AbstractFileListBinding {
	public ScrollerFichierAccesDirect(ListeFichierBinding liaison) {
		super(liaison);
	}

	@Override
	protected int getRemainingCount() {
		return getNbEnreg() - compterEnregistrements();
	}

	@Override
	public int getIndiceElement(boolean enCoursAjustement) {
		// indice à partir de 0 de l'élément courant de la liste, -1 si aucun
		int nIndice = ((ChampListe) liaisonFichier).getIndiceElementCourant();
		return nIndice > 0 ? nIndice - 1 : -1;
	}

	public void synchroniser() {
		if(isLiaisonActive()) {
			boolean bSelectionParProgrammation = liaisonFichier.isSelectionParProgrammation();
			liaisonFichier.setSelectionParProgrammation(true);
			try {
				int nNbEnreg = liaisonFichier.getNbEnregAffiche();
				int nNbEnregVisible = getNbLignesVisibles(rechercherValeur());
				if(nNbEnreg < nNbEnregVisible) {
					int nPositionDernier = getPositionDernier();
					if(nPositionDernier >= 0) {
						fichier.checkFlagValue(nPositionDernier, 2);
						// After flag check 2 on the last displayed position, the cursor steps one
						// record so the refill continues past it.
						fichier.loadRowsBatch(champCourant,rechercheExacte,true,1,0);
					}
					majAffichage(true, true);
					actualiser();
				}else if(nNbEnreg > nNbEnregVisible) {
					// Stops once the displayed count no longer exceeds the visible count, or when
					// one record is left.
					while(nNbEnreg > nNbEnregVisible && liaisonFichier.getNbEnregAffiche() > 1) {
						selectionnerEnregistrement(1,false);
						nNbEnreg = liaisonFichier.getNbEnregAffiche();
					}
				}
			}finally {
				liaisonFichier.setSelectionParProgrammation(bSelectionParProgrammation);
			}
		}
	}
	
	@Override
	public void deplacerEnregistrement(int nNumEnreg,boolean pbRafraichirListe,boolean pbControle) {
		final int nNbEnregistrement = getNbEnregistrements();
		if(nNumEnreg >= 0 && nNumEnreg < nNbEnregistrement) {
			int nPremierEnregistrementVisible = compterEnregistrements();
			if(!pbControle || nNumEnreg != nPremierEnregistrementVisible) {
				if(pbControle || nNumEnreg < nPremierEnregistrementVisible || nNumEnreg >= nPremierEnregistrementVisible + liaisonFichier.getNbEnregAffiche()) {
					selectionnerElement(nNumEnreg, true);
				}
			}
		}
	}

	@Override
	public void selectionnerElement(int nIndice,boolean pbMiseEnControle) {
		if(pbMiseEnControle) {
			super.selectionnerElement( nIndice, pbMiseEnControle);
			ViewUtils.getOrCreateHandler(liaisonFichier.getCompPrincipal()).post(new AdapterRefresher(this));
		}else {
			enabled = false;
			super.selectionnerElement( nIndice, pbMiseEnControle);
			ViewUtils.getOrCreateHandler(liaisonFichier.getCompPrincipal()).post(new DeferredAdapterRefresher(this));
		}
	}

	@Override
	public void ensureLastVisible(boolean pbVerifierPositionCourant) {
		if(!rechercherValeur() || pbVerifierPositionCourant) {
			int nPositionNouvelleSelection = Math.max(0, getNbEnregistrements() - 1);
			selectionnerElement(nPositionNouvelleSelection,true);
		}
	}

	@Override
	public boolean scrollToPosition(int nReste) {
		boolean bResult = true;
		if(nReste != liaisonFichier.getPremierEnregVisible()) {
			selectionnerElement(nReste,true);
		}else {
			bResult = false;
		}
		return bResult;
	}
}
