/*
 * Keeps the file-backed window in step with scrolling: when the ListView's first visible position
 * differs from the adapter's stored offset, it asks the direct-access scroller to move from the
 * old first row to the new one, stores the new offset and then refreshes the adapter. The
 * adapter's scrolling flag is raised during the move, so any notification made meanwhile is
 * dropped, leaving one refresh at the end.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.AbsListView;

import fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison.ScrollerFichierAccesDirect;

class ScrollListenerFichier implements AbsListView.OnScrollListener
{
	final ListeFichierAdapter adapter;
	final WDListeFichierAccesDirect listeFichier;

	ScrollListenerFichier(ListeFichierAdapter adapter, WDListeFichierAccesDirect listeFichier)
	{
		this.adapter = adapter;
		this.listeFichier = listeFichier;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (firstVisibleItem != adapter.offset)
		{
			boolean notify = false;
			adapter.scrolling = true;
			try
			{
				ScrollerFichierAccesDirect scrollerFichier = (ScrollerFichierAccesDirect) adapter.listeFichier.scroller;
				if (scrollerFichier.isEnabled())
				{
					// Positions become rows by dividing by the column count, e.g. position 9 with
					// 3 columns is row 3.
					int firstVisibleElement = firstVisibleItem / adapter.listeFichier.getNbMaxColonneVisible();
					int lastFirstVisibleElement = adapter.offset / adapter.listeFichier.getNbMaxColonneVisible();
					scrollerFichier.moveSelection(firstVisibleElement, lastFirstVisibleElement);
				}
				// the adapter is refreshed unless the scroller failed
				notify = true;
				adapter.offset = firstVisibleItem;
			}
			finally
			{
				adapter.scrolling = false;
				if (notify)
				{
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
