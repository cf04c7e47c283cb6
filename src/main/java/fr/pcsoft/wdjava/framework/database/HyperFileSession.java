package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.link.ChainedReference;
import fr.pcsoft.wdjava.framework.hf.link.DeepReference;
import fr.pcsoft.wdjava.framework.hf.link.Reference;
import fr.pcsoft.wdjava.framework.hf.link.SimpleReference;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Requete;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.thread.ManagedThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Session de la base de données HyperFile (connexions, tables et requêtes ouvertes).
 *
 */
public class HyperFileSession implements DatabaseConnection, Cloneable {
	// Messages de la classe
	private static final String[] messages={
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
		xorDecode(toChars("")),
	};

	/**
	 * Session courante (en mode non ManagedThread)
	 */
	private static HyperFileSession instance = null;
	/**
	 * Connexions ouvertes.
	 */
	private LinkedHashMap connections = new LinkedHashMap();
	/**
	 * Tables ouvertes.
	 */
	private HashMap tables = new HashMap();
	/**
	 * Requêtes ouvertes.
	 */
	private HashMap requests = new HashMap();
	/**
	 * Table de travail.
	 */
	private CursorState currentTable;
	/**
	 * Informations sur la session.
	 */
	private DatabaseError sessionInfo;

	private final int kind = 0;
	/**
	 * Mode de regroupement des transactions.
	 */
	private boolean transactionActive = false;
	/**
	 * Connexion en cours.
	 */
	private HFRemoteService connection = null;
	private boolean locked = false;
	private boolean closing = false;

	private String errorMessage = "";
	private CursorState defaultTable = null;
	private String label = "";
	private int sequence = 0;

	/**
	 * Crée une session vide.
	 */
	public HyperFileSession() {
		super();
	}

	/**
	 * Crée la session du thread à partir de celle d'un thread parent ou de la session par défaut.
	 * @return La session associée au thread.
	 */
	public static HyperFileSession forCurrentContext(ManagedThread thread) {
		ManagedThread parentThread = thread.getParent();
		HyperFileSession session = null;
		while (parentThread != null && session==null) {
			session = (HyperFileSession) parentThread.getSession();
			parentThread = parentThread.getParent();
		}
		if (session != null) {
			session = session.copy();
		} else {
			if (instance==null) {
				createDefault();
			}
			session = instance.copy();
		}
		thread.attach(session);
		thread.getContext().registerComponent(session);
		return session;
	}

	public static HyperFileSession getCurrent(boolean createNewIfNeeded) {
		Thread t = Thread.currentThread();
		HyperFileSession session;
		if (!(t instanceof ManagedThread)) {
			if (instance==null && createNewIfNeeded) {
				createDefault();
			}
			session=instance;
		}
		else {
			ManagedThread mThread = (ManagedThread) t;
			session = (HyperFileSession) mThread.getSession();
			if (session==null && createNewIfNeeded) {
				session = forCurrentContext(mThread);
			}
		}
		return session;
	}

	/**
	 * Duplique la session.<br>
	 * La copie créée est une copie profonde des objets de la session.
	 * @return La session dupliquée.
	 */
	private HyperFileSession copy() {
		HyperFileSession resultat = this;

		try {
			// Duplication de la session initiale
			resultat = (HyperFileSession) super.clone();

			// Clonage de la connexion
			try	{
				if (connection!=null) {
					resultat.connection = connection.openSession();
				}
			} catch (RemoteCallException e2) {
				WDErreurManager.reportException(e2);
			}

			// Copie de la liste des connexions.
			resultat.connections=new LinkedHashMap((int) (connections.size() / 0.75), 0.75f);
			Object obj;

			for (Iterator iter = connections.keySet().iterator(); iter.hasNext();) {
				obj = iter.next();
				String key = obj.toString();
				resultat.connections.put(key, ((WDHF_Connexion) connections.get(key)).getCopieConnexion(connection));
			}

			// Copie de la liste des tables.
			resultat.tables = new HashMap((int) (tables.size() / 0.75), 0.75f);
			CursorState table;
			CursorState origine;
			for (Iterator iter = tables.keySet().iterator(); iter.hasNext();) {
				obj = iter.next();
				String key = obj.toString();
				origine = (CursorState) tables.get(key);
				table = (CursorState) origine.copy();
				resultat.tables.put(key, table);
			}
			// Copie de la liste des requêtes.
			resultat.requests = new HashMap((int) (requests.size() / 0.75), 0.75f);
			Object request;
			for (Iterator iter = requests.keySet().iterator(); iter.hasNext();) {
				obj = iter.next();
				String key = obj.toString();
				request = ((CursorState) requests.get(key)).copy();
				resultat.requests.put(key, request);
			}
			// Rattache la source liée à son équivalent dans la copie, une fois tables et requêtes copiées
			for (Iterator iter = tables.keySet().iterator(); iter.hasNext();) {
				String key = iter.next().toString();
				origine = (CursorState) tables.get(key);
				if (origine.parent!=null) {
					((CursorState) resultat.tables.get(key)).parent = resultat.lookupTable(origine.parent.getName2());
				}
			}
			// Info session
			if (sessionInfo!=null) {
				resultat.sessionInfo=sessionInfo.copy();
			}

			// Table
			if (currentTable!=null) {
				resultat.currentTable = resultat.lookupTable(currentTable.getName2());
			}

			if (defaultTable!=null) {
				if (defaultTable==currentTable) {
					resultat.defaultTable = resultat.currentTable;
				} else {
					resultat.defaultTable = resultat.lookupTable(defaultTable.getName2());
				}
			}
			return resultat;

		}
		catch (CloneNotSupportedException e)
		{
			DebugLog.logException(messages[2],e);
		}
		return resultat;
	}

	private static final HyperFileSession createDefault() {
		instance=new HyperFileSession();
		HfConnectionFacade.loadProjectAnalysis(instance);

		// Mise à jour du manager.
		WDAppelContexte.getCtxManagerThreadPrincipal().registerComponent(instance);

		return instance;
	}

	public static HyperFileSession getInstance()
	{
		return getCurrent(true);
	}

	private void closeAll() {
    // Supprime toutes les connexions actives
    for (Iterator iter = connections.values().iterator(); iter.hasNext();) {
      try {
        WDHF_Connexion source = (WDHF_Connexion) iter.next();
        if (source.isConnexionActive()) {
          source.release();
        }
      } catch (WDException e) {
        DebugLog.reportException(messages[1], e);
      }
    }
    connections.clear();
    connections = null;

    // Nettoyage tables
    if (tables != null) {
      for (Iterator iter = tables.values().iterator(); iter.hasNext();) {
        CursorState curs = (CursorState) iter.next();
        if (curs != null) {
            curs.release();
        }
      }
      tables.clear();
      tables = null;
    }
    // Nettoyage requetes
    if (requests != null) {
      HFRequest requete;
      for (Iterator iter = requests.values().iterator(); iter.hasNext();) {
        requete = (HFRequest) iter.next();
        if (requete != null) {
            requete.release();
        }
      }
      requests.clear();
      requests = null;
    }
    // On prévient qu'on se déconnecte du serveur
    if (connection != null) {
      try {
        connection.flush();
        connection = null;
      } catch (IllegalArgumentException e) {
      } catch (RemoteCallException e) {
        WDErreurManager.reportException(e);
      } catch (WDException e) {
        WDErreurManager.throwError(e.getMessage());
      }
    }
    if (sessionInfo != null) {
      sessionInfo.clear();
      sessionInfo = null;
    }
    errorMessage = null;
    defaultTable = null;
    currentTable = null;
    label = null;
  }

	/**
	 * Permet de déchiffrer/chiffrer une chaîne.
	 * @param chars Tableau de caractères à déchiffrer
	 * @return String La chaîne déchiffrée.
	 */
	private static String xorDecode(char[] chars) {
		char c;
		char[] xorKey = new char[] { 120, 122, 50, 21, 59 };
		for (int i = 0, size = chars.length; size > i; i++) {
			c = chars[i];
			chars[i] = (char) (c ^ xorKey[i % 5]);
		}
		return new String(chars).intern();
	}

	/**
	 * Transforme une chaîne en tableau de caractères.
	 * @param src La chaîne à tranformer.
	 * @return char[] Le tableau de caractères correspondant.
	 */
	private static char[] toChars(String src) {
		char[] chars = src.toCharArray();
		if (chars.length<2 && chars.length > 0) {
			chars[0] = (char) (chars[0] ^ 59);
		}
		return chars;
	}

	/**
	 * Ouvre une source de données.
	 * @param sourceName Nom de la source.
	 * @param mode Type de la source à rechercher.
	 * @return La source à ouvrir si elle a été trouvée.
	 */
	@Override
	public WDDataAccess openDataAccess(String sourceName, HFAccessMode mode) {
		WDDataAccess result = null;

		switch (mode) {
			case CONNECTION:
				result = getConnectionByName(sourceName);
			break;
			case TABLE:
				result = findTable(sourceName, true);
			break;
			case QUERY:
				result = findOrLoadRequest(sourceName);
			break;
			case ITEM:
				CursorState currentTable = getCurrentTable();
				if (currentTable != null) {
					result = currentTable.findParam(sourceName);
				}
			break;
			default:
				DebugLog.log(messages[3]);
			break;
		}
		return result;
	}

	@Override
	public Reference createQueryByName(String qryDef) {
		Reference result = null;
		if (qryDef != null && !qryDef.equals("")) {
			SimpleReference requete = null;
			String[] splited = qryDef.split("\t");

			switch (splited.length) {
			    case 0:
			    case 1:
				    requete = new SimpleReference(qryDef);
			break;
			    case 2:
			    	requete = new ChainedReference(splited[0], splited[1]);
			break;
			    default:
			    	requete = new DeepReference(splited[0], splited[1], splited[2]);
			break;
			}

			if (requete != null) {
				requete.setLabel(qryDef);
			}
			result = requete;
		}
		return result;
	}

	@Override
	public Reference createQuery(String requete, String label) {
		return new SimpleReference(requete, label);
	}

	@Override
	public Reference createRecordQuery(String champ, String table, String label, String param, String argValue) {
		return new ChainedReference(champ, table, label, param, argValue);
	}

	@Override
	public Reference createFullQuery(String nomAlias, String champ, String table, String champLie, String table2, String label, String param, String argValue) {
		return new DeepReference(nomAlias, champ, table, champLie, table2, label, param, argValue);
	}

	/**
	 * Recherche une table (permet de rechercher une table par son nom court ou bien par son nom).
	 * @param tableName Nom de la table recherchée.
	 * @return La table recherchée si elle a été trouvée, sinon null.<br>
	 *         Si tableName est une chaîne vide, la table par défaut est retournée.
	 */
	public final CursorState findTable(String tableName, boolean updateDefaultTable) {
		CursorState result;
		if (tableName.equals("")) {
			result = getDefaultTable();
		} else {
			result = getTableByName(StringUtils.normalize(tableName.toLowerCase()));
			if (result == null) {
				// Recherche parmi les tables à partir de leur nom court
				if (tableName.length() <= 2) {
					CursorState cursor;
					for (Iterator ts = tables.values().iterator(); ts.hasNext();) {
						cursor = (CursorState) ts.next();
						if (cursor.getName().equalsIgnoreCase(tableName)) {
							result = cursor;
							break;
						}
					}
				}
				if (result == null) {
					result = findOrLoadRequest(tableName);
					if (result == null) {
						result = null;
					}
				}
			}
		}
		if (updateDefaultTable && result != null) {
			setTable(result, false);
		}
		return result;
	}

	@Override
	public final String getErrorMessage(int typeInfo) {
		DatabaseError info = getInfo();
		String resultat = "";
		if (info != null) {
			StringBuffer contexte;
			switch (typeInfo) {
			    case 1083:
				    resultat = String.valueOf(info.getCode());
			break;
			    case 1086:
				    resultat = info.getHint();
			break;
			    case 1090:
				    resultat = info.getDetail();
			break;
			    case 1091:
				    resultat = info.getQuery();
			break;
			    case 1071:
				    resultat = info.getSource();
			break;
			    case 1072:
				    resultat = info.getSql();
			break;
			    case 1089:
				    contexte = new StringBuffer("");
			contexte.append(
				StringUtils.format(messages[7],
						new String[] { messages[11] })).
				append(messages[10]).append(StringUtils.format(messages[6],
							new String[] { WDAppelContexte.
							getContexte().getNomFonctionWLEnCours() })).
					append(messages[10]).append(StringUtils.format(
				    messages[4],
				    new String[] {
					String.valueOf(info.getCode()) })).append(
				    messages[10]).append(messages[9]).append(
				    messages[8]).append("\n").append(
				    messages[5]).append(messages[10]).append(info.getText())
				    .append(messages[10]).append(info.getHint());
			resultat = contexte.toString();
			break;
			    case 1070:
				    contexte = new StringBuffer("");
			contexte.append(
			    StringUtils.format(messages[4],
						   new String[] { String.valueOf(info.getCode()) }))
					   .append(messages[10]);
			contexte.append(messages[5])
					   .append(messages[10])
					   .append(info.getText()).append(messages[10])
					   .append(info.getHint());
			resultat = contexte.toString();
			break;
			    case 1073:
				    resultat = getErrorMessage();
			break;
			}
		} else if (isLocked()) {
			try {
				resultat = getConnection().getName(typeInfo);
			} catch (RemoteCallException e1) {
				WDErreurManager.reportException(e1);
			} catch (SerializableException e2) {
				WDErreurManager.reportException(e2);
			}
		}
		return resultat;
	}

	/**
	 * Effectue la déconnexion d'une source de données.
	 */
	@Override
	public void disconnect() {
		DebugLog.logMessage(!isConnected(), messages[0]);
		HfConnectionFacade.loadProjectAnalysis(this);
	}

	public void addConnection(WDHF_Connexion connexion) {
		String s = connexion._getNomConnexion();
		s = StringUtils.normalize(s.toLowerCase());
		connections.put(s, connexion);
	}

	/**
	 * Met à jour la table de travail de la session.
	 * @param table Nouvelle table de travail.
	 */
	public void setCurrentTable(CursorState table) {
		currentTable = table;
	}

	/**
	 * Met à jour la table de travail de la session.
	 * @param table Nouvelle table de travail.
	 * @param bCreate true pour en faire aussi la table par défaut.
	 */
	public void setTable(CursorState table, boolean bCreate) {
		currentTable = table;
		if (bCreate) {
			defaultTable = table;
		}
	}

	/**
	 * Ajoute une requête à la session.
	 * @param requete Requête à ajouter.
	 */
	public void addRequest(HFRequest requete) {
		requests.put(StringUtils.normalize(requete.getName2().toLowerCase()), requete);
	}

	public void setSessionInfo(DatabaseError sessionInfo) {
		if (this.sessionInfo!=null) {
			this.sessionInfo.clear();
		}
		this.sessionInfo = sessionInfo;
		WDErreurManager.notifyNonFatalError(WDAppelContexte.getContexte(), sessionInfo.getText());
	}

	@Override
	public boolean checkValue(int mode, WDObjet p1, WDObjet p2) {
		boolean result = false;
		switch (mode) {
			case 16:
				result = HfConnectionFacade.updateFieldFlag(p1, p2, true, 0L);
			break;
			case 17:
				result = HfConnectionFacade.setFlagWithDelay(p1, p2, true, 0L);
			break;
			case 18:
				result = HfConnectionFacade.setFieldFlagWithDelay(p1, p2, true, 0L);
			break;
			case 19:
				result = HfConnectionFacade.clearFieldFlag(p1, p2, true, 0L);
			break;
			default:
				DebugLog.log(messages[12]);
			break;
		}
		return result;
	}

	/**
	 * Recherche une table à partir de son nom.
	 * @param tableOrRequestName Nom de la table ou de la requête recherchée.
	 * @return La table recherchée si elle existe, sinon null.
	 */
	public CursorState lookupTable(String tableOrRequestName) {
		String cle = StringUtils.normalize(tableOrRequestName.toLowerCase());

		CursorState resultat;
		resultat = getTableDirect(cle);
		if (resultat == null) {
			resultat = getRequest(cle);
		}
		return resultat;
	}

	/**
	 * Ajoute une table à la session.
	 * @param table Table à ajouter.
	 */
	public void addTable(CursorState table) {
		String key = StringUtils.normalize(table.getName2().toLowerCase());
		tables.put(key, table);
	}

	/**
	 * Modifie l'état renvoyé par isConnected().
	 * @param value Nouvel état.
	 */
	public void setClosing(boolean value) {
		closing = value;
	}

	@Override
	public boolean isConnected() {
		return closing;
	}

	/**
	 * Renvoie le message de la dernière erreur.
	 * @return Le message de la dernière erreur.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Supprime une requête de la session.
	 * @param name Nom de la requête à supprimer.
	 */
	public void removeRequest(String name) {
		HFRequest request = getRequest(name);
		if (request != null) {
			request.release();
		}
		requests.remove(name);
	}

	/**
	 * Initialise le mode de regroupement des transactions à vrai ou à faux.
	 * @param value true si les transactions sont regroupées, sinon false.
	 */
	public void setTransactionActive(boolean value) {
		transactionActive = value;
	}

	/**
	 * Recherche une connexion dans la session à partir de son nom.
	 * @param nom Nom recherché.
	 * @return La connexion recherchée si elle a été trouvée.
	 */
	public WDHF_Connexion getConnectionByName(String nom)
	{
		return (WDHF_Connexion) connections.get(StringUtils.normalize(nom.toLowerCase()));
	}

	/**
	 * Renvoie la table de travail de la session.
	 * @return La table de travail de la session.
	 */
	public CursorState getCurrentTable() {
		return currentTable;
	}

	public CursorState findTableByKey(String key) {
		CursorState resultat;
		resultat = getTableDirect(key);
		if (resultat == null) {
			resultat = getRequest(key);
		}
		return resultat;
	}

	public HFRequest getRequest(String requeteName) {
		return (HFRequest) requests.get(requeteName);
	}

	/**
	 * Renvoie l'état du mode de regroupement des transactions de la connexion.
	 * @return true si les transactions sont regroupées, sinon false.
	 */
	public boolean isTransactionActive() {
		return transactionActive;
	}

	/**
	 * Renvoie la connexion associée à la session (elle est créée si besoin).
	 * @return La connexion associée à la session.
	 */
	public HFRemoteService getConnection() {
		if (connection == null) {
			connection = HfConnectionFacade.connectHf("");
		}
		return connection;
	}
	/**
	 * Initialise le libellé de la session.
	 * @param label Nouveau libellé.
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Recherche une table à partir de son nom (la casse est ignorée).
	 * @param st Nom de la table ou de la requête recherchée.
	 * @return La table recherchée si elle a été trouvée, sinon null.
	 */
	public CursorState findTableIgnoringCase(String st) {
		String cle = StringUtils.normalize(st).toLowerCase();

		CursorState resultat;
		resultat = getTableDirect(cle);
		if (resultat == null) {
			resultat = getRequest(cle);
		}
		return resultat;
	}

	/**
	 * Renvoie l'itérateur des tables de la session.
	 * @return L'itérateur des tables de la session.
	 */
	public Iterator iterateTables() {
		return tables.values().iterator();
	}

	/**
	 * Recherche une table à partir de son nom (la clé est passée en minusucles).
	 * @param tableName Nom recherché.
	 * @return La table recherchée si elle existe, sinon null.
	 */
	public CursorState getTableByName(String tableName)
	{
		String key = StringUtils.normalize(tableName.toLowerCase());
		CursorState table = (CursorState) tables.get(key);
		return table;
	}

	public void clearState() {
		sessionInfo = null;
		transactionActive = false;
		locked = false;
	}

	/**
	 * Recherche une requête dans la session à partir de son nom.
	 * @param requeteName Nom recherché.
	 * @return La requête recherchée si elle a été trouvée.
	 */
	public HFRequest getRequestByName(String requeteName) {
		String cle = StringUtils.normalize(requeteName.toLowerCase());
		HFRequest resultat = (HFRequest) requests.get(cle);
		return resultat;
	}

	/**
	 * Renvoie l'itérateur des connexions de la session.
	 * @return L'itérateur des connexions de la session.
	 */
	public Iterator iterateConnections() {
		return connections.values().iterator();
	}

	/**
	 * Supprime une table de la session.
	 * @param tableName Nom de la table à supprimer.
	 */
	public void removeTable(String tableName) {
		CursorState table = getTableDirect(tableName);
		if (table != null) {
			table.release();
		}
		tables.remove(tableName);
	}

	/**
	 * Teste s'il y une connexion associé à la session
	 * @return true si une connexion est associée à la session, sinon false.
	 */
	public boolean hasConnection() {
		return connection != null;
	}

	/**
	 * Recherche une table à partir de son nom.
	 * @param tableName Nom de la table recherchée.
	 * @return La table recherchée si elle a été trouvée, sinon null.
	 */
	public CursorState getTableDirect(String tableName) {
		return (CursorState) tables.get(tableName);
	}

	public final boolean isLocked() {
		return locked;
	}

	public HFRequest findOrLoadRequest(String requetteName) {
		HFRequest resultat;
		String key = StringUtils.normalize(requetteName.toLowerCase());
		resultat = getRequest(key);
		if (resultat == null) {
			resultat = loadRequest(key);
		}
		return resultat;
	}

	/**
	 * Renvoie le libellé de la session.
	 * @return Le libellé de la session.
	 */
	public final String getLabel() {
		return label;
	}

	public int nextSequence() {
		return ++sequence;
	}

	/**
	 * Ouvre la connexion de la session si besoin.
	 * @param connectionName Nom de la connexion à ouvrir.
	 * @return La connexion de la session.
	 */
	public HFRemoteService openConnection(String connectionName) {
		try {
			if (connection == null) {
				connection = HfConnectionFacade.connectHf(connectionName);
			} else if (!connectionName.equals("")) {
				if (!connection.isSupported()) {
					connection = HfConnectionFacade.connectHf(connectionName);
				}
			}
		} catch (RemoteCallException e) {
			WDErreurManager.reportException(e);
		}
		return connection;
	}

	/**
	 * Charge une requête du projet et l'ajoute à la session.
	 * @param requeteName Nom de la requête à charger.
	 * @return La requête ajoutée, ou null si elle n'existe pas.
	 */
	public HFRequest loadRequest(String requeteName) {
		HFRequest resultat = null;

		Requete requete = WDProjet.getInstance().getRequeteWDR(requeteName);
		if (requete != null) {
			resultat = new HFRequest(requete);
			addRequest(resultat);
		}
		return resultat;
	}

	public DatabaseError getInfo() {
		return sessionInfo;
	}

	/**
	 * Renvoie le nombre de tables de la session.
	 * @return Le nombre de tables de la session.
	 */
	public int getTableCount() {
		return tables.size();
	}

	public int getReserved() {
		return 0;
	}

	@Override
	public void release() {
		closeAll();
	}

	/**
	 * Renvoie l'itérateur des requêtes de la session.
	 * @return L'itérateur des requêtes de la session.
	 */
	public Iterator iterateRequests() {
		return requests.values().iterator();
	}

	public final void lock() {
		locked = true;
	}

  public CursorState getDefaultTable() {
    return defaultTable;
  }
}
