/*
 * ListView bound to a WDListe whose maximum scroll amount is raised to Integer.MAX_VALUE.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.widget.ListView;

class UnlimitedListView extends ListView {
	final WDListe liste;

	UnlimitedListView(WDListe pListe,Context context) {
		super(context);
		liste = pListe;
	}
	
	// No limit on the scroll amount
	@Override
	public int getMaxScrollAmount() {
		return Integer.MAX_VALUE;
	}
}
