package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Elément (ligne) d'une liste : valeur affichée et valeur mémorisée.<br>
 * Sa valeur texte est la valeur affichée.
 */
public class ElementListe extends WDObjet
{
	private String valeurMemorisee;
	private final String valeurAffichee;
	/**
	 * Stays -1 until the list places the element.
	 */
	private int indiceItem = -1;

	/**
	 * @param liste liste qui contient l'élément
	 * @param valeur valeur mémorisée
	 * @param affichage valeur affichée
	 */
	public ElementListe(WDListeEtCombo liste, String valeur, String affichage)
	{
		valeurMemorisee = valeur;
		valeurAffichee = affichage;
	}

	/**
	 * Indice de l'élément dans la liste (-1 : retiré de la liste).
	 */
	public void setIndiceItem(int indice)
	{
		indiceItem = indice;
	}

	public void setValeurMemorisee(String valeur)
	{
		valeurMemorisee = valeur;
	}

	public String _getValeurMemorisee()
	{
		return valeurMemorisee;
	}

	public String _getValeurAffichee()
	{
		return valeurAffichee;
	}

	@Override
	public WDObjet getValeurMemorisee()
	{
		// Each call returns a new object built from the stored value.
		return new WDChaine(valeurMemorisee);
	}

	@Override
	public String getString()
	{
		// The text value is the displayed one, not the stored one, so display and text comparisons
		// use what the user sees.
		return valeurAffichee;
	}
}
