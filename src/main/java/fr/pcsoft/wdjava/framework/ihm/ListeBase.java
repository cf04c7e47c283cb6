package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Base des listes : éléments, sélection, lignes visibles.
 */
public abstract class ListeBase extends WDListeEtCombo implements ChampListe
{
	/** La sélection d'une ligne par l'utilisateur est bloquée. */
	protected boolean bSelectionBloquee = false;

	/** Composant qui contient la liste, prévenu des sélections. */
	protected WDObjetAPCodeExtended composantParent = null;

	private boolean modifie = false;

	protected abstract void activerEcouteurLongPress();

	/**
	 * Indice (à partir de 1) de l'élément sélectionné, -1 si aucun.
	 */
	public abstract int getElementSelectionne();

	public abstract int getNbElement();

	/**
	 * Nombre de lignes affichées par la liste.
	 */
	public abstract int getNbLigneAffichee();

	/**
	 * Nombre de lignes que la hauteur de la liste permet d'afficher.
	 *
	 * @param partielle compter une dernière ligne visible en partie
	 */
	public abstract int getNbLigneVisible(boolean partielle);

	/**
	 * Affiche la liste à partir de l'élément d'indice donné (à partir de 1).
	 */
	public abstract void listeAffiche(int indice);

	/**
	 * Marque la liste comme modifiée par l'utilisateur.
	 */
	public void setModifie(boolean pbModifie)
	{
		modifie = pbModifie;
	}

	public int getIndiceElementCourant()
	{
		// The current element is the selected one, so it is 1-based and -1 when nothing is
		// selected.
		return getElementSelectionne();
	}

	public boolean isValeurEnAjustement()
	{
		// A base list is never adjusting its value.
		return false;
	}

	public WDObjet[] getValeurCelluleLiaisonFichier()
	{
		// null: a base list has no cells tied to a file.
		return null;
	}
}
