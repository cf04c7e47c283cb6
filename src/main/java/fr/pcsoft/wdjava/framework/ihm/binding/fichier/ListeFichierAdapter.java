/*
 * Backs the direct-access file list with an in-memory model that stores only the loaded window of
 * records but reports the list's full element count to the ListView. Construction registers a
 * ScrollListenerFichier that shares the offset and scrolling fields: offset is the first visible
 * position last handled, and scrolling suppresses change notifications while records are moved.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.ihm.ElementListe;
import fr.pcsoft.wdjava.framework.ihm.WDListeEtCombo;

class ListeFichierAdapter extends WDListeEtCombo.ModeleListeEtComboMemoire

{

	final WDListeFichierAccesDirect listeFichier;
	int offset = 0;
	boolean scrolling = false;

	public ListeFichierAdapter(WDListeFichierAccesDirect listeFichier, Context context, int textViewResourceId)
	{
		listeFichier.super(context, textViewResourceId);
		this.listeFichier = listeFichier;
		((ListView) listeFichier.vueListe).setOnScrollListener(new ScrollListenerFichier(this, listeFichier));
	}

	public int getRawCount()
	{
		return super.getCount();
	}

	@Override
	public ElementListe getItem(int position)
	{
		// Positions beyond the stored items return null, since getCount can report more rows than
		// are actually held.
		if (position < 0 || position >= super.getCount())
			return null;
		return super.getItem(position);
	}

	@Override
	public int getCount()
	{
		return listeFichier.getNbElement();
	}

	@Override
	public View getDropDownView(int i, View view, ViewGroup parent)
	{
		return super.getDropDownView(i - offset, view, parent);
	}

	@Override
	public void notifyDataSetChanged()
	{
		if (!scrolling)
			super.notifyDataSetChanged();
	}

}
