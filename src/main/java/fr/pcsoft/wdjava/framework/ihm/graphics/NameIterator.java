/*
 * Walks the names of the project's windows, its queries, or both in turn through one class-wide
 * cursor. beginIteration selects the list by mode and returns its first name, and each nextName
 * returns the next one. An empty string marks the end; the iterator is then cleared, so further
 * calls keep returning an empty string. Both methods lock the class, but all callers share the
 * cursor, so a new beginIteration restarts it for everyone.
 */
package fr.pcsoft.wdjava.framework.ihm.graphics;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.util.Iterator;

public class NameIterator
{
	private static Iterator		iterator	= null;
	// -130 : fenêtres puis requêtes, 2 : fenêtres, 8 : requêtes
	private static int			state		= -130;

	public static final synchronized String nextName()
	{
		String name = "";
		if (iterator != null)
		{
			switch (state)
			{
				case -130:
					if (iterator.hasNext())
					{
						name = ((WDObjet) iterator.next()).getNom()
								.getString();
					}
					else
					{
						if (state == -130)
						{
							// Once the windows run out in the combined mode, switching the state
							// to 8 sends later calls into the query branch.
							state = 8;
							iterator = WDProjet.getInstance().getLstRequete();
							if (iterator.hasNext())
								return iterator.next().toString();
						}
						iterator = null;
					}
					break;
				case 2:
				case 8:
					if (iterator.hasNext())
					{
						name = state == 8 ? iterator.next().toString()
								: ((WDObjet) iterator.next()).getNom()
										.getString();
					}
					else
					{
						iterator = null;
					}
					break;
			}
		}
		return name;
	}

	public static final synchronized String beginIteration(int paramInt)
	{
		state = paramInt;
		WDProjet paramWDProjet = WDProjet.getInstance();

		switch (state)
		{
			case -130:
			case 2:
				iterator = paramWDProjet.getLstFenetre();
				if (iterator != null)
				{
					if (iterator.hasNext())
					{
						return ((WDObjet) iterator.next()).getNom()
								.getString();
					}
					iterator = null;
				}
				break;
			case 8:
				iterator = paramWDProjet.getLstRequete();
				if (iterator.hasNext())
				{
					return iterator.next().toString();
				}
				iterator = null;
				break;
		}
		return "";
	}
}
