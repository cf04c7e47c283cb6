/*
 * Pages a file-bound list over a database cursor. moveSelection turns a change of current element
 * into pageBackward or pageForward, which step the cursor with loadRowsBatch in units of
 * getNbMaxColonneVisible records and then call majAffichage to append records until the
 * visible-line or page budget runs out. The search paths, rechercherEnregistrement and
 * accepterValeur, position the cursor and hand over to traiterSelection. traiterSelection turns
 * locateRecord's result, read as a share of 1000, into a list index and scrolls the display to it.
 * The reversed and cascading flags are shared state between these paths, and subclasses supply
 * getRemainingCount, ensureLastVisible and scrollToPosition.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.DatabaseInfo;
import fr.pcsoft.wdjava.framework.ihm.ElementListe;
import fr.pcsoft.wdjava.framework.ihm.SelectableListBase;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.ListeFichierBinding;
import fr.pcsoft.wdjava.framework.ihm.graphique.GraphiqueUtils;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public abstract class AbstractFileListBinding
		extends ScrollerFichier {
	/**
	 * Message templates picked by index for the errors raised in getElement and
	 * selectionnerIndice; each entry is built once at class load by passing a string through
	 * chaineVersTableau and then transformerChaine.
	 */
	private static final String[] messages = {
			transformerChaine(chaineVersTableau("")),
			transformerChaine(chaineVersTableau("")),
			transformerChaine(chaineVersTableau("")),
			transformerChaine(chaineVersTableau("")) };

	/**
	 * Overwritten with the argument of every getNbLignesVisibles call; pageForward reads it
	 * through isReversed to decide whether to cap its step at the displayed lines.
	 */
	boolean	reversed	= false;

	/**
	 * Cleared by ScrollerFichierAccesDirect.selectionnerElement before a selection made without
	 * control.
	 */
	protected boolean	enabled	= true;

	/**
	 * Set when moveSelection takes the rechercherValeur branch. While set, majAffichage fills one
	 * column-row fewer and pageForward moves the cursor one column-row further. Paging or a reset
	 * to element 0 clears it.
	 */
	private boolean	cascading	= false;

	public AbstractFileListBinding(ListeFichierBinding liaison) {
		super(liaison);
	}

	/**
	 * Moves the display back by pnDifference column-rows. If the last displayed position passes
	 * flag check 2, the count returned by selectionnerEnregistrement is subtracted and the cursor
	 * is stepped by the rest plus one. Otherwise the display is cleared and reread from the first
	 * record. Example: 2 rows of 3 columns gives 6, and if 4 are dropped the cursor steps 6 - 4 +
	 * 1 = 3.
	 */
	private void pageBackward(int pnDifference) {
		int nDifference = pnDifference * liaisonFichier.getNbMaxColonneVisible();
		boolean bPremierVisible = false;
		if(!liaisonFichier.isVide()) {
			final CursorState oFichier = fichier;
			final int nPositionDernier = getPositionDernier();
			// A negative position means no last record is displayed, which is treated as not
			// visible.
			bPremierVisible = nPositionDernier >= 0 ? oFichier.checkFlagValue(nPositionDernier, 2) : false;
			if(bPremierVisible) {
				int nNombreEnregistrementASupprimer = selectionnerEnregistrement(nDifference,true);
				nDifference = nDifference - nNombreEnregistrementASupprimer;
				nDifference++;
				oFichier.loadRowsBatch(champCourant,rechercheExacte,true, nDifference,0);
			}else {
				selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(),true);
				oFichier.lirePremier(champCourant,rechercheExacte,true);
				// A true isActive() after rereading means there is nothing to show, so the display
				// is reset instead of refilled.
				if(oFichier.isActive()) {
					reinitialiser();
				}else if(compterEnregistrements() > 0) {
					// compterEnregistrements is the first displayed index, so the cursor is moved
					// back to where the page began.
					oFichier.loadRowsBatch(champCourant,rechercheExacte,true, compterEnregistrements(),0);
				}
			}
		}
		majAffichage(true, true);
	}

	/**
	 * Mirror of pageBackward for a lower new element. When reversed, the number of records trimmed
	 * from the display is capped at the displayed lines and reduced by the columns left in the
	 * current row. The cursor still moves by the uncapped amount. Example: 3 columns, one
	 * displayed page, current column 1 and pnDifference 2 give 6, capped to 3, minus 2, so 1
	 * record is trimmed while the cursor moves 6.
	 */
	private void pageForward(int pnDifference) {
		int nDifference = pnDifference * liaisonFichier.getNbMaxColonneVisible();
		final int nNombreAAjouter;
		if(isReversed()) {
			final int nNbligneAffiche = getNbPagesAffichees() * liaisonFichier.getNbMaxColonneVisible();
			nNombreAAjouter = nDifference;
			nDifference = Math.min(nDifference, nNbligneAffiche);
			nDifference = nDifference - (liaisonFichier.getNbMaxColonneVisible() - getColonneCourante());
		}else {
			nNombreAAjouter = nDifference;
		}
		boolean bDernierVisible = false;
		if(!liaisonFichier.isVide()) {
			final CursorState oFichier = fichier;
			final int nPositionPremier = getPositionPremier();
			bDernierVisible = nPositionPremier >= 0 ? oFichier.checkFlagValue(nPositionPremier, 2) : false;
			if(bDernierVisible) {
				selectionnerEnregistrement(nDifference,false);
				int nPositionATeste=nNombreAAjouter;
				if(cascading) {
					nPositionATeste += liaisonFichier.getNbMaxColonneVisible() * 1;
				}
				// Passes the opposite of rechercheExacte, as majAffichage does for pages that are
				// not the first.
				oFichier.loadRowsBatch(champCourant,rechercheExacte ? false : true, true, nPositionATeste, 0);
			}else {
				selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(),true);
				oFichier.lirePremier(champCourant,rechercheExacte,true);
				if(compterEnregistrements() > 0) {
					oFichier.loadRowsBatch(champCourant,rechercheExacte,true, compterEnregistrements(),0);
				}
				// Refills from scratch and returns, so the append-only majAffichage call at the
				// end is skipped.
				majAffichage(true, true);
				return;
			}
		}
		majAffichage(false, true);
	}

	/**
	 * XORs each character in place with a key chosen by its position modulo 5 and returns the
	 * interned result, so the caller's array is modified.
	 */
	private static String transformerChaine(char[] pcChaine) {
		int nLongueur = pcChaine.length;
		for(int i = 0; nLongueur > i; i++) {
			char cCaractere = pcChaine[i];
			int nCle;
			switch(i % 5) {
				case 0:
					nCle = 89;
					break;
				case 1:
					nCle = 98;
					break;
				case 2:
					nCle = 57;
					break;
				case 3:
					nCle = 57;
					break;
				default:
					nCle = 32;
					break;
			}
			pcChaine[i] = (char) (nCle ^ cCaractere);
		}
		return new String(pcChaine).intern();
	}

	/**
	 * Only a one-character string has bit 0x20 of its single character flipped; longer strings are
	 * returned as plain arrays.
	 */
	private static char[] chaineVersTableau(String psChaine) {
		char[] aCaracteres = psChaine.toCharArray();
		if(aCaracteres.length < 2 && aCaracteres.length > 0) {
			aCaracteres[0] ^= 0x20;
		}
		return aCaracteres;
	}

	/**
	 * getIndiceElementCourant is 1-based with 0 for no selection, hence the -1; index -1 leaves
	 * getElement without a value, so it raises its out-of-range error.
	 */
	public String getStoredValue() {
		return ((ElementListe) getElement(((SelectableListBase) liaisonFichier).getIndiceElementCourant() - 1))
				._getValeurMemorisee();
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Used by updateAfterChange as the number of records to step past the first one when an empty
	 * display is refilled.
	 */
	protected abstract int getRemainingCount();

	public String getDisplayedValue() {
		return ((ElementListe) getElement(((SelectableListBase) liaisonFichier).getIndiceElementCourant() - 1))
				._getValeurAffichee();
	}

	protected boolean isReversed() {
		return reversed;
	}

	@Override
public int rechercherEnregistrement(DatabaseInfo poChamp,String psValeur,boolean pbRechercheExacte,int pnPosition) {
		int nIndice = -1;
		DatabaseInfo oField;
		boolean bLastRecord;
		if(isLiaisonActive()) {
			oField = (poChamp == null) ? champCourant : poChamp;
			if(oField != null) {
				int nOption = pbRechercheExacte ? 0 : 4096;
				DatabaseInfo oFichierCourant = fichier.findParam(oField.getName());
				if(oFichierCourant != null) {
					// oField must be a ColumnInfo, otherwise the cast throws ClassCastException.
					ColumnInfo oRubrique = (ColumnInfo) oField;
					CursorState oFichier = fichier;
					int nPositionCurseur = oFichier.saveRecord(oRubrique);
					oFichier.search(oRubrique, new WDChaine(psValeur),rechercheExacte, true,nOption);
					// avance jusqu'a la n-ieme occurrence trouvee
					while(pnPosition > 1 && fichier.isFound()) {
						oFichier.loadRowsBatch(oRubrique,rechercheExacte, true, 1, 0);
						pnPosition--;
					}
					oFichier.deleteRecord(oRubrique);
					bLastRecord = fichier.isFound();
					if(bLastRecord) {
						// Editing is allowed only when the searched field differs from the current
						// one; traiterSelection's 0-based result is made 1-based.
						nIndice = traiterSelection(oRubrique != champCourant, false);
						if(nIndice >= 0) {
							nIndice++;
						}
					}
					if(nPositionCurseur != -1) {
						oFichier.checkFlagValue(nPositionCurseur, 0);
					}
				}
			}
		}else {
			nIndice = -1;
		}
		return nIndice;
	}

	@Override
public int traiterSelection(boolean pbEditionPossible,boolean pbFlagEdition) {
		int nIndice;
		// The labeled block lets each outcome set nIndice and jump straight to the single return.
		OUT: {
			final CursorState oFichier = fichier;
			if(pbEditionPossible) {
				oFichier.applyToField(champCourant,16384);	
			}
			final boolean bEnEdition = oFichier.isInvalidState();
			if(!bEnEdition) {
				final Object [] aValeurSaisie = oFichier.getCurrentValues();
				// No current values on a valid state: reread the first record, and if that fails
				// show the first element and return -1.
				if(aValeurSaisie == null) {
					if(!oFichier.lirePremier(champCourant,rechercheExacte,true)) {
						((SelectableListBase) liaisonFichier).listeAffiche(1);
						nIndice = -1;
						break OUT;
					}
				}
			}
			int nPosition;
			try {
				nPosition = oFichier.locateRecord(champCourant,1041);
			}catch(WDException e) {
				// en cas d'erreur 70019 sur un etat invalide, on recharge puis on relocalise
				if(!oFichier.isInvalidState() || WDException.getCode() != 70019) {
					throw e;
				}
				if(!oFichier.lirePremier(champCourant,rechercheExacte,true)) {
					((SelectableListBase) liaisonFichier).listeAffiche(1);
					nIndice = -1;
					break OUT;
				}
				nPosition = oFichier.locateRecord(champCourant, 1041);
			}
			// Without rechercheExacte the share is counted from the other end, so 300 becomes 700.
			if(!rechercheExacte) {
				nPosition = 1000 - nPosition;
			}
			if(nPosition > -1) {
				boolean bSelectionCourantePresente = false;
				int nNbElement = 0;
				nNbElement = ( nPosition * getNbEnreg()) / 1000;
				if(rechercheExacte) {
					nNbElement--;
				}else {
					nNbElement++;
				}
				// Counts single steps, made with the opposite rechercheExacte flag, until
				// isActive() is true; the saved record is then rechecked with flag 0.
				if(nNbElement < 1000) {
					int nSauvegardePosition = oFichier.saveRecord(champCourant);
					oFichier.loadRowsBatch(champCourant,! rechercheExacte, true,1, 0);
					int nPositionTest = 0;
					while(!oFichier.isActive()) {
						nPositionTest = nPositionTest + 1;
						oFichier.loadRowsBatch(champCourant, ! rechercheExacte, true, 1, 0);
					}
					bSelectionCourantePresente = true;
					oFichier.checkFlagValue(nSauvegardePosition, 0);
					nNbElement = nPositionTest;
				}
				// A full page starting at this index would pass the record count, so the display
				// is anchored at the end instead.
				if(liaisonFichier.getNbEnregAffiche() + nNbElement > getNbEnregistrements()) {
					int nPositionEnregistrement = getNbEnregistrements() - 1;
					// The estimate was never replaced by an exact count, so the index is counted
					// down from the last record, one step per record, until isActive() is true.
					if(nNbElement >= 1000) {
						int nSauvegardePosition = oFichier.saveRecord(champCourant);
						while(true) {
							oFichier.loadRowsBatch(champCourant, rechercheExacte, true, 1, 0);
							if(oFichier.isActive()) {
								break;
							}
							nPositionEnregistrement--;
						}
						oFichier.checkFlagValue(nSauvegardePosition,0);
						nNbElement = nPositionEnregistrement;
					}
					// All records fit in the visible lines, so the display is simply refilled from
					// the first record.
					if(getNbEnregistrements() <= getNbLignesVisibles(true)) {
						selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(),true);
						oFichier.lirePremier(champCourant,rechercheExacte,true);
						if(oFichier.isActive()) {
							reinitialiser();
							nIndice = nNbElement;
							break OUT;
						}
						majAffichage(true, true);
						nIndice = nNbElement;
						break OUT;
					}
					ensureLastVisible(true);
					GraphiqueUtils.actualiser();
					nIndice = nNbElement;
					break OUT;
				}
				if(bSelectionCourantePresente) {
					// Steps the cursor by the index's offset within its column-row before
					// refilling; for example, index 7 with 3 columns steps 1 record.
					int nReste = ( nNbElement % liaisonFichier.getNbMaxColonneVisible());
					if(nReste > 0) {
						oFichier.loadRowsBatch(champCourant,! rechercheExacte, true, nReste,0);
					}
				}
				selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(),true);
				majAffichage(true, true);
				selectionnerElement(nNbElement, false);
				nIndice = nNbElement;
			}else {
				((SelectableListBase) liaisonFichier).listeAffiche(1);
				nIndice = -1;
			}
		}
		return nIndice;
	}

	@Override
	public boolean accepterValeur(WDObjet pValeur) {
		if(champTri != null && isLiaisonActive()) {
			final CursorState oFichier = fichier;
			int nPositionChampCourant = oFichier.saveRecord(champTri);
			oFichier.search(champTri, pValeur, rechercheExacte, true, 0L);
			oFichier.deleteRecord(champCourant);
			boolean bLastRecord = oFichier.isFound();
			if(bLastRecord) {
				boolean bEditionPossible;

				bEditionPossible = champCourant != champTri;
				traiterSelection(bEditionPossible, true);

				oFichier.checkFlagValue(nPositionChampCourant, 0);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean definirValeur(WDObjet pValeur,
			boolean pbForcerPositionnement) {
		boolean bResultat = super.definirValeur(pValeur, pbForcerPositionnement);
		if(bResultat) {
			selectionnerValeur("");
		}
		return bResultat;
	}

	@Override
	public boolean changerFichier(String psNomFichier)
			throws WDException {
		boolean bFichierChange = definirFichier(psNomFichier);
		if(bFichierChange) {
			// Unlike definirValeur, the selection is reset only once the field's init code has
			// run; definirCritereRecherche and definirFiltre follow the same rule.
			if(liaisonFichier.isExecCodeInit()) {
				selectionnerValeur("");
			}
		}
		return bFichierChange;
	}

	@Override
	public Object getElement(int nIndex) {
		Object oValeur = null;
		final int nNbEnregistrement = getNbEnregistrements();
		if(nNbEnregistrement == 0 || !isLiaisonActive()) {
			WDErreurManager.throwError(WDMSG.formatDefaultMessage(messages[1]) + "\n"+ WDMSG.formatMessageArgs2(messages[2], liaisonFichier.getNomChampLie(),String.valueOf(nIndex + 1)));
		}
		if(nIndex >= 0 && nIndex < getNbEnregistrements()) {
			final int nPositionPremierIndice = compterEnregistrements();
			if(nIndex < nPositionPremierIndice || nIndex >= nPositionPremierIndice + liaisonFichier.getNbEnregAffiche()) {
				fichier.lirePremier(champCourant,rechercheExacte,true);
				if(nIndex > 0) {
					fichier.loadRowsBatch(champCourant,rechercheExacte, true,nIndex, 0);
				}
				if(!fichier.isActive()) {
					oValeur = creerElement(nIndex);
				}
			}else {
				oValeur = liaisonFichier.getElement(nIndex - nPositionPremierIndice);
			}
		}
		if(oValeur == null) {
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[3],String.valueOf(nIndex + 1),liaisonFichier.getNomChampLie()));
		}
		return oValeur;
	}

	/**
	 * Reacts to the current element changing while selection is flagged as programmatic, and
	 * restores the previous flag afterwards. Element 0 clears and reloads from the first record.
	 * When rechercherValeur holds, the display is rebuilt for cascading input. Otherwise a higher
	 * new element pages backward and a lower one pages forward by the difference, so moving from 5
	 * to 8 calls pageBackward(3).
	 */
	public void moveSelection(int nNouvelElementCourant,int nAncienElementCourant) {
		boolean bSelectionParProgrammation;
		if(isLiaisonActive()) {
			bSelectionParProgrammation = liaisonFichier.isSelectionParProgrammation();
			liaisonFichier.setSelectionParProgrammation(true);
			if(nAncienElementCourant == nNouvelElementCourant) {
				// No change, so only the flag is restored.
				liaisonFichier.setSelectionParProgrammation(bSelectionParProgrammation);
			}else {
				try {
					if(nNouvelElementCourant != 0) {
						if(rechercherValeur()) {
							cascading = true;
							selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(), false);
							fichier.lirePremier(champCourant,rechercheExacte ? false : true, true);
							liaisonFichier.gestionSaisieCascade();
							majAffichage(false, false);
						}else {
							int nDifference;
							if(nAncienElementCourant < nNouvelElementCourant) {
								nDifference = nNouvelElementCourant - nAncienElementCourant;
								pageBackward(nDifference);
							}else if(nAncienElementCourant > nNouvelElementCourant) {
								nDifference = nAncienElementCourant - nNouvelElementCourant;
								pageForward(nDifference);
							}
							cascading = false;
						}
					}else {
						selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(),true);
						fichier.lirePremier(champCourant,rechercheExacte,true);
						majAffichage(true, true);
						liaisonFichier.gestionSaisieCascade();
						cascading = false;
					}
					actualiser();
				}finally {
					liaisonFichier.setSelectionParProgrammation(bSelectionParProgrammation);
				}
			}
		}
	}

	@Override
	protected void majAffichage(boolean pbEffacerPrecedents,boolean pbPremierPage) {
		if(isLiaisonActive()) {
			CursorState oFichier = fichier;
			if(oFichier.isActive()) {
				updateAfterChange(pbEffacerPrecedents);
			}else {
				int nPositionEnreg;
				int nIndiceTableau = 0;
				boolean bRechercheExacte = rechercheExacte;
				if(!pbPremierPage) {
					bRechercheExacte = rechercheExacte ? false : true;
				}
				int nNbLigneVisible = getNbLignesVisibles(rechercherValeur());
				int nNbPagesAffichees = getNbPagesAffichees();
				
				if(cascading) {
					// Cascading input leaves one column-row free.
					nNbLigneVisible -= liaisonFichier.getNbMaxColonneVisible() * 1;
				}
				while(liaisonFichier.getNbLigneAfficheApresAjout(1) <= nNbPagesAffichees && nIndiceTableau < nNbLigneVisible) {
					// The first pass uses the record the cursor is already on; later passes step
					// one record.
					if(nIndiceTableau > 0) {
						oFichier.loadRowsBatch(champCourant, bRechercheExacte, true, 1, 0);
					}
					if(oFichier.isActive()) {
						break;
					}
					nPositionEnreg = oFichier.saveRecord(champCourant);
					ajouterEnregistrementCourant(pbPremierPage ? (pbEffacerPrecedents ? liaisonFichier.getNbEnregAffiche() : nIndiceTableau) : 0, nPositionEnreg);
					nIndiceTableau++;
				}
			}
		}
	}

	@Override
	public boolean definirCritereRecherche(String psCritereRecherche) {
		boolean bResultat = super.definirCritereRecherche(psCritereRecherche);
		if(bResultat) {
			if(liaisonFichier.isExecCodeInit()) {
				selectionnerValeur("");
			}
		}
		return bResultat;
	}

	@Override
	public int getNbLignesVisibles(boolean pbDernierVisible) {
		// Side effect: the last call decides whether pageForward caps its step.
		reversed = pbDernierVisible;
		return super.getNbLignesVisibles(pbDernierVisible);
	}

	@Override
	public void positionnerPage(int pnPosition) {
		liaisonFichier.setSelectionParProgrammation(true);
		CursorState oFichier = fichier;
		if(oFichier != null && champCourant!= null) {
			chargerValeurs(true);
			if(pnPosition >= 0) {
				selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(), true);
				fichier.lirePremier(champCourant, rechercheExacte, true);
				int reste = pnPosition % liaisonFichier.getNbMaxColonneVisible();
				int nombreAAjoute = pnPosition - reste;
				if(nombreAAjoute > 0) {
					fichier.loadRowsBatch(champCourant, rechercheExacte, true, nombreAAjoute, 0);
				}
				if(!scrollToPosition(nombreAAjoute)) {
					majAffichage(true, true);
					actualiser();
				}
				nettoyer();
			}
		}
		liaisonFichier.setSelectionParProgrammation(false);
	}

	public abstract void ensureLastVisible(boolean pbVerifierPositionCourant);

	/**
	 * With an empty display and clearing requested, it rereads with the opposite flag, steps
	 * getRemainingCount records and refills. Without clearing, it steps to one before the first
	 * displayed index and refills with pbPremierPage false. Any read that leaves isActive() true
	 * resets the display instead.
	 */
	protected void updateAfterChange(boolean pbEffacerPrecedents) {
		boolean bSelectionParProgrammation = liaisonFichier.isSelectionParProgrammation();
		liaisonFichier.setSelectionParProgrammation(true);
		try {
			int nReste;
			if(liaisonFichier.isVide() && pbEffacerPrecedents) {
				nReste = getRemainingCount();
				CursorState oFichier = fichier;
				oFichier.lirePremier(champCourant, rechercheExacte ? false : true, true);
				if(oFichier.isActive()) {
					reinitialiser();
					return;
				}
				if(nReste > 0) {
					oFichier.loadRowsBatch(champCourant, rechercheExacte ? false : true, true, nReste, 0);
					if(oFichier.isActive()) {
						reinitialiser();
						return;
					}
				}
				majAffichage(true, true);
			}else if(pbEffacerPrecedents) {
	
			}else {
				nReste = compterEnregistrements();
				nReste--;
				CursorState oFichier = fichier;
				oFichier.lirePremier(champCourant, rechercheExacte, true);
				if(!oFichier.isActive()) {
					if(nReste > 0) {
						oFichier.loadRowsBatch(champCourant, rechercheExacte, true, nReste, 0);
					}
					majAffichage(false, false);
				}else {
					reinitialiser();
					return;
				}
			}
		}finally {
			liaisonFichier.setSelectionParProgrammation(bSelectionParProgrammation);
		}
	}

	@Override
	public boolean definirFiltre(String psFiltre) {
		boolean bResultat = super.definirFiltre(psFiltre);
		if(bResultat) {
			if(liaisonFichier.isExecCodeInit()) {
				selectionnerValeur("");
			}
		}
		return bResultat;
	}

	public abstract boolean scrollToPosition(int nReste);

	@Override
	protected void preparerAffichage() {
		// Rereads from the first record so the display is filled from scratch.
		fichier.lirePremier(champCourant,rechercheExacte,true);
		majAffichage(true, true);
	}

/**
 * Takes a 1-based index, with -1 meaning the current element. Valid values move to record nIndice
 * - 1 with control. Others raise the no-records error on an empty list, or the out-of-range error
 * citing the record count.
 */
public void selectionnerIndice(int nIndice) {
		if(nIndice == -1) {
			nIndice = ((SelectableListBase) liaisonFichier).getIndiceElementCourant();
		}
		int nNbEnregistrement = getNbEnregistrements();
		if(nIndice > 0 && nIndice <= nNbEnregistrement) {
			deplacerEnregistrement(nIndice - 1, false, true);
		}else {
			if(nNbEnregistrement == 0) {
				WDErreurManager.throwError(WDMSG.formatDefaultMessage(messages[1]) + "\n"+ WDMSG.formatMessageArgs2(messages[2], liaisonFichier.getNomChampLie(),String.valueOf(nIndice)));
			}else {
				WDErreurManager.throwError(WDMSG.formatMessageArgs4(messages[0],""+nIndice,liaisonFichier.getNomChampLie(),"",String.valueOf(nNbEnregistrement)));
			}
		}
	}

	@Override
	protected void reinitialiser() {
		selectionnerEnregistrement(liaisonFichier.getNbEnregAffiche(),true);
		// Besides emptying the display, zeroes the stored record count.
		nbEnregistrements = 0;
	}
}
