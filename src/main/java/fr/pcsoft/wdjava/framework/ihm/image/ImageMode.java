package fr.pcsoft.wdjava.framework.ihm.image;

/**
 * Mode d'affichage d'une image, codé sur un entier : l'octet de poids faible donne le mode
 * de mise à l'échelle (5, 7...10, 'C', 'E', 'H', 'M', 'N'), l'octet suivant le cadrage (0 à 8,
 * de haut-gauche à bas-droite).
 */
public class ImageMode {

	public static int getScaleMode(int mode) {
		// 0x0143 gives scale mode 0x43 ('C') and alignment 1.
		return mode & 0xFF;
	}

	public static int getAlignment(int mode) {
		return (mode >> 8) & 0xFF;
	}
}
