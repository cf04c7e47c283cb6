package fr.pcsoft.wdjava.framework.ihm;

import java.util.ArrayList;

import fr.pcsoft.wdjava.framework.ihm.attribut.LiaisonRupture;
import fr.pcsoft.wdjava.framework.ihm.attribut.WDRuptureZR;

/**
 * Champ zone répétée. Ce runtime ne construit pas de zone répétée : le type est connu des liaisons
 * fichier, qui traitent son modèle à part.
 */
public abstract class WDZoneRepetee extends ChampSaisie
{
	/** Un remplissage de la zone est en cours. */
	boolean enCours = false;
	private final ArrayList<LigneZR> lignes = new ArrayList<LigneZR>();
	private final ArrayList<LiaisonRupture> liaisonsRupture = new ArrayList<LiaisonRupture>();
	/** Les ruptures hautes ont un bouton pour enrouler/dérouler les lignes. */
	protected boolean avecBtnEnrouleDeroule = false;

	/** Ligne de numéro n (à partir de 1). */
	public LigneZR get(int n)
	{
		// Numbering starts at 1.
		return lignes.get(n - 1);
	}

	/** Redessine la cellule de la ligne d'indice donné : la vue de la zone est redessinée. */
	public void redessinerCellule(int indice)
	{
		// Without a view there is nothing to redraw.
		if (vue != null) {
			vue.invalidate();
		}
	}

	/** Liaison qui contient la rupture (haute ou basse), null si la rupture n'est pas déclarée. */
	public LiaisonRupture getLiaisonRupture(WDRuptureZR rupture)
	{
		// Breaks are compared by identity. The first link holding the break as its high or low end
		// wins.
		for (LiaisonRupture liaison : liaisonsRupture) {
			if (liaison.getHautRupture() == rupture || liaison.getBasRupture() == rupture) {
				return liaison;
			}
		}
		return null;
	}

	public boolean isAvecBtnEnrouleDeroule()
	{
		return avecBtnEnrouleDeroule;
	}
}
