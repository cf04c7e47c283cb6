package fr.pcsoft.wdjava.framework.ihm.graphique;

/**
 * Outils des champs graphe.
 */
public class GraphiqueUtils
{
	/**
	 * Redessine les graphes dont les données ont changé : ce runtime n'a pas de champ graphe,
	 * il n'y a rien à redessiner.
	 */
	public static void actualiser()
	{
	}
}
