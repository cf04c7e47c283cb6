package fr.pcsoft.wdjava.framework.ihm.datetime;

/**
 * Jeton (plage) d'un masque de date/heure : type de la plage (cf. DateMaskFormatter.ajouterJeton),
 * position dans la représentation et nombre de caractères occupés.
 */
class MaskToken {
	/**
	 * Only the position changes after construction; pMasque and pTexte are not kept.
	 */
	private int position;
	private final int type;
	private final int longueur;

	MaskToken(DateMaskFormatter pMasque, String pTexte, int pPosition, int pType, int pLongueur) {
		position = pPosition;
		type = pType;
		longueur = pLongueur;
	}

	int getLength() {
		return longueur;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int pPosition) {
		position = pPosition;
	}

	int getType() {
		return type;
	}
}
