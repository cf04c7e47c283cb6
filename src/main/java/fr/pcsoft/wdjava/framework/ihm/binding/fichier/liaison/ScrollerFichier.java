/*
 * Runs a file-bound list control in scroll mode, where position is the control's first visible
 * record rather than a page cursor. Counting, paging and selection read or set that position and
 * the maximum visible line count on liaisonFichier, while the record total comes from the bound
 * file's size. selectionnerValeur turns a command string into init code, query execution, a jump
 * to a position or a reload, and raises an error for unknown commands. The display hooks are left
 * empty.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison;

import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.database.HFRequest;
import fr.pcsoft.wdjava.framework.ihm.ChampListe;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ListeFichierBinding;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class ScrollerFichier
	extends FichierBindingBase
{
/**
 * Three command strings built once at class load; the first and third are matched as commands and
 * the second formats the unknown-command error.
 */
private static final String[] commands =
{
	transformerChaine(chaineVersTableau("")),
	transformerChaine(chaineVersTableau("")),
	transformerChaine(chaineVersTableau(""))
};
/**
 * Combines each char in place with a key that repeats every five positions, then returns the
 * interned string.
 */
private static String transformerChaine(char value[])
{
	final int i=value.length;
	for (int j=0; i>j; j++) 
	{
	    char x = value[j];
		value[j] = (char)(x^(
				(j%5==0?(char)0x3F:
					(j%5==1?(char)0x4F:
						(j%5==2?(char)0x53:
							(j%5==3?(char)0x14:(char)0x6A)
							)
					)
				)
			));
	}
	return new String(value).intern(); 			
}
private static char[] chaineVersTableau(String chaine)
{
	final char tchars[] = chaine.toCharArray();
	final int iLen = tchars.length;
	// Only a one-char array gets this extra flip; longer and empty arrays pass through unchanged.
	if ( iLen < 2 && iLen > 0)
		tchars[0] ^= '\u006a';
	return tchars;
}
	public ScrollerFichier(ListeFichierBinding descritpeurLF)
	{
		super(descritpeurLF);
	}
	@Override
	public int compterEnregistrements()
	{
		return liaisonFichier.getPremierEnregVisible();
	}
	@Override
	protected void ajouterEnregistrementCourant(int _iPosition,int _iFinPositionne)
	{
		// Repeated zones add the list's cell values with the sort field's value, or null when
		// there is no sort field.
		if (((ChampSaisie)liaisonFichier).isZoneRepetee()) 		
		{
			WDObjet[] wdObjet = ((ChampListe)liaisonFichier).getValeurCelluleLiaisonFichier();
			WDObjet filtre = champTri!=null?champTri.getValeur():null;
			liaisonFichier.ajouterEnreg(wdObjet,filtre,_iPosition, _iFinPositionne);			
		}
		else
			super.ajouterEnregistrementCourant(_iPosition, _iFinPositionne);
	}
	
	@Override
	public int getNbPagesAffichees()
	{
		return liaisonFichier.getNbMaxLigneVisible()+1; 
	}
	@Override
	public int compterPages(boolean forcerCalcul)
	{
		return getNbEnreg();
	}
	@Override
	public void selectionnerElement(int indice,boolean bMajScroller)
	{
		liaisonFichier.setPremierEnregVisible(indice);
	}
	@Override
	protected void actualiser()
	{
	}
	@Override
	public void selectionnerValeur(String typeSelection)
	{
		// Checks run in order with case ignored, and the first match wins.
		if (typeSelection.equalsIgnoreCase(commands[0]))
		{
				liaisonFichier.execCodeInit();
				positionnerPage(0);
		}
		else
			if (typeSelection.equalsIgnoreCase(""))
			{
				if (fichier != null && fichier.isRequete() && ((HFRequest)fichier).isExecuted())
					selectionnerValeur(commands[2]);
				else
					positionnerPage(0);
			}
			else
				if (typeSelection.equalsIgnoreCase(commands[2]))
				{
					// A non-query source falls back to another command branch.
					if (!fichier.isRequete())
						selectionnerValeur("");
					else
					{
						reinitialiser();
						// en cas d'échec de la requête, on signale l'erreur HF
						if (!((HFRequest)fichier).execute("",0,null,true))
						{
							WDErreurManager.throwErrorWithTitle(WDAPIHF.hErreurInfo(1070).getString(),WDAPIHF.hErreurInfo(1089).getString());
						}
						else
							positionnerPage(0);
					}
				}
				else
					if (typeSelection.equalsIgnoreCase(""))
					{
						positionnerPage(compterEnregistrements());
					}
					else
						if (typeSelection.equalsIgnoreCase(""))
						{
							chargerValeurs(true);
							traiterSelection(true,true);
						}
						else
						{
							WDErreurManager.throwError(WDMSG.formatMessageArg1
							(commands[1],typeSelection));
							
						}
	}
	@Override
	protected void initialiserAffichage()
	{
		
	}
	@Override
	protected void nettoyer()
	{
		
	}
	@Override
	protected boolean rechercherValeur()
	{
		// True when the visible window reaches the end: first record 10, 5 visible lines, 14
		// records gives 10+5-1=14>=14.
		return compterEnregistrements()+getNbLignesVisibles(false)-1>=getNbEnregistrements();
	}
	@Override
	protected long calculerNbEnreg()
	{
		// With no bound file, the count is 0.
		return fichier==null?0:fichier.getSize();		
	}
	@Override
	protected void mettreAJourAffichage()
	{
	}
}
