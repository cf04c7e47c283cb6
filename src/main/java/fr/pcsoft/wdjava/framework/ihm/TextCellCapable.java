package fr.pcsoft.wdjava.framework.ihm;

import android.widget.TextView;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

/**
 * Cellule de liste qui affiche un texte.
 */
public interface TextCellCapable
{
	public TextView getTextView();

	/**
	 * Refreshes the cell in one call with its text, colours, font and height.
	 */
	public void majCellule(String pTexte, boolean pPairCell, int pCouleurTexte, int pCouleurFond, DefaultFont pFont,
			int pHauteur);
}
