package fr.pcsoft.wdjava.framework.ihm.graphics;

import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;

import java.util.Comparator;

/**
 * Objet de comparaison des champs de saisie d'un panneau
 * 
 *          Description de l'algorithme.. Si aucun n'est navigable, alors on
 *          compare l'altitude (ordre croissant de l'altitude des champs du
 *          panneau). Si l'un des deux n'est pas navigable (l'intrus) alors il
 *          sera reporté en fin de liste des composants du panneau. Si les deux
 *          sont navigables, alors on compare le numéro d'ordre Tab : l'élément
 *          à l'ordre Tab le plus faible sera placé avant l'autre.
 * 
 */
class PanelOrderComparator implements Comparator
{
	final PanelOrder	panelOrder;

	PanelOrderComparator(PanelOrder paramPanelOrder)
	{
		panelOrder = paramPanelOrder;
	}

	/**
	 * compare les deux éléments transmis et renvoie le résultat de leur
	 * comparaison.
	 * 
	 * @param o1
	 * @param o2
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		int iReturn = -1;
		ChampSaisie justeAvant = (ChampSaisie) o1;
		ChampSaisie justeApres = (ChampSaisie) o2;
		boolean bFirstElemNavigable = justeAvant.estNavigable(true);
		if (bFirstElemNavigable != justeApres.estNavigable(true))
		{
			// si le premier n'est pas navigable mais que le deuxieme l'est alors
			// on renvoi une position après
			if (!bFirstElemNavigable)
			{
				iReturn = 1;
			}
			else
			{
				iReturn = -1;
			}
		}
		else
		{
			// On a un altitude premier comparée à celle du second
			if (!bFirstElemNavigable)
			{
				int iAltRef = justeAvant._getAltitude();
				int iAltJusteApres = justeApres._getAltitude();
				// on compare l'altitude du premier avec celle du second pour
				// savoir le resultat.
				if (iAltRef > iAltJusteApres)
				{
					iReturn = 1;
				}
				else if (iAltRef < iAltJusteApres)
				{
					iReturn = -1;
				}
				else
				{
					iReturn = 0;
				}
			}
			else
			{
				int iTabRef = justeAvant.getNumTab();
				int iTabJusteApres = justeApres.getNumTab();
				if (iTabRef > iTabJusteApres)
				{
					iReturn = 1;
				}
				else if (iTabRef < iTabJusteApres)
				{
					iReturn = -1;
				}
				else
				{
					iReturn = 0;
				}
			}
		}
		return iReturn;
	}
}
