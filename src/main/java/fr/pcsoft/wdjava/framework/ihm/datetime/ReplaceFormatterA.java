package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class ReplaceFormatterA implements TextFilter {
	private static final String[] REPLACE_ARGS;
	/**
	 * Référence sur l'objet père
	 */
	final InputMask masque;

	/**
	 * Construction
	 * 
	 * @param pMasque
	 */
	ReplaceFormatterA(InputMask pMasque) {
		masque = pMasque;
	}

	/**
	 * Traitement
	 * 
	 * @param pTextItm
	 */
	@Override
	public String filter(String pTextItm, int pPos, DisplayField pChamp) {
		return StringUtils.replace(pTextItm, REPLACE_ARGS[0], REPLACE_ARGS[1]);

	}

	static {
		REPLACE_ARGS = new String[] { decrypt(toDecryptChars("")), decrypt(toDecryptChars("")) };
	}

	// Décodage XOR d'une chaîne avec une clé de 5 caractères
	private static String decrypt(final char[] pStrToDecrypt) {
		char caractDecrypt;
		int length = pStrToDecrypt.length;
		for (int i = 0; length > i; i++) {
			switch (i % 5) {
			default:
				caractDecrypt = 35;
				break;

			case 0:
				caractDecrypt = 72;
				break;

			case 1:
				caractDecrypt = 92;
				break;

			case 2:
				caractDecrypt = 7;
				break;

			case 3:
				caractDecrypt = 105;
				break;
			}
			pStrToDecrypt[i] ^= caractDecrypt;
		}
		return (new String(pStrToDecrypt)).intern();
	}

	// Pour une chaîne de moins de 2 caractères, le premier caractère est décalé en plus
	private static char[] toDecryptChars(final String pStrToDecrypt) {
		char[] mainChars = pStrToDecrypt.toCharArray();
		if (mainChars.length < 2 && mainChars.length > 0) {
			mainChars[0] ^= 35;
		}
		return mainChars;
	}
}
