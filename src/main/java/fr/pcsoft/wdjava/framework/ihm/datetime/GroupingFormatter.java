package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/**
 * Formateur de chaîne pour la séparation des tranches de 3
 * 
 *
 * 
 */
class GroupingFormatter implements TextFilter {
	/**
	 * Référence sur l'objet père
	 */
	final InputMask masque;

	/**
	 * Construction
	 * 
	 * @param pMasque
	 */
	GroupingFormatter(final InputMask pMasque) {
		masque = pMasque;
	}

	/**
	 * Filtrage du texte
	 * 
	 * @param pTextItm
	 * @param pPos
	 * @param pChamp
	 */
	@Override
	public String filter(String pTextItm, final int pPos, final DisplayField pChamp) {
		int length = pTextItm.length();
		StringBuffer buffer = new StringBuffer(length + 3);
		// Nombre de caractères recopiés, sans compter les espaces insérés
		int index = 0;
		for (int i = 0; i < length; i++) {
			char curChar = pTextItm.charAt(i);
			if (index > 0 && (index % 3) == 0 && index <= 9) {
				buffer.append(' ');
			}
			buffer.append(curChar);
			index++;
		}
		return buffer.toString();
	}
}
