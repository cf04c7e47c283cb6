/*
 * Orders input fields by ascending tab number, equal numbers comparing as equal; both arguments
 * must be ChampSaisie.
 */
package fr.pcsoft.wdjava.framework.ihm.navigation;

import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;

import java.util.Comparator;

public class TabOrderComparator implements Comparator {

	public int compare(Object o1, Object o2)
	{
		int t1 = ((ChampSaisie) o1).getNumTab();
		int t2 = ((ChampSaisie) o2).getNumTab();
		return (t1 == t2) ? 0 : ((t1 > t2) ? 1 : -1);
	}

}
