package fr.pcsoft.wdjava.framework.ihm;

import java.util.HashMap;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Ligne d'une zone répétée.
 */
public class LigneZR
{
	/**
	 * Sparse by attribute index: only assigned attributes have an entry. A later set replaces the
	 * earlier value.
	 */
	private final HashMap<Integer, WDObjet> valeurs = new HashMap<Integer, WDObjet>();

	/** Valeur de l'attribut d'indice donné sur la ligne, null si elle n'a pas été affectée. */
	public WDObjet getValeurAttribut(int indice)
	{
		return valeurs.get(indice);
	}

	public void setValeurAttribut(int indice, WDObjet valeur)
	{
		valeurs.put(indice, valeur);
	}
}
