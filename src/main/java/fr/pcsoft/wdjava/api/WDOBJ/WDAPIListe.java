package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.ListeBase;

/**
 * Fonctions sur les champs liste.
 */
public class WDAPIListe
{
	/**
	 * ListeAffiche : réaffiche une liste remplie depuis un fichier à partir de l'élément d'indice donné
	 * (à partir de 1). Une valeur non numérique (mot-clé de réinitialisation) relit le fichier et réaffiche
	 * la liste depuis son premier enregistrement.
	 */
	public static void listeAffiche(WDObjet liste, WDObjet position)
	{
		((ListeBase) liste).listeAffiche(position.isNumerique() ? position.getInt() : 1);
	}
}
