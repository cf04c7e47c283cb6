/*
 * Specialises the file list for direct access: it supplies a ListeFichierAdapter as model and a
 * ScrollerFichierAccesDirect as scroller, then routes value, position, search and displayed or
 * stored value requests to that scroller. The loaded-record count comes from the adapter's raw
 * item count, while the adapter's getCount reports the whole file. Resizing a created window
 * resynchronises the scroller, and assigning a value selects either by 1-based record number or by
 * stored value, depending on whether a stored-value field is set.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDTexteAffichable;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.ElementListe;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison.ScrollerFichierAccesDirect;

public class WDListeFichierAccesDirect extends ListeFichierBase
{

	@Override
	public int chercherElement(String chaine, boolean caseIndifferente, int debutRecherche)
	{
		return getScrollerFichier().rechercherEnregistrement(null, chaine, caseIndifferente, debutRecherche);
	}

	@Override
	protected ArrayAdapter<ElementListe> creerModele()
	{
		// The adapter registers its scroll listener on vueListe in its constructor, so vueListe
		// must already exist when this runs.
		return new ListeFichierAdapter(this, ActiviteHolder.getCurrentActivity(), 0);
	}

	@Override
	protected ScrollerFichier creerScroller()
	{
		return new ScrollerFichierAccesDirect(this);
	}

	@Override
	public WDEntier getTypeRemplissage()
	{
		return new WDEntier(1);
	}

	@Override
	public boolean isAccesDirect()
	{
		return true;
	}

	@Override
	public void modifierElement(String p_chColonneVal, int p_nNumElement) throws WDException
	{
	}

	@Override
	public void setTailleChamp(int largeur, int hauteur, boolean ajusterLargeur)
	{
		int largeurAct = _getLargeur();
		int hauteurAct = _getHauteur();
		super.setTailleChamp(largeur, hauteur, ajusterLargeur);
		// Only a real change of width or height in a created window triggers resynchronisation;
		// sizes are captured before the superclass applies the new ones.
		if (isFenetreCree() && (_getLargeur() != largeurAct || _getHauteur() != hauteurAct))
		{
			((ScrollerFichierAccesDirect) getScrollerFichier()).synchroniser();
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return ((ScrollerFichierAccesDirect) getScrollerFichier()).getValeurCourante();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Cleared in finally, so a failing move does not leave the list marked as being assigned.
		affectationEnCours = true;
		try
		{
			if (getScrollerFichier().getChampTri() == null)
			{
				// The value is a 1-based record number: 5 moves to record 4 and sets
				// indexSelection to 5 when 4 is below the element count; out of range gives -1.
				int i = valeur.getInt() - 1;
				getScrollerFichier().deplacerEnregistrement(i, true, false);
				if (i >= 0 && i < getNbElement())
				{
					indexSelection = i + 1;
				}
				else
				{
					indexSelection = -1;
				}
			}
			else
			{
				getScrollerFichier().accepterValeur(valeur);
			}
		}
		finally
		{
			affectationEnCours = false;
		}
	}

	@Override
	public WDTexteAffichable getValeurAffichee()
	{
		return new WDChaine(((ScrollerFichierAccesDirect) getScrollerFichier()).getDisplayedValue());
	}

	@Override
	public WDChaine getValeurMemorisee()
	{
		return new WDChaine(((ScrollerFichierAccesDirect) getScrollerFichier()).getStoredValue());
	}

	@Override
	public int getNbEnregAffiche()
	{
		// Uses the stored item count, not getCount, which the adapter reports as the whole file's
		// element count.
		return ((ListeFichierAdapter) modele).getRawCount();
	}

	@Override
	public int getPosition()
	{
		// Converts the scroller's 0-based index to a 1-based position.
		return getScrollerFichier().getIndiceElement(false) + 1;
	}

	@Override
	public void setPosition(int position) throws WDException
	{
		((ScrollerFichierAccesDirect) getScrollerFichier()).selectionnerIndice(position);
	}

}
