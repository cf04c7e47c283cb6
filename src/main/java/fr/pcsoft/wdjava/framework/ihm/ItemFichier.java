package fr.pcsoft.wdjava.framework.ihm;

/**
 * Elément d'une liste remplie depuis un fichier : il garde la position sauvegardée de son
 * enregistrement dans le fichier.
 */
public class ItemFichier extends ElementListe
{
	private final int hPosition;

	/**
	 * @param indice indice de l'élément dans la liste
	 * @param hPosition identifiant de la position sauvegardée de l'enregistrement dans le fichier
	 */
	public ItemFichier(WDListeEtCombo liste, String valeur, String affichage, int indice, int hPosition)
	{
		super(liste, valeur, affichage);
		// The index is known at creation, unlike a plain element that stays at -1 until placed.
		setIndiceItem(indice);
		this.hPosition = hPosition;
	}

	public int getHPosition()
	{
		return hPosition;
	}
}
