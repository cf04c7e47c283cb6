package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.api.WDHF.WDHF;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.HfException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CursorState extends WDDataAccess implements DataAccessible, Describable
{
	private final static String	defaultLabel;
	private final static String	messages[];

	// Les attributs de la classe ...
	protected String			nomConnexionDeclare;
	protected String			nom = "";
	private String				alias = "";
	private String				resume = null;
	protected String			nomConnexion = "";
	private String				description = null;
	protected LinkedHashMap		listeColonnes = new LinkedHashMap();
	protected ColumnInfo	cleParam = null;
	protected int				nbEnre = 0;
	protected boolean			modifRequete = false;
	protected boolean			select = false;
	protected Object[]			ligneRSCourant = null;
	protected Object[]			ligneRS = null;
	protected Object[]			ligneRSAttente = null;
	protected NamedRef	borne = null;
	protected boolean			fichierLu = false;
	protected ColumnInfo	cleParamRecherche = null;
	protected ColumnInfo	cleParamPrecedent = null;

	protected HashMap 			mapValeursSansCasseNiAccent = null;
	protected Boolean			transaction = null;
	protected boolean			modifie = false;
	protected boolean			indexBinaire = false;
	protected HFRemoteService	baseConnexion = null;
	/**
	 * 0 before connecting, 1 or 2 after an HyperFile or empty connection, 3 for connection type
	 * 17.
	 */
	protected byte				etatFichier = 0;
	long						baseFichier;

    protected boolean 			nullSupporte;

	private ArrayList 			listeFichier;
	
	protected CursorState 		fichierParent;
	private boolean 			auMoinsUnChamp;
	private int 				typeFichier;

	public WDChaine getBaseDeDonnees()
	{	// Récupération de la base de données liée au fichier
		// En cas d'erreur on ne lance pas de message mais on retourne ""
		WDHF_Connexion connexion = getConnexion2(nomConnexion, false, false);
		String nomConnexion = connexion != null ? connexion._getBaseDeDonneesConnexion() : "";  
		return new WDChaine(nomConnexion);
	}

	public WDObjet getBorneMax()
	{
		return new WDChaine( borne != null ? borne.getAliasTarget() : "");
	}

	public WDObjet getBorneMin()
	{
		return new WDChaine( borne != null ? borne.getAlias() : "");
	}

	public WDChaine getConditionFiltre()
	{
		return new WDChaine(isPositioned() ? borne.getText() : "");
	}

	public WDChaine getConnexion()
	{
		return new WDChaine(getConnexionName());
	}

	/**
	 * A missing sub-element raises messages[58] with the element and cursor names.
	 */
	public WDObjet getElement(String pNomElement)
	{
		WDObjet objet = chercherSousElement(pNomElement);
		if(objet == null)
		{
			objet = null;
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[58], pNomElement, getName2()));
		}
		return objet;
	}

	public WDBooleen getFiltreAvecBornes()
	{
		return new WDBooleen(borne != null && borne.hasAlias());
	}

	public String getMessageAccesPropieteInterdite(String pNomProp)
	{
		return  WDMSG.formatMessageArgs2(messages[0], pNomProp, getName2());
	}

	public String getMessageLecturePropieteInterdite(String pNomProp)
	{
		return WDMSG.formatMessageArgs2(messages[25], pNomProp, getName2());
	}

	public WDEntier getNbRubrique()
	{
		return new WDEntier(listeColonnes.size());
	}

	public WDEntier getNbRubriqueCle()
	{
		int nbRubriqueCle = 0;
		Iterator iterator = listeColonnes.values().iterator();
		while(iterator.hasNext())
		{
			ColumnInfo temp = (ColumnInfo)iterator.next();
			nbRubriqueCle = temp.isCle() ? nbRubriqueCle + 1 : nbRubriqueCle;
		}

		return new WDEntier(nbRubriqueCle);
	}

	public WDEntier getNbRubriqueMemo()
	{
		int nbRubriqueMemo = 0;
		Iterator iterator = listeColonnes.values().iterator();
		while(iterator.hasNext())
		{
			ColumnInfo temp = (ColumnInfo)iterator.next();
			nbRubriqueMemo = temp.isMemo() ? nbRubriqueMemo + 1 : nbRubriqueMemo;
		}

		return new WDEntier(nbRubriqueMemo);
	}

	public WDChaine getNom()
	{
		return new WDChaine(getName2());
	}

	public WDChaine getNomDecrit()
	{
		WDChaine resultat;
		// A derived cursor reports its parent's name.
		if(hasParent() && fichierParent != null)
			resultat = new WDChaine(fichierParent.getName2());
		else
			resultat = new WDChaine(getName2());
		return resultat;
	}

	public WDChaine getNomPhysique()
	{
		return new WDChaine(getTableName(false, (TableContext) null));
	}

	public WDChaine getNomPhysiqueDecrit()
	{
		return new WDChaine(alias);
	}

	public String getNomSourceDonnees()
	{
		return getName2();
	}

	/**
	 * Defaults to auMoinsUnChamp; in states 1 and 2 the context decides. On an error the exception
	 * is reported and the default is kept.
	 */
	public WDBooleen getNouvelEnregistrement()
	{
		boolean flag = auMoinsUnChamp;
		if(isInvalidState())
			try
			{
				flag = getContext().isEnabled(baseFichier);
			}
			catch(HfException e)
			{
				WDErreurManager.reportException(e);
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
			}
		return new WDBooleen(flag);
	}

	public WDBooleen getNullSupporte()
	{
		return new WDBooleen(isNullAllowed());
	}

	public WDChaine getRubriqueFiltree()
	{
		return new WDChaine(borne != null ? borne.getValue() : "");
	}

	public WDDataAccess getRubriqueSansCasseNiAccent(String pNomRubrique) {
		ColumnInfo d = (ColumnInfo) getParameter(
				pNomRubrique);

		if (d == null) {
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(
					messages[58], pNomRubrique, getName2()));
		}

		return d;
	}

	public WDObjet getValeur()
	{
		return new WDChaine(getName2());
	}

	public final boolean isNullAllowed()
	{
		return nullSupporte;
	}

	/**
	 * Builds the statement as messages[17] + SQL name + messages[21], then one operand per column,
	 * then the messages[22] clause and ")". Columns flagged incoherent are skipped entirely.
	 * Returns false on a negative auto value, no connection, base type 3 with pGereAutoIncrement,
	 * or a failed bind.
	 */
	public boolean saveRecord(boolean pGereAutoIncrement)
	{
		StringBuffer requete = new StringBuffer(messages[17]).append(getNomSql()).append(messages[21]);
		StringBuffer colonnes = new StringBuffer(messages[22]);
		LinkedList liste = new LinkedList();
		boolean collAutoInc = false;
		int i = 0;
		Iterator iterator = listeColonnes.values().iterator();
		while(iterator.hasNext())
		{
			ColumnInfo info = (ColumnInfo)iterator.next();
			if(!info.isIncoherent())
			{
				if(info.isAutoIncrement())
				{
					long auto;
					// The auto value may be a Number or anything whose text parses as an integer;
					// the slot must not be null, since toString is called on it.
					if(ligneRS[info.getIndex()] instanceof Number)
						auto = ((Number)ligneRS[info.getIndex()]).longValue();
					else
						auto = (new WDEntier(ligneRS[info.getIndex()].toString())).getInt();
					if(pGereAutoIncrement && auto < 0)
					{
						execute(WDMSG.formatMessageArgs2(messages[24], String.valueOf(auto), getName2()));
						return false;
					}
					// Without auto-increment handling, the clause is restarted with this column
					// alone and the column is left out of the value list; continue also skips i++.
					if(!pGereAutoIncrement)
					{
						colonnes = new StringBuffer(messages[22]).append(buildOperandExtended(info, ligneRSCourant[info.getIndex()], 1, true, true, true));
						collAutoInc = true;
						continue;
					}
				}
				// i counts only the columns actually emitted, so the messages[20] separator goes
				// between them and never before the first.
				if(i > 0)
				{
					requete.append(messages[20]);
				}
				// Type 30 : rubrique binaire
				if(info.getType() != 30)
					requete.append(buildOperandExtended(info, ligneRS[info.getIndex()], 1, true, false, true));
				else
				if(ligneRS[info.getIndex()] instanceof WDChaine)
				{
					liste.add(ligneRS[info.getIndex()]);
					requete.append(info.getNomColonne()).append(messages[16]);
				} else
				{
					requete.append(info.getNomColonne()).append(messages[18]);
				}
				// Once an auto-increment or identifier column is met, the clause is reset to that
				// column alone and later columns are no longer added, so the last such column
				// wins.
				if(!info.isAutoIncrement() && !info.isIdentifiant())
				{
					if(!collAutoInc && info.getType() != 30)
					{
						if(i != 0)
							colonnes.append(messages[23]);
						colonnes.append(buildOperandExtended(info, ligneRSCourant[info.getIndex()], 1, true, true, true));
					}
				} else
				{
					colonnes = new StringBuffer(messages[22]).append(buildOperandExtended(info, ligneRSCourant[info.getIndex()], 1, true, true, true));
					collAutoInc = true;
				}
				i++;
			}
		}
		requete.append(colonnes.toString()).append(")");
		WDHF_Connexion connexion = getConnexion2("", true, true);
		if(connexion == null)
			return false;
		// Checked only after the text is built, but before anything is sent to the base.
		if(pGereAutoIncrement && connexion._getTypeBase() == 3)
		{
			execute(WDMSG.formatDefaultMessage(messages[19]));
			return false;
		}
		if(connexion.getDBAccess().bindParameters(requete.toString(), 1, liste.toArray()))
			return true;
		reportConnexionError(connexion, "");
		return false;
	}

	public void connecter(String pNomConnexionOuBaseFichier)
	{
		// An empty argument falls back to the declared connection name; if that is empty too, the
		// cursor is left in state 1, type 1.
		String nomConnexionATester = pNomConnexionOuBaseFichier.equals("") ? nomConnexionDeclare : pNomConnexionOuBaseFichier;
		nomConnexion = nomConnexionATester;
		if(nomConnexion.equals(""))
		{
			etatFichier = 1;
			typeFichier = 1;
			return;
		}
		HyperFileSession session = HyperFileSession.getInstance();
		WDHF_Connexion connexion = session.getConnectionByName(nomConnexion);
		if(connexion != null)
		{
			// Non-HyperFile connection: type 17 gives state 3; any other type raises messages[43].
			if(!connexion.isConnexionHyperFile())
			{//	Ce n'est pas une connexion HF
				deconnecter();
				baseConnexion = null;
				baseFichier = -1;
				if(connexion._getTypeBase() == 17)
				{
					etatFichier = 3;
					typeFichier = 17;
					return;
				}
				WDErreurManager.throwError(WDMSG.formatMessageArg1(
						messages[43], getName2()));
				return;
			}
			//Connexion HyperFile
			if(session.isConnected())
				WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[28], getName2()));
			// State 1 by default; it becomes 2 only when a remote service is already attached and
			// reports itself supported.
			etatFichier = 1;
			try
			{
				if(baseConnexion != null && baseConnexion.isSupported())
					etatFichier = 2;
			}
			catch(HfException e)
			{
				WDErreurManager.reportException(e);
			}
			typeFichier = connexion._getTypeBase();
		}
	}

	public boolean isSuitePossible()
	{
		return listeFichier != null && !listeFichier.isEmpty();
	}

	public boolean isFichier()
	{
		return true;
	}

	public boolean isSourceDonnees()
	{
		return true;
	}

	public final int getNbEnregistrements()
	{
		return nbEnre;
	}

	/**
	 * An empty name means: the search key if one is set, else the default key.
	 */
	public ColumnInfo getKeyRubrique(String pNomRubrique)
	{
		if(!pNomRubrique.equals(""))
			return (ColumnInfo)findParam(pNomRubrique);
		if(cleParamRecherche != null)
			return cleParamRecherche;
		else
			return getDefaultKey();
	}

	/**
	 * Reports messages[31] when the context is not a WDHF; s stays null in that case.
	 */
	WDHF getDataSource() {
        WDHF s = null;
        try {
            s = (WDHF) getContext();
        } catch (ClassCastException ex) {
            WDErreurManager.throwError(WDMSG
                            .formatDefaultMessage(messages[31]));
        }
        return s;
    }

	/**
	 * In states 1 and 2 the context checks the name and shows its error when the name is absent.
	 * Otherwise a modified cursor returns true without touching the path. An empty name reuses
	 * alias.
	 */
	public boolean changeSource(String pNomFichier)
	{
		boolean bffOK = true;
		if(isInvalidState())
		{
			try
			{
				bffOK = getContext().containsKey(baseFichier, pNomFichier);
			}
			catch(HfException e)
			{
				WDErreurManager.reportException(e);
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
			}
			if(!bffOK)
			{
				HfConnectionFacade.showError(getContext());
			}
		} else
		if(modifie)
			return bffOK;
		if(pNomFichier.equals(""))
			appendPath(alias);
		else
			appendPath(pNomFichier);
		return bffOK;
	}

    /**
     * Columns are copied one by one through copie(), keeping their declaration order.
     */
    protected CursorState copy(String nomRuntimeFichier)
	{
		CursorState source = new CursorState(nomRuntimeFichier);
		source.setTableName(nomConnexionDeclare);
		if(transaction != null)
			source.transaction = transaction;
		source.setModified(nullSupporte);
		ColumnInfo colonne;
		for(Iterator iter = listeColonnes.values().iterator(); iter.hasNext(); source.copyArray(colonne.copie()))
			colonne = (ColumnInfo)iter.next();

		return source;
	}

	public final String getName2()
	{
		return nom;
	}

	public final long getRecordCount()
	{
		return getHandle(true);
	}

	public boolean hasParentValue(String NomFichier)
	{
		boolean valeur = false;
		try
		{
			CursorState fichier = getParent();
			if(fichier != null)
				valeur = fichier.releasePending(false, NomFichier);
		}
		catch(WDException e)
		{
			WDErreurManager.throwErrorWithTitleAndDetail(e.getMessage(), e.getMessageDetail(), WDMSG.getListMessage(messages[42]));
		}
		return valeur;
	}

	public String getNomSqlSimple()
	{
		return getTableName(true, (TableContext) null);
	}

    /**
     * The name is checked case-insensitively against existing tables before anything is copied or
     * registered.
     */
    public CursorState createChild(String pNomRuntimeFichier)
            throws WDException
	{
        // Est-ce que la table existe déjà ?
        if(HyperFileSession.getInstance().findTableIgnoringCase(pNomRuntimeFichier) != null)
            // On ne peut pas créer un fichier avec le même nom
            WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[83], pNomRuntimeFichier));

		CursorState copie = copy(pNomRuntimeFichier);
		copie.setParent(this);
		register(copie);
		return copie;
	}

	public String getNomSql()
	{
        return getTableName(true, (TableContext) null);
	}

	public void annuler()
	{
		if(!isInvalidState())
			return;
		try
		{
			getContext().annuler(baseFichier);
		}
		catch(HfException e)
		{
			WDErreurManager.reportException(e);
		}
		catch(SerializableException e)
		{
			WDErreurManager.reportException(e);
		}
	}

	public final boolean hasParent()
	{
		return fichierParent != null;
	}

	/**
	 * fermer runs first, while names and connection are still set. Afterwards listeColonnes is
	 * null, so the column-based methods must not be called again.
	 */
	public void release()
	{
		fermer(true);
		nom = null;
		alias = null;
		resume = null;
		description = null;
		baseConnexion = null;
		fichierParent = null;
		if(listeFichier != null)
		{
			listeFichier.clear();
			listeFichier = null;
		}
		if(listeColonnes != null)
		{
			Iterator iter = listeColonnes.values().iterator();
			while(iter.hasNext())
			{
				ColumnInfo retour = (ColumnInfo)iter.next();
				if(retour != null)
					retour.release();
			}

			listeColonnes.clear();
		}
		listeColonnes = null;
	}

	public void recupererEnregistrement()
	{
		try
		{
			// ligneRS is refilled in column order; getIndex() of each ColumnInfo addresses it and
			// ligneRSCourant.
			ligneRS = getDataSource().lireEnregistrement(baseFichier, listeColonnes.values().iterator(), listeColonnes.size());
		}
		catch(SerializableException e)
		{
			WDErreurManager.reportException(e);
		}
	}

	public void setConnexion(String pNomConnexion)
	{
		WDHF_Connexion connexion = HyperFileSession.getInstance().getConnectionByName(pNomConnexion);
		if(connexion == null)
		{
			WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatMessageArg1(messages[15], pNomConnexion)});
		} else
		{
			reset();
			HfConnectionFacade.linkConnection(this, connexion);
		}
	}

	public void setValeur(WDObjet newValue)
	{
		WDMSG.formatMessageArg1(messages[59], getName2());
	}

	/**
	 * Memoized in cleParamPrecedent. The declared key wins; otherwise the highest-priority column
	 * is chosen. The strict > keeps the first of equal priorities in declaration order. An empty
	 * column list gives null. reset() does not clear the memo.
	 */
	public ColumnInfo getDefaultKey()
	{
		if(cleParamPrecedent != null)
			return cleParamPrecedent;
		if(cleParam != null)
		{
			cleParamPrecedent = cleParam;
			return cleParamPrecedent;
		}
		// Sinon, la rubrique de plus forte priorité
		ColumnInfo ColCour;
		for(Iterator iter = listeColonnes.values().iterator(); iter.hasNext();)
		{
			ColCour = (ColumnInfo)iter.next();
			if(cleParamPrecedent == null)
				cleParamPrecedent = ColCour;
			else
			if(ColCour.getPriorite() > cleParamPrecedent.getPriorite())
				cleParamPrecedent = ColCour;
		}

		return cleParamPrecedent;
	}

	public Object[] getCurrentValues()
	{
		return ligneRSCourant;
	}

	protected final String getConnexionName()
	{
		return nomConnexion;
	}

	public boolean reset()
	{
		ColumnInfo retour;
		for(Iterator iter = listeColonnes.values().iterator(); iter.hasNext();)
		{
			retour = (ColumnInfo)iter.next();
			retour.clearRSRef();
			retour.setUpdate_vaut_0(false);
		}

		indexBinaire = false;
		nbEnre = 0;
		modifRequete = false;
		ligneRSAttente = null;
		borne = null;
		fichierLu = false;
		if(mapValeursSansCasseNiAccent != null)
			mapValeursSansCasseNiAccent.clear();
		if(resume != null)
		{
			// Drops everything up to and including the first defaultLabel. For example, "A" +
			// defaultLabel + "B" becomes "B"; without the label, resume is unchanged.
			int indexPos = resume.indexOf(defaultLabel);
			if(indexPos != -1)
                resume = resume.substring(indexPos + defaultLabel.length(), resume.length());
		}
		modifie = false;
		return true;
	}

	/**
	 * True for states 1 and 2, after raising messages[28]; callers take true as the cue to go
	 * through getContext() with baseFichier.
	 */
	public final boolean isInvalidState()
	{
		boolean reportException = etatFichier == 1 || etatFichier == 2;
		if(reportException)
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[28], getName2()));
		return reportException;
	}

	public final boolean isReadOnly()
	{
		return select;
	}

	public final boolean hasDefaultKey()
	{
		return cleParam != null;
	}

}
