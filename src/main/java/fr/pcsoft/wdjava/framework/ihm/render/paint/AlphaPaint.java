package fr.pcsoft.wdjava.framework.ihm.render.paint;

/**
 * Pinceau de remplissage (couleur unie, texture, dégradé) avec son opacité, appliqué au Paint du {@link CanvasDrawer}.
 */
public interface AlphaPaint {

	/** Installe le pinceau sur le Paint du dessinateur. */
	void apply();

	/** Opacité, bornée entre 0 et 255. */
	void setAlpha(int alpha);

	int getAlpha();

	/** Libère les ressources du pinceau. */
	default void release() {
	}

	/** Vrai si le pinceau ne dessine rien. */
	default boolean isTransparent() {
		// Relies on setAlpha keeping the value between 0 and 255.
		return getAlpha() == 0;
	}

	default boolean isOpaque() {
		return getAlpha() == 255;
	}

	/** Le pinceau est abandonné par l'état de dessin : ses ressources sont libérées. */
	default void recycle() {
		// Implementations need only override release; recycle then frees the same resources.
		release();
	}
}
