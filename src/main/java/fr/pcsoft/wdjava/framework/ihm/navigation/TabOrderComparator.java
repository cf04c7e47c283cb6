package fr.pcsoft.wdjava.framework.ihm.navigation;

import fr.pcsoft.wdjava.framework.ihm.Composant;

import java.util.Comparator;

public class TabOrderComparator implements Comparator {

	public int compare(Object o1, Object o2)
	{
		int t1 = ((Composant) o1)._getNumTab();
		int t2 = ((Composant) o2)._getNumTab();
		return (t1 == t2) ? 0 : ((t1 > t2) ? 1 : -1);
	}

}
