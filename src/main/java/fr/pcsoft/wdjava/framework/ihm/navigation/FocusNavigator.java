/*
 * Moves keyboard focus between navigable fields of the window holding the container, through a
 * lazily created singleton. A move returns false when navigation is disabled, no window is found
 * or the window has no previous or next field; otherwise that field takes focus and true is
 * returned.
 */
package fr.pcsoft.wdjava.framework.ihm.navigation;

import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;

public class FocusNavigator extends NavigationBase
{
	protected static FocusNavigator instance = null;

	public final static FocusNavigator getInstance()
	{
		if (FocusNavigator.instance == null)
		{
			FocusNavigator.instance = new FocusNavigator();
		}
		return FocusNavigator.instance;
	}

	private FocusNavigator()
	{
	}

	public boolean focusPrevious()
	{
		boolean focus = false;

		if (this.enabled)
		{
			Fenetre w = getFenetre();

			if (w != null)
			{
				ChampSaisie field = w.getChampNavigablePrecedent();

				if (field != null)
				{
					field.prendreFocus();
					focus = true;
				}
			}
		}
		return focus;
	}

	public boolean focusNext()
	{
		boolean focus = false;

		if (this.enabled)
		{
			Fenetre w = getFenetre();
			if (w != null)
			{
				ChampSaisie field = w.getChampNavigableSuivant();
				if (field != null)
				{
					field.prendreFocus();
					focus = true;
				}
			}
		}
		return focus;
	}

}
