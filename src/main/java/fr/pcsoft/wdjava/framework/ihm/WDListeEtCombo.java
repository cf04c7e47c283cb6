package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;

/**
 * Base des champs liste et combo : leurs éléments sont portés par un modèle en mémoire.
 */
public abstract class WDListeEtCombo extends ChampSaisie
{
	/**
	 * Modèle des éléments de la liste : chaque élément est affiché dans une cellule de la liste,
	 * avec le style des éléments, ou celui de la sélection pour l'élément sélectionné.
	 */
	public class ModeleListeEtComboMemoire extends ArrayAdapter<ElementListe>
	{
		// la ligne en cours de construction est la ligne sélectionnée
		private boolean selection = false;

		public ModeleListeEtComboMemoire(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// getElementSelectionne counts from 1, hence position + 1. The flag is set only for
			// this call, so dropdown rows built directly never get the selection style.
			selection = position + 1 == ((WDListe) WDListeEtCombo.this).getElementSelectionne();
			try
			{
				// The finally block clears the flag even if building the cell throws.
				return getDropDownView(position, convertView, parent);
			}
			finally
			{
				selection = false;
			}
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			// The enclosing object must be a WDListe, or this cast throws ClassCastException.
			WDListe liste = (WDListe) WDListeEtCombo.this;
			ListCellView cellule;
			// Recycled cells are reused. Only new cells get their alignment, since reused ones
			// already have it.
			if (convertView instanceof ListCellView)
			{
				cellule = (ListCellView) convertView;
			}
			else
			{
				cellule = new ListCellView(liste, getContext());
				ViewUtils.setHorizontalAlignment(cellule, liste.cadrageHorizontal);
			}
			ElementListe element = getItem(position);
			// A null item shows as an empty string. Even positions (0, 2, …) pass true.
			cellule.majCellule(element != null ? element.getString() : "", position % 2 == 0,
					selection ? liste.couleurTexteSelection : liste.couleurTexte,
					selection ? liste.couleurFondSelection : liste.couleurFond,
					selection ? liste.policeSelection : liste.police, liste._getHauteurLigne());
			return cellule;
		}
	}
}
