package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

/**
 * Control de l'ISBN
 * 
 *
 */
class IsbnFormatter implements TextFilter {
	/**
	 * Référence sur l'objet père
	 */
	final InputMask masque;

	/**
	 * Construction
	 * 
	 * @param pMasque
	 */
	IsbnFormatter(InputMask pMasque) {
		masque = pMasque;
	}

	/**
	 * Traitement
	 * 
	 * @param pTextItm
	 */
	@Override
	public String filter(String pTextItm, final int pPos, DisplayField pChamp) {
		if (pTextItm.length() != 1) {
			return pTextItm;
		}
		char lastAddedChar = pTextItm.charAt(0);
		if (!Character.isDigit(lastAddedChar) && lastAddedChar != '-') {
			return pTextItm;
		}
		String curVal = pChamp.getTexteAffiche();
		final String[] splitCurVal = curVal.split("-", -1);
		final int lastSplitIdx = splitCurVal.length - 1;

		final int curPartLen = splitCurVal[lastSplitIdx].length();
		switch (lastSplitIdx) {
		case 0: {
			// La partie 1 est ajoutée
			if (curPartLen == (5) && lastAddedChar != '-') {
				return "";
			}
			if (Character.isDigit(lastAddedChar) && curPartLen == (4)) {
				// On ajoute le tiret que l'on attaque la partie2
				pTextItm = pTextItm + '-';
				// On positionne le curseur sur le dernier caractère
				InputMask.state[0] = curVal.length() + 2;
				InputMask.state[1] = curVal.length() + 2;
			}
		}
			break;
		case 1: {
			if (curPartLen == 8 - (splitCurVal[0].length()) && lastAddedChar != '-') {
				return "";
			}
			if (Character.isDigit(lastAddedChar) && curPartLen == 7 - (splitCurVal[0].length())) {
				// On ajoute le tiret que l'on attaque la partie3
				pTextItm = pTextItm + '-';
				// On positionne le curseur sur le dernier caractère
				InputMask.state[0] = curVal.length() + 2;
				InputMask.state[1] = curVal.length() + 2;
			}
		}
			break;
		case 2: {
			if (curPartLen == 9 - (splitCurVal[0].length() + splitCurVal[1].length()) && lastAddedChar != '-') {
				return "";
			}
			if (Character.isDigit(lastAddedChar) && curPartLen == 8 - (splitCurVal[0].length() + splitCurVal[1].length())) {
				// On ajoute le tiret que l'on attaque la partie4
				pTextItm = pTextItm + '-';
				int curPos = pPos;

				// Chiffres saisis, sans les tirets, pour le calcul de la clé de contrôle
				final String digits = StringUtils.replace(curVal.substring(0, curPos) + pTextItm + curVal.substring(curPos), "-", "");

				curPos = digits.length();
				int somme = 0;
				for (int i = 0; i < curPos; i++) {
					somme += Character.digit(digits.charAt(i), 10) * (10 - i);
				}
				int clefControl = 11 - (somme % 11);
				if (clefControl == 11) {
					clefControl = 0;
				}
				if (clefControl != 10) {
					pTextItm = pTextItm + clefControl;
				} else {
					pTextItm = pTextItm + "";
				}
				// On positionne le curseur sur le dernier caractère
				InputMask.state[0] = curVal.length() + pTextItm.length();
				InputMask.state[1] = curVal.length() + pTextItm.length();
			}
		}
			break;
		case 3: {
			if (!Character.isDigit(lastAddedChar) && lastAddedChar != 'X') {
				return "";
			}

		}
			break;
		default: {
			break;
		}

		}

		return pTextItm;
	}
}
