package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Champ de type liste, lié ou non à un fichier.
 */
public interface ChampListe
{
	/**
	 * Indice (à partir de 1) de l'élément courant, -1 si aucun.
	 */
	public int getIndiceElementCourant();

	/**
	 * Indique si la valeur du champ est en cours de saisie (ajustement).
	 */
	public boolean isValeurEnAjustement();

	/**
	 * Valeurs des cellules de la ligne à ajouter depuis le fichier lié (zone répétée).
	 */
	public WDObjet[] getValeurCelluleLiaisonFichier();
}
