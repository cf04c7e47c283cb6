package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.widget.ArrayAdapter;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDTexteAffichable;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.ElementListe;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.scroller.ScrollerFichierAccesDirect;

public class WDListeFichierAccesDirect extends ListeFichierBase
{

	@Override
	public int chercherElement(String chaine, boolean caseIndifferente, int debutRecherche)
	{
		return getScrollerFichier().rechercher(null, chaine, caseIndifferente, debutRecherche);
	}

	@Override
	protected ArrayAdapter<ElementListe> creerModele()
	{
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
		if (isFenetreCree() && (_getLargeur() != largeurAct || _getHauteur() != hauteurAct))
		{
			((ScrollerFichierAccesDirect) getScrollerFichier()).majDimensions();
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return ((ScrollerFichierAccesDirect) getScrollerFichier()).getValeur();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		affectationEnCours = true;
		try
		{
			if (getScrollerFichier().getLiaisonValeurMemorisee() == null)
			{
				int i = valeur.getInt() - 1;
				getScrollerFichier().selectionnerIndice(i, true, false);
				if (i >= 0 && i < getNbElement())
				{
					indiceSelectionne = i + 1;
				}
				else
				{
					indiceSelectionne = -1;
				}
			}
			else
			{
				getScrollerFichier().selectionnerValeur(valeur);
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
		return new WDChaine(((ScrollerFichierAccesDirect) getScrollerFichier()).getValeurAffichee());
	}

	@Override
	public WDChaine getValeurMemorisee()
	{
		return new WDChaine(((ScrollerFichierAccesDirect) getScrollerFichier()).getValeurMemorisee());
	}

	@Override
	public int getNbEnregAffiche()
	{
		return ((ListeFichierAdapter) modele).getRawCount();
	}

	@Override
	public int getPosition()
	{
		return getScrollerFichier().getPositionCourante() + 1;
	}

	@Override
	public void getPosition(int position) throws WDException
	{
		((ScrollerFichierAccesDirect) getScrollerFichier()).setPositionCourante(position);
	}

}
