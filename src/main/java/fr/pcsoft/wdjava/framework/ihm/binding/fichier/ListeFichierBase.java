/*
 * Implements a list control fed from a data file through a ScrollerFichier, which the constructor
 * obtains from the subclass's creerScroller and to which many getters and setters delegate.
 * Records enter the model through ajouterEnreg and leave through supprimerEnreg, while the list
 * answers queries about the displayed window: loaded records, rows, visible rows and first visible
 * position. postInit marks initialisation done and opens the file, reporting failures through the
 * error manager under a message key computed at class load; release frees the scroller. Several
 * binding methods are empty or return fixed values for this kind of list.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.database.DataSourceNode;
import fr.pcsoft.wdjava.framework.ihm.ElementListe;
import fr.pcsoft.wdjava.framework.ihm.ItemFichier;
import fr.pcsoft.wdjava.framework.ihm.WDListe;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison.ScrollerFichier;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class ListeFichierBase extends WDListe implements ListeFichierBinding, AccesDirectProvider

{

	/**
	 * Format key filled with the list name and the exception message in both error reports below;
	 * computed once at class load through toKeyChars, then decryptString.
	 */
	private static final String messageKey = decryptString(toKeyChars(""));

	/**
	 * XORs each character in place with a key chosen by its index modulo 5 (indexes 0 to 3 have
	 * their own keys, index 4 uses the default), then returns the interned string; the input array
	 * is overwritten.
	 */
	private static String decryptString(char[] charArray)
	{
		for (int i = 0, length = charArray.length; length > i; ++i)
		{
			int charCryptKey = 0;
			switch (i % 5)
			{
			default:
				charCryptKey = 0x3E;
				break;
			case 0:
				charCryptKey = 0x50;
				break;
			case 1:
				charCryptKey = 0x43;
				break;
			case 2:
				charCryptKey = 0x0F;
				break;
			case 3:
				charCryptKey = 0x51;
				break;
			}
			charArray[i] = (char) (charArray[i] ^ charCryptKey);
		}
		return new String(charArray).intern();
	}

	private static char[] toKeyChars(String string)
	{
		char[] chars = string.toCharArray();
		// Only a string of exactly one character is altered here; other lengths pass through
		// unchanged.
		if (chars.length < 2 && chars.length > 0)
			chars[0] = (char) (chars[0] ^ 0x3E);
		return chars;
	}

	/**
	 * Set by postInit and exposed through isExecCodeInit, so callers can tell whether
	 * initialisation has run.
	 */
	private boolean execCodeInitDone = false;

	protected ScrollerFichier scroller = null;

	public ListeFichierBase()
	{
		super();
		// creerScroller runs from this superclass constructor, before subclass field initialisers,
		// so an override must not rely on its own instance fields.
		this.scroller = this.creerScroller();
	}

	@Override
	public int _getOccurrence()
	{
		ScrollerFichier _scroller = getScrollerFichier();
		// Counts records across the whole browsed file, not just the loaded items; 0 once release
		// has cleared the scroller.
		return (_scroller != null) ? _scroller.getNbEnreg() : 0;
	}

	@Override
	protected void _setContenu(String nPos)
	{
	}

	// the scroller passes the displayed value first, then the stored one
	public void ajouterEnreg(String affichage, String valeur, int indexEnreg, int hauteur)
	{
		// The record index is used both as the item's own index and as its insertion position in
		// the model.
		_insererItem(new ItemFichier(this, valeur, affichage, indexEnreg, hauteur), indexEnreg);
	}

	public void ajouterEnreg(String source, String affichage, WDObjet objetAssocie, int indexDebutLigne,
			int indexFinLigne)
	{
	}

	public void ajouterEnreg(Object[] valeurs, Object ida, int indexEnreg, int hauteur)
	{
	}

	public Object creerElement(String affichage, String valeur, int indiceElem)
	{
		// Unlike ajouterEnreg, this only builds the element and does not insert it into the model.
		ElementListe item = new ElementListe(this, valeur, affichage);
		item.setIndiceItem(indiceElem);
		return item;
	}

	public Object creerElement(String valeur, String affichage, WDObjet objetAssocie, int indiceElem)
	{
		return null;
	}

	protected abstract ScrollerFichier creerScroller();

	public void execCodeInit()
	{
		appelPCode(14);
	}

	public void gestionSaisieCascade()
	{
	}

	public WDObjet get(int index)
	{
		// The index is 1-based here, so 1 maps to the scroller's element 0.
		return (ElementListe) getScrollerFichier().getElement(index - 1);
	}

	public Object getElement(int index)
	{
		ElementListe elemListe = null;
		// Out-of-range indexes, including negatives, yield null instead of an exception; the range
		// is the loaded records, not the whole file.
		if (index >= 0 && index < getNbEnregAffiche())
		{
			elemListe = modele.getItem(index);
		}
		return elemListe;
	}

	public WDChaine getFichierParcouru()
	{
		return new WDChaine(getScrollerFichier().getNomFichier());
	}

	public WDChaine getFiltre()
	{
		return new WDChaine(getScrollerFichier().getFiltre());
	}

	public int getHauteurElement()
	{
		return _getHauteurLigne();
	}

	public int getPositionHFEnreg(int index)
	{
		// Stays -1 when the index is outside the loaded records or the slot holds no item;
		// otherwise it is the item's record position in the file.
		int position = -1;
		if (index >= 0 && index < getNbEnregAffiche())
		{
			ItemFichier item = (ItemFichier) modele.getItem(index);
			if (item != null)
			{
				position = item.getHPosition();
			}
		}
		return position;
	}

	public WDObjet getMaSource()
	{
		return (getScrollerFichier().getFichier() != null) ? getScrollerFichier().getFichier() : super.getMaSource();
	}

	public Object getModeleDonnees()
	{
		return modele;
	}

	public int getNbElement()
	{
		return _getOccurrence();
	}

	public int getNbEnregAffiche()
	{
		return modele.getCount();
	}

	public int getNbLigneAffiche()
	{
		// Rounds up so a partial last row counts: 7 records over 3 columns give 3 rows; with the
		// single column returned below it equals the record count.
		return (int) Math.ceil((double) getNbEnregAffiche() / (double) getNbMaxColonneVisible());
	}

	public int getNbLigneAfficheApresAjout(int newEnreg)
	{
		return (int) Math
				.ceil((double) (getNbEnregAffiche() + newEnreg) / (double) getNbMaxColonneVisible());
	}

	public int getNbMaxColonneVisible()
	{
		return 1;
	}

	public int getNbMaxLigneVisible()
	{
		int nbEnfantRendu = vueListe.getChildCount();
		// Once rows are rendered and the list has scrolled off the top, the rendered child count
		// gives the visible rows; otherwise they are estimated from control height over row
		// height, e.g. 250 and 60 give ceil(4.17) = 5.
		return (nbEnfantRendu > 0 && vueListe.getFirstVisiblePosition() != 0) ? (int) Math.ceil((double) nbEnfantRendu
				/ (double) getNbMaxColonneVisible()) : (int) Math.ceil((double) _getHauteur()
						/ (double) getHauteurElement());
	}

	public String getNomChampLie()
	{
		return _getNom();
	}

	public WDEntier getOccurrence()
	{
		return new WDEntier(_getOccurrence());
	}

	public int getPremierEnregVisible()
	{
		return vueListe.getFirstVisiblePosition();
	}

	public WDChaine getRubriqueAffichee()
	{
		return new WDChaine(getScrollerFichier().getValeurNom());
	}

	public WDChaine getRubriqueMemorisee()
	{
		return new WDChaine(getScrollerFichier().getValeurTri());
	}

	public WDChaine getRubriqueParcourue()
	{
		return new WDChaine(getScrollerFichier().getValeurAffichee());
	}

	public final ScrollerFichier getScrollerFichier()
	{
		return scroller;
	}

	public WDBooleen getVide()
	{
		return new WDBooleen(_getOccurrence() == 0);
	}

	public void initLiaisonFichier()
	{
	}

	public boolean isExecCodeInit()
	{
		return execCodeInitDone;
	}

	public boolean isMemoire()
	{
		return false;
	}

	public boolean isOrientationVerticale()
	{
		return true;
	}

	public boolean isPositionnementDansFichierEnSelection()
	{
		return false;
	}

	public boolean isSansSelection()
	{
		return true;
	}

	public boolean isSelectionSurValeurMemorisee()
	{
		// A stored-value field set on the scroller forces selection by stored value even when the
		// superclass would not.
		return super.isSelectionSurValeurMemorisee() || getScrollerFichier().getChampTri() != null;
	}

	public boolean isVide()
	{
		return getNbEnregAffiche() == 0;
	}

	public void listeAffiche(int indicePosition)
	{
		// Converts the 1-based position to the scroller's 0-based page index.
		getScrollerFichier().positionnerPage(indicePosition - 1);
	}

	public void listeAffiche(String valeur)
	{
		getScrollerFichier().selectionnerValeur(valeur);
	}

	public void majAffichage()
	{
	}

	@Override
	protected void postInit()
	{
		// Set before the file is opened, so the flag is true even if opening fails.
		execCodeInitDone = true;
		try
		{
			getScrollerFichier().ouvrirFichier();
		}
		catch (WDException e)
		{
			// A missing detail becomes an empty string before it reaches the error report.
			String detail = (e.getMessageDetail() != null) ? e.getMessageDetail() : "";
			WDErreurManager.throwErrorWithTitle(WDMSG.formatMessageArgs2(messageKey, getNom().getString(),
					 e.getMessage()), detail);
		}
	}

	public void release()
	{
		super.release();
		// The null check makes a repeated release harmless; afterwards getScrollerFichier returns
		// null and _getOccurrence reports 0.
		if (scroller != null)
		{
			scroller.liberer();
			scroller = null;
		}
	}

	public boolean restaurerValeur()
	{
		// Selects the first loaded record when there is one; the result is false in every case.
		if (getNbEnregAffiche() > 0)
		{
			positionnerSurIndice(0);
		}
		return false;
	}

	public void setFichierParcouru(String chaine)
	{
		getScrollerFichier().changerFichier(chaine);
	}

	public void setFiltre(WDObjet filtre)
	{
		getScrollerFichier().definirFiltre(filtre.getString());
	}

	public void setPremierEnregVisible(int premierIndice)
	{
		vueListe.setSelection(premierIndice);
	}

	public void setRubriqueAffichee(String chaine)
	{
		getScrollerFichier().definirChampNom(chaine);
	}

	public void setRubriqueMemorisee(String chaine)
	{
		getScrollerFichier().definirChampTri(chaine);
	}

	public void setRubriqueParcourue(String chaine)
	{
		getScrollerFichier().definirCritereRecherche(chaine);
	}

	protected void setSourceRemplissage(String chaineHExe, String chaineAfficheRub, String tabNomRubrique,
			String nomFichierAssocie, boolean etatIndexation, String nomIndex, boolean indexIndParHExe)
	{
		try
		{
			// Packs the displayed field, field names and associated file into one array, with an
			// empty fourth slot.
			getScrollerFichier().initialiser(chaineHExe, new String[] { chaineAfficheRub, tabNomRubrique,
					nomFichierAssocie, "" }, nomIndex, indexIndParHExe, etatIndexation);
		}
		catch (WDException e)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(messageKey, _getNom(),
					 e.getMessage()));
		}
	}

	public void setTriee(boolean p_pbTrie)
	{
	}

	public void setValeurMemoriseeElement(int indiceElement, WDObjet nouvelleValeur)
	{
		ElementListe item;
		// The assignment is skipped for indexes outside the loaded records or for empty slots.
		if (indiceElement >= 0 && indiceElement < getNbEnregAffiche()
				&& (item = ((ElementListe) modele.getItem(indiceElement))) != null)
		{
			item.setValeurMemorisee(nouvelleValeur.getString());
		}
	}

	/**
	 * Resets the element's index to -1, then removes that same object from the model; the index
	 * must fall within the loaded records.
	 */
	public void supprimerEnreg(int indiceSupp)
	{
		((ElementListe) getElement(indiceSupp)).setIndiceItem(-1);
		modele.remove((ElementListe) modele.getItem(indiceSupp));
	}
}
