package fr.pcsoft.wdjava.framework.ihm;

import android.widget.TextView;

import fr.pcsoft.wdjava.framework.ihm.shape.Shape;

/**
 * Champ entouré d'un cadre décoré (fond et bordure) avec son libellé ; sa vue est un {@link DecoratedLayout}.
 */
public abstract class ChampDecore extends ChampSaisie {
	/** Forme qui dessine le fond et la bordure du cadre, ou null sans décoration. */
	protected Shape decoration = null;
	/**
	 * Text view of the libellé, placed according to mode; null until created.
	 */
	protected TextView label = null;
	/** Place du libellé : 0 au-dessus du cadre, 1 dans le cadre, 2 incrusté dans la bordure. */
	protected int mode = 0;
	/** Le libellé est sorti du cadre (modes 0 et 2). */
	protected boolean decorated = false;
}
