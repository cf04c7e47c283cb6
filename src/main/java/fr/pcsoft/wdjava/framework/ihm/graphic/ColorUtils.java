package fr.pcsoft.wdjava.framework.ihm.graphic;

/**
 * Opérations sur les couleurs ARGB.
 */
public class ColorUtils {

	/** Opacité (0 transparent à 255 opaque) de la couleur. */
	public static int alphaOf(int couleur) {
		// The unsigned shift avoids sign extension: 0x80FFFFFF gives 128, not a negative value.
		return couleur >>> 24;
	}

	/** Le pixel prend la teinte (rouge, vert, bleu) de la couleur en gardant son opacité. */
	public static int tint(int pixel, int couleur) {
		// Pixel 0x80102030 with colour 0xFFAABBCC gives 0x80AABBCC.
		return (pixel & 0xFF000000) | (couleur & 0x00FFFFFF);
	}

	/** Ajoute à chaque composante du pixel son décalage, borné entre 0 et 255 ; l'opacité est gardée. */
	public static int shiftColor(int pixel, int rouge, int vert, int bleu) {
		// Each component is clamped on its own: red 250 shifted by +10 gives 255, blue 5 shifted
		// by -10 gives 0.
		return (pixel & 0xFF000000) | (borner((pixel >> 16 & 0xFF) + rouge) << 16)
				| (borner((pixel >> 8 & 0xFF) + vert) << 8) | borner((pixel & 0xFF) + bleu);
	}

	private static int borner(int composante) {
		return Math.min(255, Math.max(0, composante));
	}
}
