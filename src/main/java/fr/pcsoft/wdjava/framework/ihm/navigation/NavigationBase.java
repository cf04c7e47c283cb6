/*
 * Holds the container and enabled flag shared by navigators, and resolves the window they act on.
 */
package fr.pcsoft.wdjava.framework.ihm.navigation;

import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;

public abstract class NavigationBase
{

	private Composant container = null;

	protected boolean enabled = true;

	public final Composant getContainer()
	{
		return container;
	}

	public final void setContainer(Composant container)
	{
		this.container = container;
	}

	public void setEnabled(boolean enable)
	{
		this.enabled = enable;
	}

	/**
	 * Uses the container itself when it is a window, else its parent window; null without a
	 * container.
	 */
	public Fenetre getFenetre()
	{
		Fenetre fenetre = null;
		Composant composant = getContainer();

		if (composant != null)
		{
			if (composant.isFenetre())
			{
				fenetre = (Fenetre) composant;
			}
			else
			{
				fenetre = (Fenetre) composant.getFenetreMere();
			}
		}

		return fenetre;
	}

}
